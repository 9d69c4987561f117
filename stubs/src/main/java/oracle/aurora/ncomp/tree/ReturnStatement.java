/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.ReturnStatement: small working
 * replacement, written from its callers in oracle.jaccelerator. "return expr;", or "return;".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ReturnStatement extends Statement {

  private final Expression expr;

  public ReturnStatement(int where, Expression expr) {
    this.expr = expr;
  }

  void print(SourcePrintStream out, String indent) {
    out.print("return");
    if (expr != null) {
      out.print(" ");
      expr.print(out);
    }
    out.print(";");
  }
}
