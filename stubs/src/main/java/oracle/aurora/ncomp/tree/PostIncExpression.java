/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.PostIncExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. "x++".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class PostIncExpression extends Expression {

  private final Expression right;

  public PostIncExpression(int where, Expression right) {
    this.right = right;
  }

  public void print(SourcePrintStream out) {
    right.print(out);
    out.print("++");
  }
}
