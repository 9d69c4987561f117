/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.make.MakefileName: small
 * working replacement, written from its callers in oracle.jaccelerator. A plain word of a
 * makefile (a value or a target name), printed as it is.
 */
package oracle.aurora.ncomp.tree.make;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class MakefileName extends Syntax {

  private final String name;

  public MakefileName(String name) {
    this.name = name;
  }

  public MakefileName(Identifier name) {
    this(name.toString());
  }

  public void print(SourcePrintStream out) {
    out.print(name);
  }
}
