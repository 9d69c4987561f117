/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.NullExpression: small working
 * replacement, written from its callers in oracle.jaccelerator. "null".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class NullExpression extends Expression {

  public NullExpression(int where) {
  }

  public void print(SourcePrintStream out) {
    out.print("null");
  }
}
