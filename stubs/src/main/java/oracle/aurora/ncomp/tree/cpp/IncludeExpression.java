/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.cpp.IncludeExpression: small
 * working replacement, written from its callers in oracle.jaccelerator. A C include directive
 * with a comment line before it: the file name is a string literal, so it prints
 * '#include "name"'. It ends its own line, as a directive must.
 */
package oracle.aurora.ncomp.tree.cpp;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Expression;

public class IncludeExpression extends Expression {

  private final String comment;
  private final Expression name;

  public IncludeExpression(String comment, Expression name) {
    this.comment = comment;
    this.name = name;
  }

  public void print(SourcePrintStream out) {
    if (comment != null) out.println("/* " + comment + " */");
    out.print("#include ");
    name.print(out);
    out.println();
  }
}
