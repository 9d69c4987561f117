/*
 * Performs search and replace on single macro elements.
 */
package oracle.jaccelerator;

import java.util.Stack;

class ReplaceMacroModifier extends ChoppingMacroModifier {

  /**
   * The first character is skipped, the second is the separator and the rest splits into search
   * and replace: "S/a/b" replaces "a" with "b". A malformed modifier reports an error and returns
   * the element unchanged.
   */
  String transformElement (String modifier, String element) {
    if (modifier.length() < 3) {
      Make.error("bad modifier: " + modifier);
      return element;
    }
    String searchAndReplacement = modifier.substring(2);
    String sep = modifier.substring(1,2);
    Stack xform = MakeUtilities.chop(searchAndReplacement, sep);
    if (xform.size() < 2) {
      Make.error("bad modifier: " + modifier);
      return element;
    }
    String search = (String)xform.elementAt(0);
    String replace = (String)xform.elementAt(1);
    return replace(element, search, replace);
  }
}
