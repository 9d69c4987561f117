/*
 * Drives makefile generation: it parses the options, makes sure the object directory exists and
 * records it, then builds a tree of builders whose generate runs each emitting step in the order
 * added. Any Error or Exception is printed and reported as fatal through the environment. exit is
 * called after a failure as well as after a normal finish.
 */
package oracle.jaccelerator;

import java.io.File;

import oracle.aurora.ncomp.java.Identifier;

public class MakefileMaker extends ProjectMaker {

     public static void main(String[] args) {
       new MakefileMaker(
           new ProjectMakerOptions("makefile builder",args)
           ).run();
     }

     public MakefileMaker(ProjectMakerOptions o) {super(o);}

     public void run() {
       try {
          getOptions().parseCommandLine();
          setCurrentDir(fileNameToTargetName(System.getProperty("user.dir")));
          // The library path and the build directory name are joined with no separator, e.g. "lib"
          // and "" give "/lib"; an empty result means the current directory itself.
          String path=new StringBuffer()
               .append(getOptions().getLibPath())
               .append(getOptions().getBuildDirName())
               .toString().trim();
          if(! path.equals("")) path="/"+path;//if not empty
          new File(getCurrentDir()+path).mkdirs();//ensure path exists
          setObjDirPath(Identifier.lookup(workDirName()+path));
          generate();
          exit();
       } catch(Error e) {
          e.printStackTrace();
          getEnv().error(0,"fatal.error");
          exit();
       } catch(Exception e) {
          e.printStackTrace();
          getEnv().error(0,"fatal.exception");
          exit();
       }
     }

     public void generate() {
         //NOTE: builder options can be read via getOptions()
         parseModuleSpec();
         // The two steps from makeBuilder run first and these eight follow in this order, since
         // every add returns the root and generate visits children in the order they were added.
         makeBuilder() //the main builder structure
              .add(new EmitClassInitTables("Class Init Tables Emitter"))
              .add(new EmitPerPackageModuleFiles("per-package module files"))
              .add(new EmitPerPackageFptrListFile("entry point files"))
              .add(new EmitPerPackageObjFileList("object file list files"))
              .add(new GeneratePerPackageObjFileListMacros("object list macros"))
              .add(new GenerateModuleTargets("module targets"))
              .add(new GenerateListOfTranslationTargets("list of translation targets"))
              .add(new GenerateLinkTargets("link DLL targets"))
              .generate();
      }

     /**
      * Subclasses can override this to change the root or its first steps; the root receives this
      * maker, because builders below it obtain the maker through their parents.
      */
     protected MakefileBuilder makeBuilder() {
         return
               new MainMakefileBuilder(this)
               .add(new GenerateSourceFileList("source list macro"))
               .add(new EmitStandaloneObjlistFile("objlist macros"))
               ;
     }
}
