package oracle.jaccelerator;

/**
 ** Action class for -silent option: commands run without being shown.
 */
class SilentRunOption extends Actions {
    void execute(String opt, String[] argv) {
        make.setSilent(true);
    }
}
