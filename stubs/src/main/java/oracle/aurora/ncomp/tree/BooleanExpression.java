/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.BooleanExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. "true" or "false".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class BooleanExpression extends Expression {

  private final boolean value;

  public BooleanExpression(int where, boolean value) {
    this.value = value;
  }

  public void print(SourcePrintStream out) {
    out.print(value ? "true" : "false");
  }
}
