/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.NewInstanceExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. "new T(args)".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class NewInstanceExpression extends Expression {

  private final Expression type;
  private final Expression[] args;

  public NewInstanceExpression(int where, Expression type, Expression[] args) {
    this.type = type;
    this.args = args;
  }

  public void print(SourcePrintStream out) {
    out.print("new ");
    type.print(out);
    MethodExpression.printArguments(out, args);
  }
}
