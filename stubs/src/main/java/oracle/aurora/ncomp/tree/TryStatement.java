/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.TryStatement: small working
 * replacement, written from its callers in oracle.jaccelerator. "try body catch ... catch ...".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class TryStatement extends Statement {

  private final Statement body;
  private final Statement[] args;

  public TryStatement(int where, Statement body, Statement[] args) {
    this.body = body;
    this.args = args;
  }

  void print(SourcePrintStream out, String indent) {
    out.print("try ");
    body.print(out, indent);
    if (args != null) for (Statement s : args) {
      out.print(" ");
      s.print(out, indent);
    }
  }
}
