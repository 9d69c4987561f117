/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.TypeStack: small working
 * replacement, written from its callers in oracle.jaccelerator. Collects Types; push returns the
 * stack, so pushes chain, and toArray gives them in push order.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.Type;

public class TypeStack {

  private final List<Type> items;

  public TypeStack(int capacity) {
    items = new ArrayList<>(capacity);
  }

  public TypeStack push(Type x) {
    items.add(x);
    return this;
  }

  public Type[] toArray() {
    return items.toArray(new Type[0]);
  }
}
