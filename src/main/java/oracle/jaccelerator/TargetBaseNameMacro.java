package oracle.jaccelerator;

/**
 * $*: the target less its last suffix, directory kept: "d/a.b.o" gives "d/a.b". A dot in a
 * directory name is no suffix.
 */
class TargetBaseNameMacro extends RuntimeMacroHandler {
    String expand(String target, String[] dependencies) {
        if (target == null) return "";
        int dot = target.lastIndexOf('.');
        return dot > target.length() - MakeUtilities.fileName(target).length()
            ? target.substring(0, dot) : target;
    }
}
