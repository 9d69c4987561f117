package oracle.jaccelerator;

import java.util.Enumeration;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

/**
 ** Emit the list of object files for a package or a DLL.
 **/
class EmitPerPackageObjFileList extends MakefileBuilder {
    /**
     ** Constructor.
     **/
    public EmitPerPackageObjFileList(String n){
	super(n);
    }

    /**
     ** Generate a list of translated files.
     ** Method of MakefileBuilder.
     **/
    public void generate(){
	// Writes one "<gen base name>.objs" file per module with one object path per line. A null
	// object list yields an empty file.
	for(Enumeration e = getMaker().getModules().elements();
            e.hasMoreElements();){
		Object o = e.nextElement();
		if(o != null && o instanceof ModuleAttributes){
		ModuleAttributes ma = (ModuleAttributes) o;

		String fileName =
		ma.getGenFileBaseName()+".objs";
		SourcePrintStream out =
		getMaker().openFile(fileName);
		Syntax[] files = ma.getObjectFileNames();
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
