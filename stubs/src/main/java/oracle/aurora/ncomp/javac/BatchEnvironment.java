/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.BatchEnvironment: small
 * working replacement, written from its callers in oracle.jaccelerator. The translator's
 * environment: it prints each error on System.err and counts them.
 */
package oracle.aurora.ncomp.javac;

import oracle.aurora.ncomp.java.Environment;

public class BatchEnvironment extends Environment {

  private final String program;
  private int errors = 0;

  public BatchEnvironment(String program) {
    this.program = program;
  }

  public void error(int where, String key, Object... args) {
    StringBuilder b = new StringBuilder(program + ": error: " + key);
    for (Object arg : args) b.append(' ').append(arg);
    System.err.println(b);
    errors++;
  }

  public int getErrorCount() {
    return errors;
  }
}
