package oracle.jaccelerator;

/**
 * :l, each element in lower case.
 */
class ToLowerCaseMacroModifier extends MacroModifierHandler {
    String transformElement(String modifier, String element) {
        return element.toLowerCase();
    }
}
