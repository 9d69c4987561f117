/*
 * Runs an administrative command by filling in a pair of target strings and handing them to the
 * inherited invokeTargets. main builds the tool from the arguments, parses them, runs doit and
 * then calls maybeExit. parseCommandLineOption adds -user and -disable to the base options, and
 * parseCommandLine_after then replaces user with the base connection string.
 */
package oracle.jaccelerator;

/**
 * the JAg admin tool, derived from the ISVNcompConfiguration
 *
 * @see ISVNcompConfiguration
 */
public class Admin extends ISVNcompConfiguration {

  public static void main(String argv[]) {
    Admin c = new Admin(argv);
    c.parseCommandLine();
    c.doit();
    c.maybeExit();
  }

  public Admin(String argv[]) {
    super("Admin", argv);
  }

  /**
   * disable package/class
   */
  private boolean disablePackage = false;
  public boolean disablePackage() {return disablePackage;}
  public void disablePackage(boolean b) {disablePackage=b;}

  String[] targets = new String[]{
  "-Dproject.user.and.password=-user ",
  ".disable"};

  /**
   * Both entries of the shared targets array are rewritten in place, so doit expects one call per
   * instance. With user "u/p" and specification file "spec", the targets become
   * "-Dproject.user.and.password=-user u/p" and "spec.disable".
   */
  protected void doit() {
   targets[0] = targets[0] + user;
   targets[1] = specificationFile + targets[1];

   invokeTargets(targets);
 }
 
  protected void parseCommandLine_after() {
    super.parseCommandLine_after();
    // Runs after the base parsing, which took the user from -user or -u into connString.
    user = connString.connectionString;
  }
  
  /**
   * user/password
   */
  private String user = "";
  public void setUser(String u) {user = u;}
  public String getUser() {return user;}


  /**
   * Returns true only when the argument at i was consumed, either by the base class or here. A
   * -user with no following argument reports an error, prints usage and exits.
   */
  protected boolean parseCommandLineOption() {
    if (super.parseCommandLineOption()) return true;

    if (getArgv()[i].startsWith("-")) {
      if ( getArgv()[i].equals("-user")) {
        if (i+1 < getArgv().length) {
          user = getArgv()[++i];
          return true;
        }
        else {
          error(getArgv()[i]+" requires argument");
          usage(); exit();
        }
      } else if (getArgv()[i].equals("-disable")) {
        disablePackage(true);
        return true;
      }
    }
    return false;
  }

  protected void usage() {
    super.usage();
    System.err.println("\t-user                 user/password");
    System.err.println("\t-disable              disable package or class");
  }


}
