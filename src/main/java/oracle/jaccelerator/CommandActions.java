package oracle.jaccelerator;

/**
 * a command action simply creates the command; expands it, prints it
 * and uses the execute method to execute it after output has
 * been dumped to stdout
 */
class CommandActions extends Actions {

    void execute(String target,  String[] dependencies) {
        //get the dependencies
        String[] d = getDependencies(target, dependencies);
        String[] cmd;
        // The target name is the macro, so target "build" runs the expansion of "$(build)" as a
        // single command.
        cmd = new String[] {make.expand("$("+target+")", target, d)};
        // With the exec flag off, the command is only printed.
        if(make.getExecFlag()) {
            execute(cmd);
        } else show("command: " + cmd[0]);
    }
}
