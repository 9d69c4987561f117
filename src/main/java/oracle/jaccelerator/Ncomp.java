/*
 * Command-line driver that reads deployment options, settles derived names, and then hands a list
 * of make variable definitions and target names to invokeTargets. Parsing fills the option fields
 * below; parseCommandLine_after then supplies a default timestamp, checks the specification file's
 * extension and settles the output jar name, and doit reads all of these fields. The shared index
 * i walks the argument array and is advanced past each option's value. Passing -timestampToDate
 * turns the run into a one-shot converter that prints a date and exits.
 */
package oracle.jaccelerator;

import java.util.Date;

public class Ncomp extends ISVNcompConfiguration {

  public static void main (String[] argv){

    // The order matters: doit reads fields that only the parse step fills in, and maybeExit comes
    // last.
    Ncomp ncomp = new Ncomp (argv);

    ncomp.parseCommandLine();
    ncomp.doit();
    ncomp.maybeExit ();
  }

  public Ncomp (String[] argv) {
    super ("NComp", argv);
  }


  /**
   * Appended to MakeUtilities.baseNameNoSuffix of the specification file when neither
   * -outputJarFile nor -o is given.
   */
  static String outputJarFileSuffix = "_depl";

  // loadClasses:

  private boolean loadClasses = false;

  /**
   * Each flag below is an overloaded pair: the no-argument form reads it and the boolean form sets
   * it, and all of them start out false.
   */
  public boolean loadClasses () {
    return this.loadClasses; 
  }

  public void loadClasses (boolean loadClasses) {
    this.loadClasses = loadClasses; 
  }

  // forceCompileForAllClasses:

  private boolean forceCompileForAllClasses = false;

  /**
   * Set by either -force or -f; it makes doit ask for the specification file's ".force" target
   * instead of ".increment".
   */
  public boolean forceCompileForAllClasses () {
    return this.forceCompileForAllClasses; 
  }

  public void forceCompileForAllClasses (boolean forceCompileForAllClasses) {
    this.forceCompileForAllClasses = forceCompileForAllClasses; 
  }

  // excludeInvalidClasses:

  private boolean excludeInvalidClasses = false;

  public boolean excludeInvalidClasses () {
    return this.excludeInvalidClasses; 
  }

  public void excludeInvalidClasses (boolean excludeInvalidClasses) {
    this.excludeInvalidClasses = excludeInvalidClasses; 
  }

  // doNotDeploy

  private boolean doNotDeploy = false;

  /**
   * When true, doit replaces the ".deploy" and ".install" targets with empty strings.
   */
  public boolean doNotDeploy () {
    return this.doNotDeploy; 
  }

  public void doNotDeploy (boolean doNotDeploy) {
    this.doNotDeploy = doNotDeploy; 
  }

  // lightweightDeployment

  private boolean lightweightDeployment = false;

  /**
   * Checked before deployAsResource when doit picks deployment.jar.dll.resource.list, so it wins
   * if both are set.
   */
  public boolean lightweightDeployment () {
    return this.lightweightDeployment; 
  }

  public void lightweightDeployment (boolean lightweightDeployment) {
    this.lightweightDeployment = lightweightDeployment; 
  }

  // updateExistingDeploymentJar

  private boolean updateExistingDeploymentJar = false;

  /**
   * Chooses the "updateDeploymentJar" target over "createDeploymentJar".
   */
  public boolean updateExistingDeploymentJar () {
    return this.updateExistingDeploymentJar; 
  }

  public void updateExistingDeploymentJar (boolean updateExistingDeploymentJar) {
    this.updateExistingDeploymentJar = updateExistingDeploymentJar; 
  }

  // deployAsResource

  private boolean deployAsResource = false;

  public boolean deployAsResource () {
    return this.deployAsResource; 
  }

  public void deployAsResource (boolean deployAsResource) {
    this.deployAsResource = deployAsResource; 
  }

// outputJarFile

  private String outputJarFile = "";

  /**
   * An empty string means not given; after parseCommandLine_after it holds a name without its
   * extension.
   */
  public void setOutputJarFile (String outputJarFile) {
    this.outputJarFile = outputJarFile; 
  }

  public String getOutputJarFile () {
    return this.outputJarFile; 
  }


  // o

  private String o = "";

  /**
   * Set by -o; it is used only when -outputJarFile left outputJarFile empty.
   */
  public void setO (String o) {
    this.o = o; 
  }

  public String getO () {
    return this.o; 
  }

  // timestamp

  private String timestamp = "";

  /**
   * A hex string that is passed to make as NCOMP_TIMESTAMP; if it is empty, the current time in
   * milliseconds is filled in as hex.
   */
  public void setTimestamp (String timestamp) {
    this.timestamp = timestamp; 
  }

  public String getTimestamp () {
    return this.timestamp; 
  }

  //timestampToDate

