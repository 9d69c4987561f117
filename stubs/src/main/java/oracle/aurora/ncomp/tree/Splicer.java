/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.Splicer: small working
 * replacement, written from its callers in oracle.jaccelerator. A sequence of syntax nodes,
 * printed one after another in the order they were added.
 */
package oracle.aurora.ncomp.tree;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class Splicer extends Syntax {

  private final List<Syntax> parts = new ArrayList<>();

  public void add(Syntax s) {
    parts.add(s);
  }

  public void print(SourcePrintStream out) {
    for (Syntax s : parts) s.print(out);
  }
}
