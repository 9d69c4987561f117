package oracle.jaccelerator;

/**
 ** Action class for -trace option: trace the up-to-date checks.
 */
class TraceOption extends Actions {
    void execute(String opt, String[] argv) {
        show("-- run with trace... ");
        make.setTrace(true);
    }
}
