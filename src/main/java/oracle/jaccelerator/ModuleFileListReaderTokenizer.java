package oracle.jaccelerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

import oracle.aurora.ncomp.java.Identifier;

public class ModuleFileListReaderTokenizer
  extends StreamTokenizer {

  /**
   * '-', '_' and '.' are word characters, so a name such as "a-b-C.class" stays one token. '#'
   * starts a comment that runs to the end of the line.
   */
  void initCharacters (){
    initCharacters ("-_.");
  }

  final void initCharacters (String string) {

    for (int i=0; i<string.length(); i++){
      char c = string.charAt(i);
      wordChars (c,c);
    }

    commentChar ('#');

  }

  public ModuleFileListReaderTokenizer (InputStream in) {
    super(in);
    initCharacters ();
  }

  /**
   * Returns null for a word without a dot. Otherwise it keeps the text before the first dot with
   * '_' turned into '.', e.g. "a_b.cfg" (as EmitPerPackageModuleFiles lists package a.b) gives a.b.
   */
  Identifier parse() {
    int dotIndex = this.sval.indexOf('.');

    Identifier id = null;

    if (dotIndex >= 0){
      // have dot
      String candidate = this.sval.substring(0, dotIndex).replace('_', '.');
      id = Identifier.lookup (""+candidate);
    }

    return id;
  }

  /**
   * Skips non-word tokens and dotless words. Returns null at end of input.
   */
  public Identifier nextIdentifier ()
    throws IOException {

    Identifier answer = null;

    loop: while (true){
      switch(nextToken()){
      case StreamTokenizer.TT_EOF: 
	break loop;

	// we're only interested in words.  Otherwise, ignore.
      default: 
	break;

      case StreamTokenizer.TT_WORD:
	answer = parse();
	if (answer != null)
	  break loop;
      }
    }

    return answer;
  }

}
