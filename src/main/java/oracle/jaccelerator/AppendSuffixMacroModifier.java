package oracle.jaccelerator;

/**
 * A macro modifier that appends a suffix to all elements in the list
 */
class AppendSuffixMacroModifier extends AppendMacroModifier {

   

    /**
     * Append the modifier's text after the element; return that
     * @param modifier the modifier token, its text after the modifier character
     * @param element the element to process
     * @return the transformed element
     */
    String transformElement(String modifier, String element) {
        // The text goes after the element: element "foo" with modifier "+.o" gives "foo.o".
        String text = extractValue(modifier);
        return element +text ;
    }
}
