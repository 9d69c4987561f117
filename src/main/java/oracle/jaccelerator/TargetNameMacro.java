package oracle.jaccelerator;

/**
 * $@: the target.
 */
class TargetNameMacro extends RuntimeMacroHandler {
    String expand(String target, String[] dependencies) {
        return target == null ? "" : target;
    }
}
