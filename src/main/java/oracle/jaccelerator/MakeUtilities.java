package oracle.jaccelerator;

import java.io.File;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * String helpers of the make engine: file names and white-space separated lists.
 */
class MakeUtilities {

  /**
   * The file name without directory and without its last suffix: "d/a.b.jar" gives "a.b". A name
   * whose only dot leads it, such as ".profile", is kept.
   */
  static String baseNameNoSuffix(String name) {
    String base = fileName(name);
    int dot = base.lastIndexOf('.');
    return dot > 0 ? base.substring(0, dot) : base;
  }

  /**
   * The file name without directory: "d/a.b.jar" gives "a.b.jar". Both '/' and the platform
   * separator end a directory.
   */
  static String fileName(String name) {
    int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
    return name.substring(slash + 1);
  }

  /**
   * The words of a white-space separated list; null gives an empty array.
   */
  static String[] listToArray(String list) {
    Stack words = listTo(list, new Stack());
    String[] result = new String[words.size()];
    words.copyInto(result);
    return result;
  }

  /**
   * Pushes the words of the list onto the stack and returns it; null pushes nothing.
   */
  static Stack listTo(String list, Stack words) {
    if (list != null) {
      StringTokenizer t = new StringTokenizer(list);
      while (t.hasMoreTokens()) words.push(t.nextToken());
    }
    return words;
  }

  /**
   * The pieces of s between separators, empty ones kept: "; cmd" on ";" gives "" and " cmd".
   */
  static Stack chop(String s, String sep) {
    Stack pieces = new Stack();
    int from = 0;
    int at;
    while ((at = s.indexOf(sep, from)) >= 0) {
      pieces.push(s.substring(from, at));
      from = at + sep.length();
    }
    pieces.push(s.substring(from));
    return pieces;
  }
}
