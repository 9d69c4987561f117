package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.tree.Syntax;

/**
 ** Generate the MODULE_TARGETS makefile macro listing the
 ** translation target of each module.
 **/
class GenerateListOfTranslationTargets extends MakefileBuilder {
    public GenerateListOfTranslationTargets(String name){
	super(name);
    }

    /**
     ** Method of MakefileBuilder.
     **/
    public void generate(){
        Stack sources = new Stack();
	// Non-module entries are skipped. The MODULE_TARGETS list follows the order of
	// getModules().elements().
	for(Enumeration e = getMaker().getModules().elements();
            e.hasMoreElements();){
		Object o = e.nextElement();
		if(o != null && o instanceof ModuleAttributes){
		ModuleAttributes ma = (ModuleAttributes) o;

		sources.push(ma.targetName());
		}
	}
        // Now emit the list...
        Syntax[] sourceList = new Syntax[sources.size()];
        sources.copyInto(sourceList);
        // The list is added only once the stack holds every module's target, and it goes to the
        // maker through addCodeToSuper afterwards.
        add(makeListMacroDefinition("list of translation targets",
	    "MODULE_TARGETS",
            sourceList));
        addCodeToSuper();
    }
}
