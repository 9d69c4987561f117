package oracle.jaccelerator;

import java.util.Stack;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

/**
 ** Emit the list of object files that need to be
 ** passed to the linker as obj-files list to build an executable not as a DLL.
 **/
class EmitStandaloneObjlistFile extends MakefileBuilder {
    /**
     ** Constructor.
     **/
    EmitStandaloneObjlistFile(String n){
	super(n);
    }

    /**
     ** Generate a list of translated files.
     ** Method of MakefileBuilder.
     **/
    public void generate(){
        Stack objectFiles = new Stack();
	MakefileMaker mm = getMaker();
	// The ncfp and ncdll objects always come first, so with no classes OBJLIST holds only these
	// two.
	mm.pushObjectPathname(objectFiles, "ncfp");
	mm.pushObjectPathname(objectFiles, "ncdll");
        Identifier[] ids = mm.getClasses();
	if(ids != null){
	    // One object path per translated class, in getClasses() order.
	    for(int i = 0; i < ids.length; i++){
		Identifier id = ids[i];
		mm.pushObjectPathname(objectFiles,
				      mm.classNameToOutFileName(id).toString());
	    }
        }
        generatePrelinkedClassFileList(objectFiles);
    }

    /**
     ** Emit standalone-objlist.mk with the OBJLIST macro
     ** listing the given object files.
     **/
    void generatePrelinkedClassFileList(Stack x) {
        // copyInto keeps the push order, from bottom to top of the stack. This method is shared
        // with the bundled subclass.
        Syntax[] items = new Syntax[x.size()];
        x.copyInto(items);
        emitMakefile("standalone-objlist.mk",
                     makeListMacroDefinition("list of object files",
                     "OBJLIST",
                     items));
    }
}
