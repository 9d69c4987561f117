package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.jvmc.CFile;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.cpp.IncludeExpression;

/**
 ** Generate bundle C files.
 ** Each bundle file includes all the sources for all C files
 ** for a given Java package.
**/
class GenerateBundleCFiles extends MakefileBuilder { 
    /**
     * Constructor.
     */
    public GenerateBundleCFiles(String name){
	super(name);
    }

    /**
     * Bundling.
     * For each package generate a bundle C file.
     */
    public void generate(){
	// Writes one C bundle per module, made only of #include lines for its classes' sources, so the
	// C compiler handles one file per package.
	Enumeration packages =
	getMaker().getModules().elements();
	    // here accumulate the bundle files generated.
	Stack bundles = new Stack();
	while(packages.hasMoreElements()){
		Object x = packages.nextElement();
		if(x != null && x instanceof ModuleAttributes){
		    ModuleAttributes mattr = (ModuleAttributes) x;
		    Identifier packageName = mattr.getName();
		    Stack classes = mattr.classes;
		    // The bundle file name is derived from the package name, with the same mapping used
		    // for class output files.
		    String fileName =
		    getMaker().classNameToOutFileName(packageName).toString();
		    bundles.push(fileName);
		    SourceFile bundled =
		    new CFile(fileName,
		    "Bundle of translated code for package "+packageName+".",
		    "These files are concatenated to improve C compilation speed\n");
		    for(Enumeration e = classes.elements();
			e.hasMoreElements();){
			Object y = e.nextElement();
			// Entries that are not Identifiers are skipped, and the includes follow the order of
			// the classes stack.
			if(y != null && y instanceof Identifier){
			    Identifier clx = (Identifier) y;
			    Expression include_name =
			    Syntax.make(classNameToMakefileSourceListName(clx).toString());
			    IncludeExpression include =
			    new IncludeExpression("source for class "+clx, include_name);
			    bundled.add(include);
			}
		    }
		    // Each bundle is emitted as soon as its includes are added, with "end of bundle" as
		    // the trailer text.
		    getMaker().emit(bundled, "end of bundle");
		}
	}
    }
}
