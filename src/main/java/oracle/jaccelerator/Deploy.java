package oracle.jaccelerator;

/**
 ** Front end to ISVNcomp system including packaging of databases objects.
 **/
public class Deploy extends ISVNcompConfiguration {
    /**
     ** Main method/utility entry point.
     ** Create and invoke a Deploy instance.
     */
    public static void main(String[] argv) {
        Deploy deploy = new Deploy(argv);
        // Options must be parsed before doit(), which reads specificationFile and connString.
        deploy.parseCommandLine();
        deploy.doit();
        // Runs last, after all targets have been invoked.
        deploy.maybeExit();
    }

    public Deploy(String[] argv) {
        super("Deploy", argv);
    }

    //-----------------------------------
    /// Command line parsing
    //-----------------------------------

    /**
     ** Parse a command line option.
     ** Returns true if this option was successfully parsed.
     **/
    protected boolean parseCommandLineOption() {
        // Base-class options are tried first, so they take precedence over anything recognized
        // here.
        if (super.parseCommandLineOption()) {
            return true;
        }

        if (getArgv()[i].startsWith("-")) {
            // recognize additional options here
        }
        // Returning false reports the current argument as not handled by this class.
        return false;
    }

    /**
     ** Ensure that the command line docent contain some syntax errors.
     ** For example, missing files.
     */
    protected void parseCommandLine_after() {
        // The base checks run first. After that, this method requires a ".jar" specification file.
        super.parseCommandLine_after();
        // ensure that an input file (with a .jar extension) is given.
        if (!isFileNameWithExtension(specificationFile, "jar")) {
            errorUsageMaybeExit("not one of < file>.jar < file>.zip or < file>.classes: " +
                    specificationFile);
        }
    }
    //-------------------------------------
    /// Do it.
    //-------------------------------------

    /**
     * Actually, the essential part of the program.
     */
    protected void doit() {
        String baseName = stripFileNameExtension(specificationFile);
        // define some makefile macros.
        invokeTargets(new String[] {
                define("SCHEMA", connString.user),
                define("PASSWORD", connString.password),
                useThinDriver() ?
                    define("connection.driver", "thin") : "",
                verbose() ?
                    define("JA_VERBOSE", "-verbose") : "",
                define("loadjava.opt.database.suffix", connString.db_suffix),
                define("target.server", connString.server),
                define("project.user.and.password", "-user "+connString.connectionString),
                baseName + ".deploy",
                baseName + ".install"
        });
    }

    /**
     ** Print out the usage.
     ** Called by errorUsageMaybeExit().
     **/
    protected void usage() {
        super.usage();
    }
}
