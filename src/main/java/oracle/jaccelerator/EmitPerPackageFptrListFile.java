/*
 * For each ModuleAttributes value in the maker's module table, writes a .def file that starts with
 * an "EXPORTS" line and then lists one entry point per line. Values that are null or of another
 * type are skipped.
 */
package oracle.jaccelerator;

import java.util.Enumeration;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

/**
 ** Emit a .def file listing the exported entry points of each module.
 **/
class EmitPerPackageFptrListFile extends MakefileBuilder {
    /**
     ** Constructor.
     **/
    public EmitPerPackageFptrListFile(String n){
	super(n);
    }

    /**
     ** Generate one .def file per module.
     ** Method of MakefileBuilder.
     **/
    public void generate(){
	for(Enumeration e = getMaker().getModules().elements();
            e.hasMoreElements();){
		Object o = e.nextElement();
		if(o != null && o instanceof ModuleAttributes){
		ModuleAttributes ma = (ModuleAttributes) o;

		String libraryBaseName = ma.getLibraryBaseName().toString();
		// Only the last extension is dropped, so "libfoo.x.dll" gives "libfoo.x" and the file
		// "libfoo.x.def".
		int dot = libraryBaseName.lastIndexOf('.');
		libraryBaseName =
		libraryBaseName.substring(0, dot);
		String defFileName =
		libraryBaseName+".def";
		SourcePrintStream out =
		getMaker().openFile(defFileName);
		out.println("EXPORTS");
		Identifier[] files = ma.getEntryPoints();
		// With no entry points, the file still holds the "EXPORTS" line alone.
		if(files != null){
			for(int i = 0; i < files.length;){
			out.println(files[i].toString());
			i++;
			}
		}
		out.close();
		}
	}
    }
}
