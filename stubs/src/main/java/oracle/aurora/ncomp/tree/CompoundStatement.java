/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.CompoundStatement: small
 * working replacement, written from its callers in oracle.jaccelerator. A block "{ ... }" with one
 * statement a line.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class CompoundStatement extends Statement {

  private final Statement[] args;

  public CompoundStatement(int where, Statement[] args) {
    this.args = args;
  }

  void print(SourcePrintStream out, String indent) {
    out.println("{");
    String inner = indent + "  ";
    if (args != null) for (Statement s : args) {
      out.print(inner);
      s.print(out, inner);
      out.println();
    }
    out.print(indent + "}");
  }
}
