/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.ModuleSpecification: small
 * working replacement, written from its callers in oracle.jaccelerator. The classes of a module:
 * parse() reads each positional argument of the translator's command line with
 * parseClassSpecsFrom() and gives the classes defined in its environment, in order, each once.
 */
package oracle.aurora.ncomp.jvmc;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import oracle.aurora.ncomp.java.Identifier;

public class ModuleSpecification {

  private final Translator driver;
  private ModuleSpecificationEnvironment env = null;

  public ModuleSpecification(Translator driver) {
    this.driver = driver;
  }

  public Translator getDriver() {
    return driver;
  }

  public ModuleSpecificationEnvironment getEnv() {
    if (env == null) {
      env = computeEnv();
    }
    return env;
  }

  protected ModuleSpecificationEnvironment computeEnv() {
    return new ModuleSpecificationEnvironment(driver);
  }

  public Identifier[] parse() {
    for (String fileName : driver.getConfiguration().getPackages()) {
      parseClassSpecsFrom(fileName);
    }
    return getEnv().getDefinedClasses();
  }

  /** Reads a file in Java compilation-unit syntax (the .classes and .cfg format). */
  protected void parseClassSpecsFrom(String fileName) {
    try (Reader in = new FileReader(fileName)) {
      getEnv().makeParser().parse(in, fileName);
    } catch (FileNotFoundException e) {
      getEnv().error(0, "cant.read", fileName);
    } catch (IOException e) {
      getEnv().error(0, "io.exception", fileName, e);
    }
  }
}
