/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.Expression: small working
 * replacement, written from its callers in oracle.jaccelerator. Base of the expression nodes,
 * which print as Java.
 */
package oracle.aurora.ncomp.tree;

public abstract class Expression extends Syntax {
}
