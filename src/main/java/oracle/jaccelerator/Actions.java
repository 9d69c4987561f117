package oracle.jaccelerator;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Stack;

/**
 * Abstract representation of "actions"
 */
class Actions {
    /**
     * store the make for expanding, debugging etc.
     */
    Make make;

    /**
     * Returns this so a new instance can be set up and used in one expression.
     */
    Actions init(Make s) {
        make = s;
        return this;
    }

    /**
     * return the dependencies necessary for running these actions.
     */
    String[] getDependencies(String target, String[] dependencies) {
        return dependencies;
    }

    void execute(String target, String[] dependencies) {
    }

    /**
     * based on the target and a dependency list, expand each action.
     * @param actions the actions strings
     * @param target the target name
     * @param dependencies the dependencies
     * @return the expanded commands
     */
    String[] expandActionsTemplate(String[] actions, String target,
                                 String[] dependencies) {
        // The result is parallel to the input: entry i is action i expanded against the same
        // target and dependencies.
        String[] out = new String[actions.length];
        for (int i = 0; i < actions.length; i++) {
            out[i] = make.expand(actions[i], target, dependencies);
        }
        return out;
    }

    /**
     * run the actions. Subclasses are free to
     * change this.
     * @param actions
     */
    void execute(String[] actions) {
        execute(actions, new PrintWriter(System.out, true));
    }

    /**
     * run the actions. Subclasses are free to
     * change this
     * @param actions
     */
    void execute(String[] actions, PrintWriter out) {
        for (int i = 0; i < actions.length; i++) {
            execute(actions[i], out);
        }
    }

    /**
     * run the action, dumping any output

     * @param action
     */
    void execute(String action) {
        execute(action, new PrintWriter(System.out, true));
    }

    /**
     * run the commands, or, with the exec flag off, only show those that are not blank
     * @param cmds the expanded commands
     */
    void executeOrShow(String[] cmds) {
        for (int i = 0; i < cmds.length; i++) {
            if (make.getExecFlag()) execute(cmds[i]);
            else if (!cmds[i].trim().equals("")) show("command: " + cmds[i]);
        }
    }

    static Stack executedProcesses = new Stack();
    /**
     * run the action as a process, dumping its output
     * @param action
     * @param out
     */
    void execute(String action, PrintWriter out) {
        // A null or blank action starts no process and does not count toward actionsExecuted.
        if(action==null || action.trim().equals("")) {
            return;
        }
        try {
            if (!make.getSilent()) {
                show(action);
            }
            // Runtime.exec(String) splits the command on whitespace and uses no shell, so quoting,
            // pipes and redirection are not interpreted.
            Process process = Runtime.getRuntime().exec(action);
            ProcessOutputConsumer  stdoutConsumer;
            ProcessOutputConsumer  stderrConsumer;
            stdoutConsumer = new ProcessOutputConsumer(action,
                                                      process.getInputStream());
            stderrConsumer = new ProcessOutputConsumer("errors for "+action,
                                                      process.getErrorStream(),
                                                      System.err);
            // Wait for the process, then join both consumers, so all its output is written before
            // the streams are closed.
            process.waitFor();
            stdoutConsumer.join();
            stderrConsumer.join();
            process.getInputStream().close();
            process.getErrorStream().close();
            executedProcesses.push(process);
            executedProcesses.push(stdoutConsumer);
            executedProcesses.push(stderrConsumer);
            process.destroy();
            
            // Counted only when no exception was thrown; the exit status of the process is not
            // checked.
            make.actionsExecuted++;
        } catch (Exception e) {
            // Any failure, including an interrupted wait, is reported and swallowed, so callers
            // carry on with the next action.
            show("-- got " + e + " when executing action: " + action);
        }
    }

    /**
     * routine to stream from an input stream to an output stream.
     * @param is
     * @param out
     */
    void dumpStream(InputStream is, PrintWriter out) {
        DataInputStream dis = new DataInputStream(is);
        String s;
        try {
            // Copies line by line until end of stream; println supplies the line endings. A read
            // error stops the copy and is only reported.
            while ((s = dis.readLine()) != null) {
                out.println(s);
            }
        } catch (IOException e) {
            show("-- e: " + e);
        }
    }

    /**
     * show self. Subclass to add more information
     */
    public String toString() {
        StringBuffer result = new StringBuffer("");
        // With no actions this gives ""; otherwise each action is followed by " ;", e.g. "a ;b ;".
        if (actions != null) {
            int l = actions.length;
            for (int i = 0; i < l; i++) {
                result.append(actions[i]).append(" ;");
            }
        }
        return result.toString();
    }

    /**
     * actions, can have many
     */
    String[] actions;

   

    /**
     * show 
     * @param s
     */
    static void show(String s) {
        Make.showFiltered(s);
    }
}
