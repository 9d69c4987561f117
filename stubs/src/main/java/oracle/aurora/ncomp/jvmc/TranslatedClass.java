/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.jvmc.TranslatedClass: small working
 * replacement, written from its callers in oracle.jaccelerator. A class that is to be translated.
 */
package oracle.aurora.ncomp.jvmc;

public class TranslatedClass {

  private final XrefBinaryClass definition;

  public TranslatedClass(XrefBinaryClass definition) {
    this.definition = definition;
  }

  public XrefBinaryClass getDefinition() {
    return definition;
  }
}
