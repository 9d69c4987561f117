/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javadoc.Configuration: small working
 * replacement, written from its callers in oracle.jaccelerator. Command-line parsing with the
 * cursor i: parseCommandLineOption() first, else a ".java" argument goes to getClasses(), another
 * non-flag to getPackages(), an unknown flag is an error, usage and exit; then
 * parseCommandLine_primary() and parseCommandLine_after().
 */
package oracle.aurora.ncomp.javadoc;

import java.util.Vector;

public class Configuration {

  private final String program;
  private final String[] argv;
  private final Vector<String> classes = new Vector<>();
  private final Vector<String> packages = new Vector<>();

  /** The argument being parsed. */
  protected int i = 0;

  public Configuration(String program, String[] argv) {
    this.program = program;
    this.argv = argv;
  }

  public String getProgram() {
    return program;
  }

  public String[] getArgv() {
    return argv;
  }

  /** The ".java" arguments. */
  public Vector<String> getClasses() {
    return classes;
  }

  /** The other arguments that are not flags. */
  public Vector<String> getPackages() {
    return packages;
  }

  public String getClassPath() {
    return System.getProperty("java.class.path");
  }

  public void parseCommandLine() {
    for (i = 0; i < argv.length; i++) {
      if (parseCommandLineOption()) continue;
      if (argv[i].endsWith(".java")) {
        classes.addElement(argv[i]);
      } else if (!argv[i].startsWith("-")) {
        packages.addElement(argv[i]);
      } else {
        error("unknown flag " + argv[i]);
        usage();
        exit();
      }
    }
    parseCommandLine_primary();
    parseCommandLine_after();
  }

  /** Takes the option at argv[i] (and its value) and says so; none here. */
  protected boolean parseCommandLineOption() {
    return false;
  }

  protected void parseCommandLine_primary() {
  }

  protected void parseCommandLine_after() {
  }

  protected void error(String message) {
    System.err.println(program + ": " + message);
  }

  protected void usage() {
    System.err.println("Use: " + program + " [flags] files");
  }

  /** Stops the program after a message. */
  protected void exit() {
    System.exit(1);
  }
}
