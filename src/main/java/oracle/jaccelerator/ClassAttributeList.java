package oracle.jaccelerator;

import java.io.IOException;

import oracle.aurora.ncomp.java.Identifier;

/**
 * One record of a class attribute file: five words, name, kind (ROOT or REF), schema, digest
 * (D_ and hex) and definer (INVOKER or DEFINER). At the end of the input name is null.
 */
class ClassAttributeList {

  Identifier name = null;
  Identifier kind = null;
  Identifier schema = null;
  Identifier digest = null;
  Identifier definerValue = null;

  /**
   * Reads the next record. A read failure ends the run with an Error.
   */
  ClassAttributeList (ClassListFileTokenizer tokenizer) {
    try {
      name = tokenizer.nextIdentifier();
      if (name != null) {
        kind = tokenizer.nextIdentifier();
        schema = tokenizer.nextIdentifier();
        digest = tokenizer.nextIdentifier();
        definerValue = tokenizer.nextIdentifier();
      }
    } catch (IOException e) {
      throw new Error("can not read class attributes: " + e);
    }
  }
}
