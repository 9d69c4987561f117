package oracle.jaccelerator;

/**
 ** Action class for -dumpSystemProperties.
 ** Dump using System.getProperties().
 **/
class DumpSystemPropertiesOption extends Actions {
    void execute(String opt, String[] argv) {
        // Passes every current JVM system property to make.dump.
        make.dump(System.getProperties());
    }
}
