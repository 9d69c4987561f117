/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.StatementStack: small working
 * replacement, written from its callers in oracle.jaccelerator. Collects Statements; push returns the
 * stack, so pushes chain, and toArray gives them in push order.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Statement;

public class StatementStack {

  private final List<Statement> items;

  public StatementStack(int capacity) {
    items = new ArrayList<>(capacity);
  }

  public StatementStack push(Statement x) {
    items.add(x);
    return this;
  }

  public StatementStack push(Statement[] xs) {
    items.addAll(Arrays.asList(xs));
    return this;
  }

  public Statement[] toArray() {
    return items.toArray(new Statement[0]);
  }
}
