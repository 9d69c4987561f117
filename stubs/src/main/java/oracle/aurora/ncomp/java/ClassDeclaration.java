/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.ClassDeclaration: small working
 * replacement, written from its callers in oracle.jaccelerator. A reference to a class by name.
 */
package oracle.aurora.ncomp.java;

public class ClassDeclaration {

  private final Identifier name;

  public ClassDeclaration(Identifier name) {
    this.name = name;
  }

  public Identifier getName() {
    return name;
  }
}
