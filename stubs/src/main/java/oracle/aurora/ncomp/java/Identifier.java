/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.Identifier: small working
 * replacement, written from its callers in oracle.jaccelerator. A dotted name, interned: lookup
 * gives one object per name, so names compare with ==. It prints its full name.
 */
package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.Map;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public final class Identifier extends Syntax {

  private static final Map<String, Identifier> table = new HashMap<>();

  private final String name;

  private Identifier(String name) {
    this.name = name;
  }

  /** The one Identifier of this name. */
  public static synchronized Identifier lookup(String name) {
    return table.computeIfAbsent(name, Identifier::new);
  }

  /** q.n, or n alone when q is idNil. */
  public static Identifier lookup(Identifier q, Identifier n) {
    return q == Constants.idNil ? n : lookup(q.name + "." + n.name);
  }

  /** The package part, idNil when there is none. */
  public Identifier getQualifier() {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? Constants.idNil : lookup(name.substring(0, dot));
  }

  /** The last part. */
  public Identifier getName() {
    return lookup(name.substring(name.lastIndexOf('.') + 1));
  }

  public void print(SourcePrintStream out) {
    out.print(name);
  }

  public String toString() {
    return name;
  }
}
