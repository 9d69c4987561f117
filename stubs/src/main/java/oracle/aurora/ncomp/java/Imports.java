/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.Imports: small working
 * replacement, written from its callers in oracle.jaccelerator. The import lines of a generated
 * Java source, in the order added.
 */
package oracle.aurora.ncomp.java;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class Imports {

  private final List<String> lines = new ArrayList<>();

  public void addPackage(Identifier pkg) {
    lines.add("import " + pkg + ".*;");
  }

  public void addClass(Identifier cls) {
    lines.add("import " + cls + ";");
  }

  public void print(SourcePrintStream out) {
    for (String line : lines) out.println(line);
    if (!lines.isEmpty()) out.println();
  }
}
