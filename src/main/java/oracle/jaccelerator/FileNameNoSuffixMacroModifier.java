package oracle.jaccelerator;

/**
 * :b, the file name of each element without directory and last suffix.
 */
class FileNameNoSuffixMacroModifier extends MacroModifierHandler {
    String transformElement(String modifier, String element) {
        return MakeUtilities.baseNameNoSuffix(element);
    }
}
