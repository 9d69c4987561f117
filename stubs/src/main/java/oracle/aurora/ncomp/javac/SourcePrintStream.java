/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.SourcePrintStream: small
 * working replacement, written from its callers in oracle.jaccelerator. A PrintStream for
 * generated sources whose print('\n') writes the current line break (default "\n").
 */
package oracle.aurora.ncomp.javac;

import java.io.OutputStream;
import java.io.PrintStream;

public class SourcePrintStream extends PrintStream {

  /** Set by writers of makefiles, which print identifiers as plain names. */
  public int printIdentifiers = 0;

  private String lineBreak = "\n";

  public SourcePrintStream(OutputStream out) {
    super(out);
  }

  public void setLineBreak(String lineBreak) {
    this.lineBreak = lineBreak;
  }

  public void print(char c) {
    if (c == '\n') {
      print(lineBreak);
    } else {
      super.print(c);
    }
  }
}
