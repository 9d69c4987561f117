package oracle.jaccelerator;

/**
 * This macro modifier takes the value of the next macro and replaces
 * all instances of the target with the replacement value
 */
class ChoppingMacroModifier extends MacroModifierHandler {

     /**
     * replace every occurrence of the target in the list with the replacement
     * @param list the string to transform
     * @param target the text to look for
     * @param replacement the text to put in its place
     * @return the final list
     */
    protected String replace(String list, String target, String replacement) {
        int index;
        // Each pass searches again from the start. The target must be non-empty and must not occur
        // in the replacement, or the loop never ends. Example: "a.c b.c" with ".c" and ".o" gives
        // "a.o b.o".
        while ((index = list.indexOf(target)) >= 0) {
            list = list.substring(0, index) +replacement + list.substring(index + target.length());
        }
        return list;
    }

}
