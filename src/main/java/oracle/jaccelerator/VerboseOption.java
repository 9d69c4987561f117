package oracle.jaccelerator;

/**
 ** Action class for -verbose option
 */
class VerboseOption extends Actions {
    void execute(String opt, String[] argv) {
        show("-- run verbosely... ");
        make.setVerbose(true);
    }
}
