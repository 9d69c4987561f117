/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.ArrayExpression: small working
 * replacement, written from its callers in oracle.jaccelerator. An array initializer "{a, b}".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ArrayExpression extends Expression {

  private final Expression[] args;

  public ArrayExpression(int where, Expression[] args) {
    this.args = args;
  }

  public void print(SourcePrintStream out) {
    out.print("{");
    MethodExpression.printList(out, args);
    out.print("}");
  }
}
