package oracle.jaccelerator;

/**
 * :u, each element in upper case.
 */
class ToUpperCaseMacroModifier extends MacroModifierHandler {
    String transformElement(String modifier, String element) {
        return element.toUpperCase();
    }
}
