/*
 * Stand-in for the server's oracle.aurora.rdbms.Handle: empty, only imported by the generated
 * installers.
 */
package oracle.aurora.rdbms;

public class Handle {
}
