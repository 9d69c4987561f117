package oracle.jaccelerator;

/**
 * A macro modifier that appends a prefix to all elements in the list
 */
class AppendPrefixMacroModifier extends AppendMacroModifier {

    /**
     * Append the argument after the element's value; return that
     *
     * @param element the element to process
     * @param argument the argument to append
     * @return the transformed element
     */
    String transformElement(String element, String argument) {
        // The argument goes after the value: value "foo" with argument ".o" gives "foo.o".
        String left = extractValue(element);
        return left + argument;
    }

}
