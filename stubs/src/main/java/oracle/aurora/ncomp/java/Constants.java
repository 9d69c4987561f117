/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.Constants: small working
 * replacement, written from its callers in oracle.jaccelerator. Holds the empty name idNil, the
 * qualifier of a name without a package.
 */
package oracle.aurora.ncomp.java;

public interface Constants {
  Identifier idNil = Identifier.lookup("");
}
