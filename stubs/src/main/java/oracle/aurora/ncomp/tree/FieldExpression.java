/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.FieldExpression: small working
 * replacement, written from its callers in oracle.jaccelerator. A field access "right.name".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class FieldExpression extends Expression {

  private final Expression right;
  private final Identifier id;

  public FieldExpression(int where, Expression right, Identifier id) {
    this.right = right;
    this.id = id;
  }

  public void print(SourcePrintStream out) {
    right.print(out);
    out.print(".");
    id.print(out);
  }
}
