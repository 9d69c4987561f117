/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.ClassDefinition: small working
 * replacement, written from its callers in oracle.jaccelerator. A defined class: its name, and
 * whether its module file marks it as running with definer's rights.
 */
package oracle.aurora.ncomp.java;

public class ClassDefinition {

  private final Identifier name;
  private final boolean definersRights;

  public ClassDefinition(Identifier name, boolean definersRights) {
    this.name = name;
    this.definersRights = definersRights;
  }

  public Identifier getName() {
    return name;
  }

  public boolean isDefinersRights() {
    return definersRights;
  }
}
