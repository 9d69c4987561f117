/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.ExpressionStatement: small
 * working replacement, written from its callers in oracle.jaccelerator. "expr;", or the empty
 * statement ";" when there is no expression.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ExpressionStatement extends Statement {

  private final Expression expr;

  public ExpressionStatement(int where, Expression expr) {
    this.expr = expr;
  }

  void print(SourcePrintStream out, String indent) {
    if (expr != null) expr.print(out);
    out.print(";");
  }
}
