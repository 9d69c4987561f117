/*
 * Translator stand-in (the Java-to-C translator itself can't be had): a plain main, written from
 * DESIGN.md and its callers. Run as
 *   java oracle.aurora.ncomp.jvmc.Jvmc [-dumpClassAttributes] [-schema S] [-timestamp T] X.cfg
 * it writes, for each class of the module file, <out name>.c holding a C function named by
 * classFptrFunc, then X.log listing the classes translated; with -dumpClassAttributes also
 * class_attributes.txt: "# <os name> <os arch>", then per class
 * "a/b/C ROOT <SCHEMA> D_<hex digest of its C code> INVOKER|DEFINER" (SCHEMA: -schema upper-cased,
 * PUBLIC without it; DEFINER where the class body in X.cfg has isDefinersRights).
 */
package oracle.aurora.ncomp.jvmc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class Jvmc extends Translator {

  static class Options extends TranslationConfiguration {
    boolean dumpClassAttributes = false;

    Options(String[] argv) {
      super("jvmc", argv);
    }

    protected boolean parseCommandLineOption() {
      if (getArgv()[i].equals("-dumpClassAttributes")) {
        dumpClassAttributes = true;
        return true;
      }
      return super.parseCommandLineOption();
    }

    protected void parseCommandLine_after() {
      if (getPackages().size() != 1) {
        error("one module file expected");
        usage();
        exit();
      }
    }

    protected void usage() {
      super.usage();
      System.err.println("\t-dumpClassAttributes  write class_attributes.txt");
    }
  }

  public static void main(String[] args) {
    new Jvmc(new Options(args)).run();
  }

  Jvmc(Options options) {
    super(options);
  }

  void run() {
    Options options = (Options) getConfiguration();
    options.parseCommandLine();
    String moduleFile = options.getPackages().get(0);
    ModuleSpecification spec = new ModuleSpecification(this);
    Identifier[] classes = spec.parse();
    if (getEnv().getErrorCount() > 0) {
      exit();
    }
    String schema = getSchema() == null ? "PUBLIC" : getSchema().toUpperCase();
    int dot = moduleFile.lastIndexOf('.');
    SourcePrintStream log = openFile((dot < 0 ? moduleFile : moduleFile.substring(0, dot)) + ".log");
    SourcePrintStream attributes = null;
    if (options.dumpClassAttributes) {
      attributes = openFile("class_attributes.txt");
      attributes.println("# " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
    }
    for (Identifier className : classes) {
      ClassDefinition c = spec.getEnv().getDefinition(className);
      String slashName = className.toString().replace('.', '/');
      String code = "/* " + className + ": stand-in translation */\n"
        + "const char *" + getNameMapper().classFptrFunc(c) + "(void)\n"
        + "{\n  return \"" + slashName + "\";\n}\n";
      String outName = getNameMapper().classOutputFileNameString(className) + ".c";
      SourcePrintStream out = openFile(outName);
      out.print(code);
      out.close();
      log.println("translated " + className + " to " + outName);
      if (attributes != null) {
        attributes.println(slashName + " ROOT " + schema + " D_" + digest(code)
                           + (c.isDefinersRights() ? " DEFINER" : " INVOKER"));
      }
    }
    log.println(classes.length + " classes translated");
    log.close();
    if (attributes != null) attributes.close();
    exit();
  }

  static String digest(String text) {
    try {
      StringBuilder b = new StringBuilder();
      for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
        b.append(String.format("%02x", x));
      }
      return b.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new Error(e);
    }
  }
}
