/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.make.MakefileFileReference:
 * small working replacement, written from its callers in oracle.jaccelerator. A file name in a
 * makefile, "dir/name.ext"; the directory and the extension are left out until they are set.
 */
package oracle.aurora.ncomp.tree.make;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class MakefileFileReference extends Syntax {

  private final Identifier name;
  private Identifier directory = null;
  private Identifier extension = null;

  public MakefileFileReference(Identifier name) {
    this.name = name;
  }

  public void setDirectory(Identifier directory) {
    this.directory = directory;
  }

  public void setExtension(Identifier extension) {
    this.extension = extension;
  }

  public void print(SourcePrintStream out) {
    out.print((directory == null ? "" : directory + "/") + name
              + (extension == null ? "" : "." + extension));
  }
}
