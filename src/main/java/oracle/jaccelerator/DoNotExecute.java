package oracle.jaccelerator;

/**
 ** Action class for -n option
 */
class DoNotExecute extends Actions {
    void execute(String opt, String[] argv) {
        show("-- run in no-exec mode... ");
        // Commands are not executed for the rest of this run.
        make.setExecFlag(false);
    }
}
