package oracle.jaccelerator;

/**
 * Translates a module: "X.log" depends on the module file "X.cfg"; the actions run the
 * translation preamble, the translator, which writes the C files and X.log, and InstallerMaker,
 * which writes X_Installer.java.
 */
class TranslateClassesActions extends SuffixActions {

    Actions init(Make s) {
        setDependencySuffix(".cfg");
        actions = new String[] {"$(translate.preamble.command)", "$(translate.command)",
                                "$(installer.maker.command)"};
        return super.init(s);
    }

    /**
     * The commands are expanded against the target and its dependencies; with the exec flag off
     * they are only shown.
     */
    void execute(String target, String[] dependencies) {
        String[] cmds = expandActionsTemplate(actions, target, getDependencies(target, dependencies));
        executeOrShow(cmds);
    }
}
