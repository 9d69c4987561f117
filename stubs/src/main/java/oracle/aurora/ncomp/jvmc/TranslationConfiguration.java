/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.TranslationConfiguration: small
 * working replacement, written from its callers in oracle.jaccelerator. The translator's options:
 * -schema S (getSchema() is null when not given) and -timestamp T.
 */
package oracle.aurora.ncomp.jvmc;

import oracle.aurora.ncomp.javadoc.Configuration;

public class TranslationConfiguration extends Configuration {

  private String schema = null;
  private String timestamp = "";

  public TranslationConfiguration(String program, String[] argv) {
    super(program, argv);
  }

  public String getSchema() {
    return schema;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  protected boolean parseCommandLineOption() {
    String arg = getArgv()[i];
    if (!arg.equals("-schema") && !arg.equals("-timestamp")) return super.parseCommandLineOption();
    if (i + 1 >= getArgv().length) {
      error(arg + " requires argument");
      usage();
      exit();
    }
    if (arg.equals("-schema")) {
      schema = getArgv()[++i];
    } else {
      timestamp = getArgv()[++i];
    }
    return true;
  }

  protected void usage() {
    super.usage();
    System.err.println("\t-schema               schema of the translated classes");
    System.err.println("\t-timestamp            timestamp of the libraries");
  }
}
