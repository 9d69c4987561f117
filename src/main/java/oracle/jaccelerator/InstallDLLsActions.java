package oracle.jaccelerator;

/**
 * Installs "X.install": runs the bundle installer X_BundleInstaller in the server, which installs
 * the libraries and reports how many it installed and rejected.
 */
class InstallDLLsActions extends Actions {

    Actions init(Make s) {
        actions = new String[] {"$(install.command)"};
        return super.init(s);
    }

    /**
     * The command is expanded against the target; with the exec flag off it is only shown.
     */
    void execute(String target, String[] dependencies) {
        String[] cmds = expandActionsTemplate(actions, target, dependencies);
        executeOrShow(cmds);
    }
}
