package oracle.jaccelerator;

import java.util.StringTokenizer;

/**
 * A macro modifier: transform(modifier, value) applies transformElement(modifier, element) to
 * each white-space separated element of the value and joins the results with single spaces.
 * The base class leaves each element as it is.
 */
class MacroModifierHandler {
    Make make;

    MacroModifierHandler init(Make s) {
        make = s;
        return this;
    }

    /**
     * @param modifier the whole modifier token, e.g. "s/.c/.o/" or "^\"lib/\""
     * @param value the list to transform
     */
    String transform(String modifier, String value) {
        StringBuffer buf = new StringBuffer();
        StringTokenizer t = new StringTokenizer(value);
        while (t.hasMoreTokens()) {
            if (buf.length() > 0) buf.append(' ');
            buf.append(transformElement(modifier, t.nextToken()));
        }
        return buf.toString();
    }

    String transformElement(String modifier, String element) {
        return element;
    }
}
