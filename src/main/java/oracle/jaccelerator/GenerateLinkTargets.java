package oracle.jaccelerator;

import java.util.Enumeration;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.make.MakefileTargetEntry;
import oracle.aurora.ncomp.tree.make.MakefileValueList;

/**
 ** Generate a link target and a link alias for each module library,
 ** plus the DLL_LIST macro listing all libraries.
 **/
class GenerateLinkTargets extends MakefileBuilder {
    GenerateLinkTargets(String name) {
        super(name);
    }

    /**
     ** Method of MakefileBuilder.
     ** Generate a link target for each dll and one generic link target.
     **/
    public void generate() {
        IdentifierStack allTheDLLs = new IdentifierStack(10);
	// For each module, this adds a rule building its library from its object files, plus an alias
	// rule that depends on that library.
	for(Enumeration e = getMaker().getModules().elements();
            e.hasMoreElements();){
		Object o = e.nextElement();
		if(o != null && o instanceof ModuleAttributes){
		ModuleAttributes ma = (ModuleAttributes) o;

		Identifier libraryFileName = ma.getLibraryName();
        // Library names are collected in module order for DLL_LIST.
        allTheDLLs.push(libraryFileName);
        Identifier[] libraryFileNames = new Identifier[] {
            libraryFileName };
        Syntax[] listOfFiles = ma.getObjectFileNames();
        MakefileTargetEntry libraryTarget = new MakefileTargetEntry("link DLL " +
            ma.getName(),
            new MakefileValueList(libraryFileNames),
            new MakefileValueList(listOfFiles),
            null);
        add(libraryTarget);
        // Generate alias for this to be generic.
        MakefileValueList name = new
            MakefileValueList(
            new Syntax[] {ma.getLibPhonyFileName()});
		MakefileTargetEntry linkTarget =
		    new MakefileTargetEntry("Link alias", name,
					    new MakefileValueList(libraryFileNames),
					    null);
        add(linkTarget);
		}
	}
        // DLL_LIST is added only after every module's targets exist.
        add(makeListMacroDefinition("List of DLLs", "DLL_LIST", allTheDLLs.toArray()));
        // Runs only after every target and the DLL_LIST macro have been added.
        addCodeToSuper();
    }
}
