/*
 * Expands the import lines of a module specification into class declarations. A single class is
 * registered directly. A package import asks the database server, using the maker's connection and
 * schema, for that package's classes and then registers each one.
 */
package oracle.jaccelerator;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.jvmc.ModuleSpecificationParser;
import oracle.jaccelerator.client.FindPackageClasses;

class ProjectMakerModuleSpecificationParser extends ModuleSpecificationParser {

  ProjectMaker pm;

  ProjectMakerModuleSpecificationParser (ProjectMaker pm_) {
    super();
    this.pm = pm_;
  }

  protected void importClass (int status, Identifier cn) {
    ProjectMakerModuleSpecification.addClassDecl(env, cn);
  }

  /**
   * The package is passed in slash form, so "a.b" becomes "a/b", and the returned slash names are
   * turned back into dots. Any lookup failure becomes a fatal Error; an empty result only prints a
   * warning.
   */
  protected void importPackage (int status, Identifier packageName) {
    boolean excludeInvalids = pm.getOptions().excludeInvalidClasses();
    System.out.println("-- attempting to find all " +
                       (excludeInvalids ? " valid" : "")
                       +"classes in package " + packageName);
    FindPackageClasses fpc = null;
    try {
      fpc = new FindPackageClasses(pm.getConnection(),
                                   packageName.toString().replace('.','/'),
                                   pm.getSchema(),
                                   excludeInvalids);
      fpc.doit();
    } catch (Exception e) {
      System.out.println("-- e: " + e);
      e.printStackTrace();
      throw new Error("can not find package classes" + " on the server: " + packageName);
    }
    String[] classes = fpc.getClasses();
    int ncls = classes.length;
    if (ncls==0) {
      System.err.println("no classes of package "+packageName+" found on the server in schema "+pm.getSchema()+", skipping.");
    }
    for (int i=0; i<ncls; i++) {
      importClass(0, Identifier.lookup(""+classes[i].replace('/','.')));
    }
  }
}
