/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.XrefBinaryClass: small working
 * replacement, written from its callers in oracle.jaccelerator. The definition of a declared
 * class, by its name only: no class file is read.
 */
package oracle.aurora.ncomp.jvmc;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.Identifier;

public class XrefBinaryClass extends ClassDefinition {

  private XrefBinaryClass(Identifier name) {
    super(name, false);
  }

  public static XrefBinaryClass lookup(ClassDeclaration declaration) {
    return new XrefBinaryClass(declaration.getName());
  }

  public static XrefBinaryClass lookup(String className, Environment env) {
    return lookup(env.getClassDeclaration(Identifier.lookup(className)));
  }
}
