/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.make.MakefileMacro: small
 * working replacement, written from its callers in oracle.jaccelerator. A macro definition after
 * a blank line and its comment: "# comment" lines, then "NAME = value" ("NAME = " when there is
 * no value), which java.util.Properties reads as key NAME.
 */
package oracle.aurora.ncomp.tree.make;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class MakefileMacro extends Syntax {

  private final String comment;
  private final Identifier name;
  private final Syntax value;

  public MakefileMacro(String comment, Identifier name, Syntax value) {
    this.comment = comment;
    this.name = name;
    this.value = value;
  }

  public void print(SourcePrintStream out) {
    printComment(out, comment);
    out.print(name + " = ");
    if (value != null) value.print(out);
    out.println();
  }

  /** A blank line, then "# line" for each line of the comment. */
  static void printComment(SourcePrintStream out, String comment) {
    out.println();
    if (comment != null) for (String line : comment.split("\n")) {
      out.println(("# " + line).stripTrailing());
    }
  }
}
