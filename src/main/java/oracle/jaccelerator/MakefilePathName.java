package oracle.jaccelerator;

/**
 * Handles "-f": the argument after it becomes the makefile, and macros are reloaded and
 * re-expanded.
 */
class MakefilePathName extends Actions {

       // the path name is the command line argument following "-f"
       void execute(String target,String[] dependencies) {
          TargetsStackEntry e=(TargetsStackEntry)make.getTargetsStack().peek();
          // Relies on idx having been set by Make.update for the current argument.
          String path=e.targets[e.idx+1];
          if(make.getMostVerbose())show("-- -f pathName: "+path);
          make.setMakefilePathName(path);
          make.setMacros(null);
          make.expandMakefileMacros();
       }
}
