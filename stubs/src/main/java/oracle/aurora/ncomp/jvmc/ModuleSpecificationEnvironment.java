/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.ModuleSpecificationEnvironment:
 * small working replacement, written from its callers in oracle.jaccelerator. The environment in
 * which a module specification defines its classes; it makes the parser (makeParser, which
 * subclasses override) and reports errors through the translator's environment.
 */
package oracle.aurora.ncomp.jvmc;

import oracle.aurora.ncomp.java.Environment;

public class ModuleSpecificationEnvironment extends Environment {

  private final Translator driver;

  public ModuleSpecificationEnvironment(Translator driver) {
    this.driver = driver;
  }

  /** A parser whose classes go into this environment. */
  protected ModuleSpecificationParser makeParser() {
    ModuleSpecificationParser parser = new ModuleSpecificationParser();
    parser.env = this;
    return parser;
  }

  public void error(int where, String key, Object... args) {
    driver.getEnv().error(where, key, args);
  }
}
