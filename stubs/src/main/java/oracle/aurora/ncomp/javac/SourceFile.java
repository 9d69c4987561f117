/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.SourceFile: small working
 * replacement, written from its callers in oracle.jaccelerator. A generated file: its name, a
 * header comment, then its classes and other syntax in the order added.
 */
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SourceFile {

  private final String name;
  private final String description;
  private final Documentation documentation;
  private final List<Object> parts = new ArrayList<>();

  public SourceFile(String name, String description) {
    this.name = name;
    this.description = description;
    this.documentation = null;
  }

  public SourceFile(String name, Documentation documentation) {
    this.name = name;
    this.description = null;
    this.documentation = documentation;
  }

  public String getName() {
    return name;
  }

  public void add(SourceClass c) {
    parts.add(c);
  }

  public void add(Syntax s) {
    parts.add(s);
  }

  /** Prints the file: a comment with its description and text, then its parts. */
  public void print(SourcePrintStream out, String text) {
    out.println("/* " + (description == null ? "" : description + ": ") + text.trim() + " */");
    if (documentation != null) documentation.print(out);
    for (Object part : parts) {
      if (part instanceof SourceClass) {
        ((SourceClass)part).print(out);
      } else {
        ((Syntax)part).print(out);
      }
    }
  }
}
