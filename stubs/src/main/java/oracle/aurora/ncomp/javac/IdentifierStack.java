/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.IdentifierStack: small working
 * replacement, written from its callers in oracle.jaccelerator. Collects Identifiers; push returns the
 * stack, so pushes chain, and toArray gives them in push order.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.Identifier;

public class IdentifierStack {

  private final List<Identifier> items;

  public IdentifierStack(int capacity) {
    items = new ArrayList<>(capacity);
  }

  public IdentifierStack push(Identifier x) {
    items.add(x);
    return this;
  }

  public Identifier[] toArray() {
    return items.toArray(new Identifier[0]);
  }
}
