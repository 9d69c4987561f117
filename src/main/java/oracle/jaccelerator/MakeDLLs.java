/*
 * Extends Make with suffix rules for building, packaging and installing DLLs, registered in the
 * init hook that Make's constructor calls after loading macros and before updating any target.
 */
package oracle.jaccelerator;

import java.util.Hashtable;

public class MakeDLLs extends Make {

////////////////////////////////////////////////////////
//
//   general help
//
////////////////////////////////////////////////////////

     public static void main(String[] args) {
       show(""+new MakeDLLs(args));
     }

     public MakeDLLs(String[] args) {
       super(args);
     }

     protected void init() {
        Hashtable suffixActions=getSuffixActions();
        // The DLL and object extensions come from macros, so the Makefile, the Settings bundle or
        // a system property can set them; an unset macro gives the key "", which matches targets
        // ending in '.'.
        suffixActions.put(getMacro("file.extension.dll"),new LinkActions()         .init(this));
        suffixActions.put(getMacro("file.extension.obj"),new CCompileActions()     .init(this));
        suffixActions.put("log"                         ,new TranslateClassesActions()
                                                                                   .init(this));
        suffixActions.put("lib"                         ,new LibActions()          .init(this));
        suffixActions.put("jar"                         ,new MakeDeploymentJarActions().init(this));
        suffixActions.put("deploy"                      ,new DeployJarActions()    .init(this));
        suffixActions.put("install"                     ,new InstallDLLsActions()  .init(this));
        suffixActions.put("command"                     ,new CommandActions()      .init(this));
     }
}//end