  private String timestampToDate = "";

  /**
   * A DLL timestamp to decode; any non-empty value makes parseCommandLine_primary print a date and
   * exit.
   */
  public void setTimestampToDate (String timestampToDate) {
    this.timestampToDate = timestampToDate; 
  }

  public String getTimestampToDate () {
    return this.timestampToDate; 
  }

  // parseCommandLineOption

  protected boolean parseCommandLineOption () {
    // parse known options 

    if ( super.parseCommandLineOption() )
      return true;
    else if ( this.getArgv()[this.i].startsWith("-")) {
      // The superclass gets the first try, and only arguments starting with "-" are checked here.
      // Options that take a value pre-increment i so that the value is consumed too.
      if (  this.getArgv()[this.i].equals ("-outputJarFile") ) {

        // Guards against a value option given as the last argument, e.g. a trailing "-o", which
        // reports an error, prints usage and exits.
        if (this.i+1 < this.getArgv().length) {
          this.outputJarFile = this.getArgv()[++this.i];
          return true;
        } else {
          error (this.getArgv()[this.i] + " requires argument");
          usage ();
          exit ();
        }

      } else if (this.getArgv()[this.i].equals ("-o")) {

        if (this.i+1 < this.getArgv().length) {
          this.o = this.getArgv()[++this.i];
          return true;
        } else {
          error (this.getArgv()[this.i] + " requires argument");
          usage ();
          exit ();
        }

      } else if ( this.getArgv()[this.i].equals ("-update") ) {

        this.updateExistingDeploymentJar (true);
        return true;

      } else if ( this.getArgv()[this.i].equals ("-load") ) {

        this.loadClasses (true);
        return true;

      } else if ( this.getArgv()[this.i].equals ("-force") ) {

        this.forceCompileForAllClasses (true);
        return true;
      }
      else if ( this.getArgv()[this.i].equals ("-f") ) {

        this.forceCompileForAllClasses (true);
        return true;
      }
      else if ( this.getArgv()[this.i].equals ("-excludeInvalidClasses") ) {

        this.excludeInvalidClasses (true);
        return true;

      } 
      else if ( this.getArgv()[this.i].equals ("-noDeploy") ) {

        this.doNotDeploy (true);
        return true;

      } 
      else if ( this.getArgv()[this.i].equals ("-timestamp") ) {

        if (this.i+1 < this.getArgv().length) {
          this.timestamp = this.getArgv()[++this.i];
          return true;
        } else {
          error (this.getArgv()[this.i] + " requires argument");
          usage ();
          exit ();
        }

      } 
      else if ( this.getArgv()[this.i].equals ("-lightweightDeployment") ) {

        this.lightweightDeployment (true);
        return true;

      } 
      else if ( this.getArgv()[this.i].equals ("-deployAsResource") ) {

        this.deployAsResource (true);
        return true;

      } 
      else if ( this.getArgv()[this.i].equals ("-timestampToDate") ) {

        if (this.i+1 < this.getArgv().length) {
          this.timestampToDate = this.getArgv()[++this.i];
          return true;
        } else {
          error (this.getArgv()[this.i] + " requires argument");
          usage ();
          exit ();
        }

      } 
    }

    // Returns false for anything not recognized, leaving it to the caller.
    return false;
  }

  // parseCommandLine_primary

  protected void parseCommandLine_primary() {
    super.parseCommandLine_primary ();

    // Drops everything up to and including the first underscore, then everything from the next one
    // on. For example, "abc_ff_def" leaves "ff", which parses as 255 milliseconds after the epoch.
    // A string with no underscores is parsed whole.
    if ( ! this.timestampToDate.equals ("") ){
      String timestampString = this.timestampToDate;
      int underIndex;
      if ( (underIndex = timestampString.indexOf ("_")) >= 0 ){
	timestampString = timestampString.substring (underIndex+1);
      }

      if ( (underIndex = timestampString.indexOf ("_")) >= 0 ){
	timestampString = timestampString.substring (0, underIndex);
      }

      try { 
	long millis = Long.parseLong (timestampString, 16 /* hex */);

	System.err.println (new Date (millis));
      }  catch ( NumberFormatException e ){
	System.err.println ("timestamp is not a hex number: " + timestampString);
      }
      // Exits whether or not the parse succeeded, so no targets run in this mode.
      exit ();

    }
  }

  // @parseCommandLine_after

