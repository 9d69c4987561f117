/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.CFile: small working
 * replacement, written from its callers in oracle.jaccelerator. A SourceFile for C: its name gets
 * ".c", its description and remark head the file.
 */
package oracle.aurora.ncomp.jvmc;

import oracle.aurora.ncomp.javac.SourceFile;

public class CFile extends SourceFile {

  public CFile(String baseName, String description, String remark) {
    super(baseName + ".c", description + " " + remark.trim());
  }
}
