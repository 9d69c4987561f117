package oracle.jaccelerator;

import oracle.aurora.ncomp.jvmc.ModuleSpecificationEnvironment;
import oracle.aurora.ncomp.jvmc.ModuleSpecificationParser;

/**
 * The environment of a project's module specification: its parser expands package imports on
 * the server.
 */
class ProjectMakerModuleSpecificationEnvironment extends ModuleSpecificationEnvironment {

  ProjectMaker pm;

  ProjectMakerModuleSpecificationEnvironment (ProjectMaker pm_) {
    super(pm_);
    this.pm = pm_;
  }

  protected ModuleSpecificationParser makeParser () {
    ProjectMakerModuleSpecificationParser parser = new ProjectMakerModuleSpecificationParser(pm);
    parser.env = this;
    return parser;
  }
}
