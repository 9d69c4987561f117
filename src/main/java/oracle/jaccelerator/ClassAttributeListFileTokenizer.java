package oracle.jaccelerator;

import java.io.InputStream;

import oracle.aurora.ncomp.java.Identifier;

/**
 * this is a class attribute list file tokenizer. It is the same
 * as the ClassListFileTokenizer, but it does not convert
 * '/' to '.' in the token
 */
public class ClassAttributeListFileTokenizer extends ClassListFileTokenizer {

    public ClassAttributeListFileTokenizer(InputStream in) {
        super(in);
    }

    /**
     * return the sval value as an identifier
     * @return the current token
     */
    Identifier parse() {
      // sval is used as read, so "a/b/C" stays "a/b/C", where the parent class would give "a.b.C".
      return Identifier.lookup("" + sval);
    }


}
