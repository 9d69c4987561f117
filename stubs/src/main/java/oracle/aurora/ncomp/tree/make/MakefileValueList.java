/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.make.MakefileValueList: small
 * working replacement, written from its callers in oracle.jaccelerator. A list of makefile words:
 * the first on the current line, each further one on a continuation line (" \", newline, tab),
 * which java.util.Properties joins back into one line. A null list prints nothing.
 */
package oracle.aurora.ncomp.tree.make;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class MakefileValueList extends Syntax {

  private final Syntax[] values;

  public MakefileValueList(Syntax[] values) {
    this.values = values;
  }

  public void print(SourcePrintStream out) {
    if (values != null) for (int i = 0; i < values.length; i++) {
      if (i > 0) {
        out.println(" \\");
        out.print("\t");
      }
      values[i].print(out);
    }
  }
}
