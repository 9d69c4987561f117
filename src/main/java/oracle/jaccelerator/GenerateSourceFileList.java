/*
 * Builds the JVMC_C_FILE_LIST makefile macro, with one entry per class the maker reports, each
 * produced by classNameToMakefileSourceListName.
 */
package oracle.jaccelerator;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class GenerateSourceFileList
    extends MakefileBuilder
{

    public GenerateSourceFileList(String filename) {
        super(filename);
    }

    public void generate() {
        Identifier[] classes = getMaker().getClasses();
        // A null class array is handled like an empty one and yields the macro with no entries.
        Syntax[] sources = new Syntax[classes == null ? 0 : classes.length];
        if(classes != null)
            for(int i=0; i<classes.length;++i)
                sources[i] = classNameToMakefileSourceListName(classes[i]);
        generateSourceFileList(sources);
    }

    void generateSourceFileList(Syntax[] sources) {
        add(makeListMacroDefinition("all generated C files",
                                    "JVMC_C_FILE_LIST",
                                    sources));
        addCodeToSuper();
    }
}
