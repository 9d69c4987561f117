/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.IfStatement: small working
 * replacement, written from its callers in oracle.jaccelerator. "if (cond) then else other", the
 * else part left out when there is none.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class IfStatement extends Statement {

  private final Expression cond;
  private final Statement ifTrue;
  private final Statement ifFalse;

  public IfStatement(int where, Expression cond, Statement ifTrue, Statement ifFalse) {
    this.cond = cond;
    this.ifTrue = ifTrue;
    this.ifFalse = ifFalse;
  }

  void print(SourcePrintStream out, String indent) {
    out.print("if (");
    cond.print(out);
    out.print(") ");
    ifTrue.print(out, indent);
    if (ifFalse != null) {
      out.print(" else ");
      ifFalse.print(out, indent);
    }
  }
}
