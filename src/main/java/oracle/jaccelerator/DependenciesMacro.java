package oracle.jaccelerator;

/**
 * $&lt;: the dependencies joined by single spaces.
 */
class DependenciesMacro extends RuntimeMacroHandler {
    String expand(String target, String[] dependencies) {
        return dependencies == null ? "" : String.join(" ", dependencies);
    }
}
