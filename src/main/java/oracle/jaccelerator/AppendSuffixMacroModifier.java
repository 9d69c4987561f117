package oracle.jaccelerator;

/**
 * A macro modifier that appends a suffix to all elements in the list
 */
class AppendSuffixMacroModifier extends AppendMacroModifier {

   

    /**
     * Put the argument in front of the element's value; return that
     * @param element the element to process
     * @param argument the argument to put in front
     * @return the transformed element
     */
    String transformElement(String element, String argument) {
        // The argument goes before the value: value "foo" with argument "lib" gives "libfoo".
        String left = extractValue(element);
        return argument +left ;
    }
}
