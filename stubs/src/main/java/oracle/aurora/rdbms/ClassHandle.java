/*
 * Stand-in for the server's oracle.aurora.rdbms.ClassHandle: empty, only imported by the generated
 * installers.
 */
package oracle.aurora.rdbms;

public class ClassHandle {
}
