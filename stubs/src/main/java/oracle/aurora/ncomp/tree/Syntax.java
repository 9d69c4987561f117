/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.Syntax: small working
 * replacement, written from its callers in oracle.jaccelerator. A syntax tree node that prints
 * itself as source text on a SourcePrintStream.
 */
package oracle.aurora.ncomp.tree;

import java.io.ByteArrayOutputStream;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public abstract class Syntax {

  /** Prints this node as source text. */
  public abstract void print(SourcePrintStream out);

  /** Exactly the text that print writes. */
  public String toString() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    SourcePrintStream out = new SourcePrintStream(bytes);
    print(out);
    out.flush();
    return bytes.toString();
  }

  /** A string literal. */
  public static Expression make(String s) {
    return new StringExpression(0, s);
  }
}
