/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.IdentifierExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. A name, printed as it is.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class IdentifierExpression extends Expression {

  private final Identifier id;

  public IdentifierExpression(int where, Identifier id) {
    this.id = id;
  }

  public void print(SourcePrintStream out) {
    id.print(out);
  }
}
