/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.CatchStatement: small working
 * replacement, written from its callers in oracle.jaccelerator. The clause "catch (T e) body" of a
 * TryStatement.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class CatchStatement extends Statement {

  private final Expression type;
  private final Identifier id;
  private final Statement body;

  public CatchStatement(int where, Expression type, Identifier id, Statement body) {
    this.type = type;
    this.id = id;
    this.body = body;
  }

  void print(SourcePrintStream out, String indent) {
    out.print("catch (");
    type.print(out);
    out.print(" ");
    id.print(out);
    out.print(") ");
    body.print(out, indent);
  }
}
