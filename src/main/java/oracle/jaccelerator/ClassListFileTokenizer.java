package oracle.jaccelerator;

import java.io.InputStream;

import oracle.aurora.ncomp.java.Identifier;

/**
 * this is a tokenizer for class list files.
 * Looks a lot like the module file tokenizer, but instead
 * of a single lookup to the source file, we have a list
 * of identifiers separated by dots in either '.' or '/' format.
 */
public class ClassListFileTokenizer extends ModuleFileListReaderTokenizer {

    /**
     * this is a list of the extra characters that we consider valid in an identifier.
     */
    void initCharacters() {
        // '/' counts as an identifier character, so slash-form names such as "java/lang/String"
        // arrive as one token, as do names with '-', '_' or '$'.
        initCharacters("-_/$");
    }

    /**
     * file to tokenize
     */
    public ClassListFileTokenizer(InputStream in) {
        super(in);
    }

    /**
     * return the sval value as an identifier
     * @return the current token
     */
    Identifier parse() {
        String sname;
        //convert / to . if they are present
        sname = "" + sval.replace('/', '.');
      return Identifier.lookup(sname);
    }

    
}
