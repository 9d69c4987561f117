/*
 * Stand-in for the translator framework's name mapper (oracle.aurora.ncomp.jvmc): small working
 * replacement, written from its callers in oracle.jaccelerator. Names of a translated class's
 * artifacts: its C and object file base name a_b_C, its entry point (a C identifier) and its
 * library's logical name _<SCHEMA>_<package with _>.
 */
package oracle.aurora.ncomp.jvmc;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;

public class NameMapper {

  private final Translator translator;

  public NameMapper(Translator translator) {
    this.translator = translator;
  }

  /** a.b.C gives a_b_C; a character that C does not take in names gives _0xxxx (hex). */
  public String classOutputFileNameString(Identifier className) {
    String s = className.toString();
    StringBuilder b = new StringBuilder();
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if (c == '.') {
        b.append('_');
      } else if (c == '_' || (c < 128 && Character.isLetterOrDigit(c))) {
        b.append(c);
      } else {
        b.append(String.format("_0%04x", (int) c));
      }
    }
    return b.toString();
  }

  /** The C function that is the class's entry point. */
  public Identifier classFptrFunc(ClassDefinition c) {
    return Identifier.lookup("ncfp_" + classOutputFileNameString(c.getName()));
  }

  /** _<SCHEMA>_<package with _>; the package part is empty for the unnamed package. */
  public Identifier classLibraryLogicalName(ClassDefinition c) {
    Identifier pkg = c.getName().getQualifier();
    return Identifier.lookup("_" + translator.getSchema() + "_"
                             + (pkg == Constants.idNil ? "" : pkg.toString().replace('.', '_')));
  }
}
