/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.Statement: small working
 * replacement, written from its callers in oracle.jaccelerator. Base of the statement nodes, which
 * print as Java. A statement starts where the stream stands; the lines it opens itself are
 * indented one step (two spaces) deeper than the given indent. Printed alone it is taken to be a
 * method body inside a class, at indent "  ".
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public abstract class Statement extends Syntax {

  public void print(SourcePrintStream out) {
    print(out, "  ");
  }

  abstract void print(SourcePrintStream out, String indent);
}
