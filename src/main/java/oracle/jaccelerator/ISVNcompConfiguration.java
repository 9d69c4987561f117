/*
 * Parses the command line of the native-compilation tool. parseCommandLineOption recognises
 * options one at a time, and parseCommandLine_after then checks the positional arguments, resolves
 * the short aliases and initialises the connection string from the user value. invokeTargets runs
 * MakeDLLs with the requested targets, either inside this JVM or as a child JVM in the project
 * directory. -u and -d fill their own fields, and they only replace user and projectDir when the
 * long form was left empty.
 */
package oracle.jaccelerator;

import oracle.aurora.ncomp.javadoc.Configuration;

public class ISVNcompConfiguration
    extends Configuration
{

    ConnectionString connString = new ConnectionString();

    public ISVNcompConfiguration(String program, String[] argv) {
        super(program, argv);
    }

    /**
     * Every string option starts as the empty string, so an empty value here means the option was
     * not given.
     */
    protected boolean isDefault(String ss) {
        return ss.equals("");
    }

    protected void error(String message) {
        System.err.println(getProgram() + ": " + message);
    }

    /**
     * Green threads are terminated only while terminateThreads is still true, that is, unless
     * -doNotTerminateThreads was parsed.
     */
    protected void maybeExit() {
       if(terminateThreads)
           TerminateGreenThreads.doit();
    }

    protected void errorUsageMaybeExit(String message) {
        error(message);
        usage();
        exit();
    }

    /******** Generic boolean options ***********/

    private boolean useThinDriver = false;
    public boolean useThinDriver() {
        return useThinDriver;
    }
    public void useThinDriver(boolean newValue) {
        useThinDriver = newValue;
    }

    private boolean verbose = false;
    public boolean verbose() {
        return verbose;
    }
    public void verbose(boolean newValue) {
        verbose = newValue;
    }

    private boolean terminateThreads = true;
    public boolean terminateThreads() {
        return terminateThreads;
    }
    public void terminateThreads(boolean newValue) {
        terminateThreads = newValue;
    }

    /*********** Connection Generic String Options ********/

    private String user = "";
    public void setUser(String newValue) {
        user = newValue;
    }
    public String getUser() {
        return user;
    }
    private String u = "";
    public void setU(String newValue) {
        u= newValue;
    }
    public String getU() {
        return u;
    }

    private String projectDir = "";
    public void setProjectDir(String newValue) {
        projectDir = newValue;
    }
    public String getProjectDir() {
        return projectDir;
    }
    private String d = "";
    public void setD(String newValue) {
        d= newValue;
    }
    public String getD() {
        return d;
    }

    /**
     * Path of the single spec file, taken from the first package argument in
     * parseCommandLine_after and made absolute when a project directory is in use.
     */
    String specificationFile;

    /**
     * Examines the argument at the inherited index i. Options that take a value advance i past
     * that value with the pre-increment, so both words are consumed. Returns false for arguments
     * without a leading dash and for unrecognised options.
     */
    protected boolean parseCommandLineOption() {
        if(!getArgv()[i].startsWith("-"))
            return false;
        if(getArgv()[i].equals("-user")) {
            // The value must follow the option: when -user is the last argument, i+1 equals the
            // length, so the error and usage text are printed instead.
            if(i+1 < getArgv().length) {
                user = getArgv()[++i];
                return true;
            }
            error(getArgv()[i] + " requires argument");
            usage();
            exit();
        }
        if(getArgv()[i].equals("-u")) {
            if(i+1 < getArgv().length) {
                u = getArgv()[++i];
                return true;
            }
            error(getArgv()[i] + " requires argument");
            usage();
            exit();
        }
        if(getArgv()[i].equals("-projectDir")) {
            if(i+1 < getArgv().length) {
                projectDir= getArgv()[++i];
                return true;
            }
            error(getArgv()[i] + " requires argument");
            usage();
            exit();
        }

        if(getArgv()[i].equals("-d")) {
            if(i+1 < getArgv().length) {
                d= getArgv()[++i];
                return true;
            }
            error(getArgv()[i] + " requires argument");
            usage();
            exit();
        }

        // -thin and -oci8 set the same flag, so when both appear the later one wins.
        if(getArgv()[i].equals("-thin")) {
            useThinDriver(true);
            return true;
        }
        if(getArgv()[i].equals("-oci8")) {
            useThinDriver(false);
            return true;
        }
        if(getArgv()[i].equals("-verbose")) {
            verbose(true);
            return true;
        }
        if(getArgv()[i].equals("-doNotTerminateThreads")) {
            terminateThreads(false);
            return true;
        }
        return false;
    }

    protected void parseCommandLine_after() {
        // The checks run in order, so an empty command line is reported as missing packages before
        // the other limits are tested. Together they require exactly one package argument, the
        // spec file, and no class arguments before elementAt(0) reads it.
        if(getPackages().size() == 0 && getClasses().size() == 0)
            errorUsageMaybeExit("No packages or classes specified.");
        if(getClasses().size() > 0) {
            errorUsageMaybeExit("Class names not supported yet.");
        }
        if(getPackages().size() > 1) {
            errorUsageMaybeExit("Multiple spec files not supported.");
        }
        specificationFile = (String) getPackages().elementAt(0);
        // With -projectDir or -d the run happens in that directory; the spec stays where it was named.
        if(isDefault(projectDir))
            projectDir = d;
        if(!isDefault(projectDir))
            specificationFile = new java.io.File(specificationFile).getAbsolutePath();
        getClassPath();
        // -user takes precedence in the same way, and -u fills in only when -user is empty. If
        // both are empty the run is rejected.
        if(isDefault(user))
            user = u;
        if(isDefault(user))
            errorUsageMaybeExit("you must specify -user or -u");
        // connString is initialised from the user/password string, and invokeTargets later reads
        // its user and password fields.
        connString.init(user);
   }

    /**
     * Formats a system-property flag, for example define("a", "b") gives -Da=b.
     */
    String define(String name, String value) {
        return "-D" + name + "=" + value;
    }

    /**
     * Joins the targets with single spaces and no trailing space: {"clean", "all"} gives "clean
     * all", and an empty array gives an empty string.
     */
    static String concatTargets(String[] oargs) {
        StringBuffer buf = new StringBuffer();
        for(int i=0;i<oargs.length; ++i) {
            if(i > 0)
                buf.append(' ');
            buf.append(oargs[i]);
        }
        return buf.toString();
    }
    /**
     * User and password are registered as filter strings in original, upper and lower case before
     * the command line is shown through showFiltered. MakeDLLs.main receives oargs directly, so
     * cmdline is for display only; with a project directory MakeDLLs runs as a child process there,
     * whose output is shown through showFiltered too.
     */
    void invokeTargets(String[] oargs) {
        String cmdline = "java oracle.jaccelerator.MakeDLLs " + concatTargets(oargs);
        Make.filterList = new String[] {
            connString.user, connString.password,
            connString.user.toUpperCase(), connString.password.toUpperCase(),
            connString.user.toLowerCase(), connString.password.toLowerCase(),
        };
        Make.showFiltered("-- invocation: " + cmdline);
        // Without a project directory, MakeDLLs runs in this JVM and in the current working
        // directory, with the same argument array.
        if(isDefault(projectDir)) {
            MakeDLLs.main(oargs);
            return;
        }
        // The child is started with the running JVM's java binary and class path, so it loads the
        // same MakeDLLs class. The targets follow the class name as the child's arguments.
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "oracle.jaccelerator.MakeDLLs"));
        cmd.addAll(java.util.Arrays.asList(oargs));
        java.io.File dir = new java.io.File(projectDir);
        // Creates the project directory and any missing parents so the child can be started there.
        // Nothing changes if it already exists.
        dir.mkdirs();
        try {
            // Stderr is merged into stdout so a single reader drains all child output. Reading to
            // end of stream before waitFor keeps the child from blocking on a full pipe.
            Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
            java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
            for(String line; (line = out.readLine()) != null; )
                Make.showFiltered(line);
            p.waitFor();
        } catch(Exception e) {
            // A failure to start, read or wait is reported with the directory and the exception
            // text.
            errorUsageMaybeExit("can not run in " + projectDir + ": " + e);
        }
    }
    /**
     * Cuts at the last period only when it is not the first character. "a.b.jar" gives "a.b",
     * while ".jar" and "jar" are returned unchanged.
     */
    static String stripFileNameExtension(String fn) {
        int period = fn.lastIndexOf('.');
        return period > 0? fn.substring(0, period) : fn;
    }

    /**
     * The name must end with ext and contain a period after position 0. "x.jar" with ".jar" is
     * true, but ".jar" alone is false.
     */
    static boolean isFileNameWithExtension(String fn, String ext) {
        return fn.endsWith(ext) && fn.lastIndexOf('.') > 0;
    }

    protected void usage() {
        System.err.println("Use: " + getProgram() + " [flags] < file>.{jar|zip|classes}");
        System.err.println("\t-user                 user/password");
        System.err.println("\t-u                    same as -user");
        System.err.println("\t-projectDir           directory where ncomping happens");
        System.err.println("\t-d                    same as -projectDir");
        System.err.println("\t-thin                 use thin driver");
        System.err.println("\t-oci8                 use oci8 driver, default");
        System.err.println("\t-verbose              print verbose output to the screen");
    }
}
