package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.java.Identifier;

/**
 ** Emit the list of object files that need to be
 ** passed to the linker as obj-files list to build an executable not as a DLL.
 ** This version uses a list of object-files, some of them are concatenating
 ** object files (e.g. 5 files become 1 file).
 **/
class EmitBundledStandaloneObjlistFile extends EmitStandaloneObjlistFile {
    /**
     ** Constructor.
     **/
    EmitBundledStandaloneObjlistFile(String n) {
        super(n);
    }

    /**
     ** Generate a list of translated files.
     ** Method of MakefileBuilder.
     **/
    public void generate() {
        Stack objectFiles = new Stack();
	MakefileMaker mm = getMaker();
	// The ncfp and ncdll objects are pushed first, so they lead OBJLIST.
	mm.pushObjectPathname(objectFiles, "ncfp");
	mm.pushObjectPathname(objectFiles, "ncdll");
	// One object is listed per module key rather than per class, because each module's classes are
	// concatenated into one object. Keys that are not Identifiers are skipped.
	for (Enumeration e = mm.getModules().keys();
             e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if (o != null &&  o instanceof Identifier) {
		Identifier id = (Identifier)o;
		mm.pushObjectPathname(objectFiles,
				      mm.classNameToOutFileName(id).toString());
	    }
        }
        generatePrelinkedClassFileList(objectFiles);
    }
}
