/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.StringExpression: small working
 * replacement, written from its callers in oracle.jaccelerator. A Java string literal, with
 * quotes, backslashes, control and non-ASCII characters escaped.
 */
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class StringExpression extends Expression {

  private final String value;

  public StringExpression(int where, String value) {
    this.value = value;
  }

  public void print(SourcePrintStream out) {
    StringBuilder b = new StringBuilder("\"");
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '"':  b.append("\\\""); break;
        case '\\': b.append("\\\\"); break;
        case '\n': b.append("\\n"); break;
        case '\r': b.append("\\r"); break;
        case '\t': b.append("\\t"); break;
        default:
          if (c < ' ' || c > '~') b.append(String.format("\\u%04x", (int) c));
          else b.append(c);
      }
    }
    out.print(b.append('"').toString());
  }
}
