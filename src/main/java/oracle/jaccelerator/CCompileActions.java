package oracle.jaccelerator;

/**
 * c compiler actions
 */
class CCompileActions extends SuffixActions {

    Actions init(Make s) {
        // Dependencies for C compilation use the ".c" suffix.
        setDependencySuffix(".c");
        return super.init(s);
    }

     /**
     * based on the target and a dependency list, expand an actions
     * instruction.
     */
    void execute(String target,  String[] dependencies) {
        //get the dependencies
        String[] d = getDependencies(target, dependencies);
        // The command text comes from the COMPILE.c macro, expanded against the target and the
        // dependencies from getDependencies.
        String cmd = make.expand("$(COMPILE.c)", target, d);
        if (make.getVerbose() || !make.getExecFlag()) {
            show("C Compile command: " + cmd);
        }
        // With the exec flag off, the command is printed and never run.
        if (make.getExecFlag()) {
            execute(cmd);
        }
    }
}
