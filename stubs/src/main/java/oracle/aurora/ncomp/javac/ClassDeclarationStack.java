/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.ClassDeclarationStack: small working
 * replacement, written from its callers in oracle.jaccelerator. Collects ClassDeclarations; push returns the
 * stack, so pushes chain, and toArray gives them in push order.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.ClassDeclaration;

public class ClassDeclarationStack {

  private final List<ClassDeclaration> items;

  public ClassDeclarationStack(int capacity) {
    items = new ArrayList<>(capacity);
  }

  public ClassDeclarationStack push(ClassDeclaration x) {
    items.add(x);
    return this;
  }

  public ClassDeclaration[] toArray() {
    return items.toArray(new ClassDeclaration[0]);
  }
}
