package oracle.jaccelerator;

/**
 * :f, the file name of each element, without its directory.
 */
class FileNameMacroModifier extends MacroModifierHandler {
    String transformElement(String modifier, String element) {
        return MakeUtilities.fileName(element);
    }
}
