/*
 * Command-line entry that parses its options and then runs the build target that produces a status
 * report, passing the connection details as definitions. -output, or its alias -o, names a file
 * for the report. After parsing, -o fills in output only when -output was left at its default.
 * doit gives invokeTargets one definition per setting, followed by the specification file name
 * plus ".status" as the target.
 */
package oracle.jaccelerator;

public class Status extends ISVNcompConfiguration {

  /**
   * Options must be parsed before doit reads them, and maybeExit runs last.
   */
  public static void main (String[] args) {
    Status s = new Status(args);
    s.parseCommandLine();
    s.doit();
    s.maybeExit();
  }

  public Status (String[] cmdLine) {
    super("Status", cmdLine);
  }

  private boolean closurePrecomputed = false;
  /** reuse previously computed transitive closure
   */
  public boolean closurePrecomputed () {
    return closurePrecomputed;
  }
  /** @see #closurePrecomputed
   */
  public void closurePrecomputed (boolean b) {
    closurePrecomputed = b;
  }

  private boolean excludeInvalidClasses = false;
  /** when expanding pkg.*, exclude classes whose status is INVALID
   */
  public boolean excludeInvalidClasses () {
    return excludeInvalidClasses;
  }
  /** @see #excludeInvalidClasses
   */
  public void excludeInvalidClasses (boolean b) {
    excludeInvalidClasses = b;
  }

  // make file options
  private String output = "";
  public void setOutput (String optionVal) {
    output = optionVal;
  }
  public String getOutput () {
    return output;
  }
  // Same as -output
  private String o = "";
  public void setO (String optionVal) {
    o = optionVal;
  }
  public String getO () {
    return o;
  }


  // command line parsing functions

  protected boolean parseCommandLineOption () {
    // handle generic+translation options
    if (super.parseCommandLineOption()) return true;

    // Arguments without a leading dash are not handled here.
    if (!getArgv()[i].startsWith("-")) return false;

    // specialization of generic+translation options

    if ((getArgv()[i]).equals("-output")) {
      if (i + 1 < getArgv().length) {
        output = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-o")) {
      if (i + 1 < getArgv().length) {
        o = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }

    return false;
  }

  /**
   * "-o f" and "-output f" both set output; when both are given, -output wins because output is no
   * longer at its default.
   */
  protected void parseCommandLine_after () {
    super.parseCommandLine_after();
    if (isDefault(output)) {
      output = o;
    }
  }

  /**
   * Optional settings such as the thin driver, verbose mode and the output file become empty
   * strings when off. The same server is defined as both source and target.
   */
  protected void doit () {
    // make file options
    invokeTargets(new String[] {
                    define("SCHEMA", connString.user),
                    define("PASSWORD", connString.password),
                    useThinDriver() ? define("connection.driver", "thin") : "",
		    verbose() ? define("JA_VERBOSE", "-verbose") : "",
                    define("source.server", connString.server),
                    define("target.server", connString.server),
                    define("loadjava.opt.database.suffix", connString.db_suffix),
                    define("project.user.and.password", "-user " + connString.connectionString),
                    isDefault(output) ? "" : define("status.output.file", output), 	
                    specificationFile + ".status"
                  });
  }

  protected void usage () {
    super.usage();
    System.err.println("\t-output               save to a file");
    System.err.println("\t-o                    same as -output");
  }

}
