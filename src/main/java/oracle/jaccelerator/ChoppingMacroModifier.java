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
        int index = 0;
        // Each pass searches on after the text just put in, so a replacement that holds the target
        // is not matched again; an empty target leaves the list as it is. Example: "a.c b.c" with
        // ".c" and ".o" gives "a.o b.o".
        while (target.length() > 0 && (index = list.indexOf(target, index)) >= 0) {
            list = list.substring(0, index) +replacement + list.substring(index + target.length());
            index += replacement.length();
        }
        return list;
    }

}
