/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.AddExpression: small working
 * replacement, written from its callers in oracle.jaccelerator. "a + b"; a sum on the right is
 * parenthesized, since + groups to the left.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class AddExpression extends Expression {

  private final Expression left;
  private final Expression right;

  public AddExpression(int where, Expression left, Expression right) {
    this.left = left;
    this.right = right;
  }

  public void print(SourcePrintStream out) {
    left.print(out);
    out.print(" + ");
    boolean group = right instanceof AddExpression;
    if (group) out.print("(");
    right.print(out);
    if (group) out.print(")");
  }
}
