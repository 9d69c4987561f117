package oracle.jaccelerator;

/**
 * Packs a deployment jar "X.jar": writes X_BundleInstaller.java, which runs the installer of each
 * module, then the jar of the installer sources and the libraries of
 * $(deployment.jar.dll.resource.list).
 */
class MakeDeploymentJarActions extends Actions {

    Actions init(Make s) {
        actions = new String[] {"$(bundle.installer.command)", "$(deployment.jar.command)"};
        return super.init(s);
    }

    /**
     * The commands are expanded against the target and its dependencies; with the exec flag off
     * they are only shown.
     */
    void execute(String target, String[] dependencies) {
        String[] cmds = expandActionsTemplate(actions, target, dependencies);
        executeOrShow(cmds);
    }
}
