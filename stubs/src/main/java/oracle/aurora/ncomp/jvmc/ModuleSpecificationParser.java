/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.ModuleSpecificationParser:
 * small working replacement, written from its callers in oracle.jaccelerator. Reads Java
 * compilation-unit syntax: "package p;", "import a.b.C;" (importClass), "import a.b.*;"
 * (importPackage) and class or interface declarations, whose bodies are skipped but for a
 * field isDefinersRights, which marks a definer's rights class (importClass of p.Name).
 */
package oracle.aurora.ncomp.jvmc;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;

public class ModuleSpecificationParser {

  /** importClass status bit: the class runs with definer's rights. */
  public static final int DEFINERS_RIGHTS = 1;

  /** Where the classes go; set by the environment that makes the parser. */
  public ModuleSpecificationEnvironment env;

  /** Defines the class in env. */
  protected void importClass(int status, Identifier cn) {
    env.define(new ClassDefinition(cn, (status & DEFINERS_RIGHTS) != 0));
  }

  protected void importPackage(int status, Identifier packageName) {
    env.error(0, "package.import.not.supported", packageName);
  }

  public void parse(Reader in, String fileName) throws IOException {
    StreamTokenizer t = new StreamTokenizer(in);
    t.resetSyntax();
    t.wordChars('a', 'z');
    t.wordChars('A', 'Z');
    t.wordChars('0', '9');
    t.wordChars('_', '_');
    t.wordChars('$', '$');
    t.wordChars('.', '.');
    t.wordChars(128, 0xFFFF);
    t.whitespaceChars(0, ' ');
    t.quoteChar('"');
    t.quoteChar('\'');
    t.slashStarComments(true);
    t.slashSlashComments(true);
    Identifier pkg = Constants.idNil;
    while (t.nextToken() != StreamTokenizer.TT_EOF) {
      if (t.ttype == ';') continue;
      if (t.ttype != StreamTokenizer.TT_WORD) {
        env.error(0, "syntax.error", fileName, t.lineno());
        return;
      }
      if (t.sval.equals("package")) {
        t.nextToken();
        pkg = Identifier.lookup(t.sval);
      } else if (t.sval.equals("import")) {
        t.nextToken();
        String name = t.sval;
        if (t.nextToken() == '*') {
          importPackage(0, Identifier.lookup(name.substring(0, name.length() - 1)));
        } else {
          importClass(0, Identifier.lookup(name));
        }
      } else if (t.sval.equals("class") || t.sval.equals("interface")) {
        t.nextToken();
        Identifier name = Identifier.lookup(pkg, Identifier.lookup(t.sval));
        while (t.nextToken() != '{' && t.ttype != StreamTokenizer.TT_EOF) {
        }
        int status = 0;
        for (int depth = 1; depth > 0 && t.nextToken() != StreamTokenizer.TT_EOF; ) {
          if (t.ttype == '{') depth++;
          if (t.ttype == '}') depth--;
          if (t.ttype == StreamTokenizer.TT_WORD && t.sval.equals("isDefinersRights")) {
            status |= DEFINERS_RIGHTS;
          }
        }
        importClass(status, name);
      }
    }
  }
}
