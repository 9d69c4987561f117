/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.documentation.Documentation:
 * small working replacement, written from its callers in oracle.jaccelerator. A doc comment: the
 * opening line, one " * " line per line of its text (blank lines at either end dropped) and the
 * closing line, each ended.
 */
package oracle.aurora.ncomp.tree.documentation;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class Documentation extends Syntax {

  private final String text;

  public Documentation(String text) {
    this.text = text;
  }

  public void print(SourcePrintStream out) {
    out.println("/**");
    for (String line : text.strip().split("\n")) {
      out.println((" * " + line).stripTrailing());
    }
    out.println(" */");
  }
}
