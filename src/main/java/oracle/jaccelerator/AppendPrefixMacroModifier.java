package oracle.jaccelerator;

/**
 * A macro modifier that appends a prefix to all elements in the list
 */
class AppendPrefixMacroModifier extends AppendMacroModifier {

    /**
     * Put the modifier's text in front of the element; return that
     *
     * @param modifier the modifier token, its text after the modifier character
     * @param element the element to process
     * @return the transformed element
     */
    String transformElement(String modifier, String element) {
        // The text goes before the element: element "foo" with modifier "^lib" gives "libfoo".
        String text = extractValue(modifier);
        return text + element;
    }

}
