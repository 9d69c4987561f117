/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.FieldDefinition: small working
 * replacement, written from its callers in oracle.jaccelerator. A member of a class (field or
 * method) that prints itself as Java source.
 */
package oracle.aurora.ncomp.java;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public abstract class FieldDefinition {

  /** Prints the member, indented one level, ending its line. */
  public abstract void print(SourcePrintStream out);
}
