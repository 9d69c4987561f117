/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.MethodExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. A method call
 * "right.name(args)", or "name(args)" when there is no receiver.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class MethodExpression extends Expression {

  private final Expression right;
  private final Identifier id;
  private final Expression[] args;

  public MethodExpression(int where, Expression right, Identifier id, Expression[] args) {
    this.right = right;
    this.id = id;
    this.args = args;
  }

  public void print(SourcePrintStream out) {
    if (right != null) {
      right.print(out);
      out.print(".");
    }
    id.print(out);
    printArguments(out, args);
  }

  /** "(a, b)" */
  static void printArguments(SourcePrintStream out, Expression[] args) {
    out.print("(");
    printList(out, args);
    out.print(")");
  }

  /** "a, b"; null prints nothing. */
  static void printList(SourcePrintStream out, Expression[] args) {
    if (args != null) for (int i = 0; i < args.length; i++) {
      if (i > 0) out.print(", ");
      args[i].print(out);
    }
  }
}
