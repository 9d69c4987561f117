/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.Translator: small working
 * replacement, written from its callers in oracle.jaccelerator. Base of the translator's programs:
 * its configuration, environment and name mapper, files written into the current directory, and
 * exit() with status 1 if errors were reported, else 0.
 */
package oracle.aurora.ncomp.jvmc;

import java.io.FileOutputStream;
import java.io.IOException;

import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.javadoc.Configuration;

public class Translator {

  private final TranslationConfiguration configuration;
  private final BatchEnvironment env;
  private final NameMapper nameMapper = new NameMapper(this);

  public Translator(TranslationConfiguration configuration) {
    this.configuration = configuration;
    this.env = new BatchEnvironment(configuration.getProgram());
  }

  /** A translator whose arguments are read as they are, with no options. */
  public Translator(String[] args) {
    this(new TranslationConfiguration("translator", args));
  }

  public Configuration getConfiguration() {
    return configuration;
  }

  public TranslationConfiguration getTranslationConfiguration() {
    return configuration;
  }

  public BatchEnvironment getEnv() {
    return env;
  }

  public NameMapper getNameMapper() {
    return nameMapper;
  }

  /** The schema of the translated classes, as configured. */
  public String getSchema() {
    return configuration.getSchema();
  }

  /** Opens the named file in the current directory for writing. */
  public SourcePrintStream openFile(String name) {
    try {
      return new SourcePrintStream(new FileOutputStream(name));
    } catch (IOException e) {
      throw new Error("can not write " + name + ": " + e);
    }
  }

  /** Writes the file, text going into its header comment. */
  public void emit(SourceFile file, String text) {
    SourcePrintStream out = openFile(file.getName());
    file.print(out, text);
    out.close();
  }

  protected void exit() {
    System.exit(env.getErrorCount() > 0 ? 1 : 0);
  }
}
