package oracle.jaccelerator;

/**
 * A macro whose value depends on the target at work and its dependencies ($@, $*, $<).
 */
class RuntimeMacroHandler {
    Make make;

    RuntimeMacroHandler init(Make s) {
        make = s;
        return this;
    }

    /**
     * The value for this target and these dependencies; either may be null (macros expanded
     * while a makefile loads), which gives "".
     */
    String expand(String target, String[] dependencies) {
        return "";
    }
}