  protected void parseCommandLine_after() {

    super.parseCommandLine_after ();

    // We'll generate other file names automatically, rather than
    // asking them on the command line.

    // If timestamp was not given, we want to supply it.

    if (this.timestamp.equals ("")) {
      // Uses the current time in milliseconds written in hex.
      this.timestamp = Long.toHexString (System.currentTimeMillis());
    }

    // The file name we've been given must end in .jar, .zip or
    // .classes; with the -load option it must be .jar or .zip.

    boolean jar = this.isFileNameWithExtension (this.specificationFile, "jar");
    boolean zip = this.isFileNameWithExtension (this.specificationFile, "zip");
    boolean classes = this.isFileNameWithExtension (this.specificationFile, "classes");

    // The specification file must end in jar, zip or classes; .classes files are refused again
    // below if -load was given.
    if (!(jar || zip || classes)) 
      this.errorUsageMaybeExit ("not one of < file>.jar < file>.zip or "
                                + "< file>.classes: "
                                + this.specificationFile);

    if (this.loadClasses() && classes) 
      this.errorUsageMaybeExit ("Can't use -load with < file>.classes");

    // Next, make sure that outputJarFile doesn't end in .jar.

    if (this.isDefault (this.outputJarFile))
      this.outputJarFile = this.o;

    // The name comes from -outputJarFile first, then -o, then the specification file's base name
    // plus "_depl". Because doit appends ".jar." and a target name itself, an explicit name has
    // its extension stripped.
    if (this.isDefault (this.outputJarFile)) {
      this.outputJarFile = MakeUtilities.baseNameNoSuffix (this.specificationFile)
        + outputJarFileSuffix;
    } else {
      this.outputJarFile = stripFileNameExtension (this.outputJarFile);
    }

  }

  protected void doit () {

    // Options that are off become empty strings rather than being left out. The array lists, in
    // order: definitions for the connection, timestamp and flags; the optional ".loadjava" target;
    // misc.clean; the compile target; "-f Makefile"; a second set of definitions; do-all; the jar
    // target; and, unless -noDeploy, ".deploy" and ".install".
    invokeTargets (new String[] {

      define ("SCHEMA", this.connString.user),
      define ("PASSWORD", this.connString.password),
      define ("NCOMP_TIMESTAMP", this.timestamp),
      define ("loadjava.opt.database.suffix", this.connString.db_suffix),
      define ("source.server", this.connString.server),
      useThinDriver() ? define ("connection.driver", "thin") : "",
      this.verbose() ? define ("JA_VERBOSE", "-verbose") : "",
      ( deployAsResource() || lightweightDeployment() )
        ? define ("dll.local.path", "lib/")
        : "",
      excludeInvalidClasses() ? define ("exclude.invalid.classes.option", "-excludeInvalidClasses") : "",
 	  define ("project.user.and.password", "-user " + this.connString.connectionString),
 	  loadClasses() ? this.specificationFile + ".loadjava" : "",
 	  "misc.clean",
 	  this.specificationFile + (this.forceCompileForAllClasses() ? ".force" : ".increment"),
 	  "-f", "Makefile",
      define ("PASSWORD", this.connString.password),
      define ("loadjava.opt.database.suffix", this.connString.db_suffix),
      define ("source.server", this.connString.server),
      useThinDriver() ? define ("connection.driver", "thin") : "",
      this.verbose() ? define ("JA_VERBOSE", "-verbose") : "",
      ( deployAsResource() || lightweightDeployment() )
        ? define ("dll.local.path", "lib/")
        : "",
      define ("target.server", this.connString.server),
      lightweightDeployment()
      ? define ("deployment.jar.dll.resource.list", "")
      : deployAsResource()
      ? define ("deployment.jar.dll.resource.list", "$(DLL_LIST:f:^\"lib/\")")
      : "",
 	  "do-all",
      this.outputJarFile + ".jar." +
      ( this.updateExistingDeploymentJar()
        ? "updateDeploymentJar"
        : "createDeploymentJar" ),
      doNotDeploy() ? "" : 
      this.outputJarFile + ".deploy",
      doNotDeploy() ? "" : 
      this.outputJarFile + ".install"
    });
  }

  protected void usage () {
    // Prints the superclass's usage first and then appends the lines for the options parsed in
    // this class.
    super.usage ();
    System.err.println ("\t-outputJarFile        name of deployment Jar"); 
    System.err.println ("\t-o                    same as -outputJarFile"); 
    System.err.println ("\t-update               incrementally update the existing deployment jar file"); 
    System.err.println ("\t-load                 load/resolve classes from < file>.jar or < file>.zip before ncomping. "); 
    System.err.println ("\t-force                non-incremental ncomp: ncomp everything in spec_file"); 
    System.err.println ("\t-f                    same as -force"); 
    System.err.println ("\t-excludeInvalidClasses when expanding pkg.*, exclude classes which status='INVALID'"); 
    System.err.println ("\t-noDeploy             do not deploy the deployment jar"); 
    System.err.println ("\t-timestamp            a hex value to overwrite automatically-generated timestamp"); 
    System.err.println ("\t-lightweightDeployment do not physically deploy the DLLs, just enable them"); 
    System.err.println ("\t-timestampToDate      convert an ncomp DLL timestamp to date, print out and exit"); 
  }
      
}
