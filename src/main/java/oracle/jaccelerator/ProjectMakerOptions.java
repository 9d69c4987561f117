/*
 * Holds the project maker's command-line options and parses the ones its superclass leaves
 * unhandled. Each value option consumes the next argument into a string that defaults to empty;
 * flag options only set a boolean. The parser looks at the argument at index i, returns true when
 * it used it, and returns false to leave it to its caller. usage adds these switches to the
 * superclass help text.
 */
package oracle.jaccelerator;

import oracle.aurora.ncomp.jvmc.TranslationConfiguration;

/** Options for the Jaccelerator translator of the ISVNcomp translator of programs
written in compliance with the Java programming language.
*/
class ProjectMakerOptions extends TranslationConfiguration {

  /**
   * @param cmdName the name of the translator program
   * @param cmdLine array of strings: the arguments to parse
   */
  public ProjectMakerOptions (String cmdName, String[] cmdLine) {
    super(cmdName, cmdLine);
  }

  /**
   * Set by -closurePrecomputed; this class only stores the flag.
   */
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

  /**
   * Set by -excludeInvalidClasses and read by the package import when it expands pkg.*.
   */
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
  private String user = "";
  public void setUser (String optionVal) {
    user = optionVal;
  }
  public String getUser () {
    return user;
  }
  // make file options
  private String objFileExtension = "";
  public void setObjFileExtension (String optionVal) {
    objFileExtension = optionVal;
  }
  public String getObjFileExtension () {
    return objFileExtension;
  }
  // make file options
  private String libPath = "";
  public void setLibPath (String optionVal) {
    libPath = optionVal;
  }
  public String getLibPath () {
    return libPath;
  }
  // make file options
  private String buildDirName = "";
  public void setBuildDirName (String optionVal) {
    buildDirName = optionVal;
  }
  public String getBuildDirName () {
    return buildDirName;
  }
  // make file options
  private String DLLExtension = "";
  public void setDLLExtension (String optionVal) {
    DLLExtension = optionVal;
  }
  public String getDLLExtension () {
    return DLLExtension;
  }
  // make file options
  private String stamp = "";
  public void setStamp (String optionVal) {
    stamp = optionVal;
  }
  public String getStamp () {
    return stamp;
  }
  // make file options
  private String libPrefix = "";
  public void setLibPrefix (String optionVal) {
    libPrefix = optionVal;
  }
  public String getLibPrefix () {
    return libPrefix;
  }
  // make file options
  private String projectSpec = "";
  public void setProjectSpec (String optionVal) {
    projectSpec = optionVal;
  }
  public String getProjectSpec () {
    return projectSpec;
  }


  // command line parsing functions

  protected boolean parseCommandLineOption () {
    // handle generic+translation options
    if (super.parseCommandLineOption()) return true;

    // Superclass options are tried first. An argument without a leading dash is not an option
    // here, so it returns false without testing the switches below.
    if (!getArgv()[i].startsWith("-")) return false;

    // specialization of generic+translation options

    if ((getArgv()[i]).equals("-user")) {
      // The i + 1 bound check keeps ++i inside argv; with no argument left, the option reports an
      // error, prints usage and calls exit.
      if (i + 1 < getArgv().length) {
        user = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-objFileExtension")) {
      if (i + 1 < getArgv().length) {
        objFileExtension = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-libPath")) {
      if (i + 1 < getArgv().length) {
        libPath = getArgv()[++i];
        // Converted to '/' separators right after reading, so a backslash path given on such a
        // host is stored slash-separated.
        libPath = ProjectMaker.fileNameToTargetName(libPath);
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-buildDirName")) {
      if (i + 1 < getArgv().length) {
        buildDirName = getArgv()[++i];
        buildDirName = ProjectMaker.fileNameToTargetName(buildDirName);
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-DLLExtension")) {
      if (i + 1 < getArgv().length) {
        DLLExtension = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-stamp")) {
      if (i + 1 < getArgv().length) {
        stamp = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-libPrefix")) {
      if (i + 1 < getArgv().length) {
        libPrefix = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    if ((getArgv()[i]).equals("-projectSpec")) {
      if (i + 1 < getArgv().length) {
        projectSpec = getArgv()[++i];
        return true;
      } else {
        error(getArgv()[i] + " requires argument");
        usage();
        exit();
      }
    }
    // Flag switches consume only their own argument.
    if ((getArgv()[i]).equals("-closurePrecomputed")) {
      closurePrecomputed(true);
      return true;
    }
    if ((getArgv()[i]).equals("-excludeInvalidClasses")) {
      excludeInvalidClasses(true);
      return true;
    }

    // Dash options not matched above are left to the caller.
    return false;
  }

  /**
   * Prints the superclass help first, then these switches, to standard error.
   */
  protected void usage () {
    super.usage();
    System.err.println("\t-user                 user");
    System.err.println("\t-objFileExtension     objFileExtension");
    System.err.println("\t-libPath              libPath");
    System.err.println("\t-buildDirName         buildDirName");
    System.err.println("\t-DLLExtension         DLLExtension");
    System.err.println("\t-stamp                stamp");
    System.err.println("\t-libPrefix            libPrefix");
    System.err.println("\t-projectSpec          projectSpec");
    System.err.println("\t-closurePrecomputed   reuse existing transitive closure");
    System.err.println("\t-excludeInvalidClasses when expanding pkg.*, exclude classes which status='INVALID'");
  }

}
