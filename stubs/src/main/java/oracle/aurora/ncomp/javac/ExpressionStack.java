/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.ExpressionStack: small working
 * replacement, written from its callers in oracle.jaccelerator. Collects Expressions; push returns the
 * stack, so pushes chain, and toArray gives them in push order.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Expression;

public class ExpressionStack {

  private final List<Expression> items;

  public ExpressionStack(int capacity) {
    items = new ArrayList<>(capacity);
  }

  public ExpressionStack push(Expression x) {
    items.add(x);
    return this;
  }

  public ExpressionStack push(Expression[] xs) {
    items.addAll(Arrays.asList(xs));
    return this;
  }

  public Expression[] toArray() {
    return items.toArray(new Expression[0]);
  }
}
