package oracle.jaccelerator;

/**
 * Deploys "d/X.deploy": loads the deployment jar "d/X.jar" into the server with loadjava.
 */
class DeployJarActions extends Actions {

    Actions init(Make s) {
        actions = new String[] {"$(deploy.command)"};
        return super.init(s);
    }

    /**
     * With no dependencies given, the target depends on the jar beside it.
     */
    String[] getDependencies(String target, String[] dependencies) {
        if (dependencies.length > 0) return dependencies;
        return new String[] {make.expand("$*.jar", target, null)};
    }

    /**
     * The command is expanded against the target and the jar; with the exec flag off it is only
     * shown.
     */
    void execute(String target, String[] dependencies) {
        String[] cmds = expandActionsTemplate(actions, target, getDependencies(target, dependencies));
        executeOrShow(cmds);
    }
}
