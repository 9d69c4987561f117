package oracle.jaccelerator;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.jvmc.TranslatedClass;
import oracle.aurora.ncomp.jvmc.XrefBinaryClass;

/**
 * Emits the class init table of the spec's classes.
 */
class EmitClassInitTables extends MakefileBuilder {
    // CONSTRUCTORS
    //

    public EmitClassInitTables(String name){
	super(name);
    }

    // METHODS
    //

    /**
       * Generates all the files with tables. Instantiates
       * helper class PreTranslatedClassInitTablesBuilder to do actual work.
       */
    public void generate(){
	MakefileMaker mm = getMaker();
	Identifier[] classes = mm.getClasses();
	// One TranslatedClass per class, kept at the same index as in classes.
	TranslatedClass[] tcs = new TranslatedClass[classes == null ? 0 : classes.length];
	if(classes != null){
	    for(int i = 0; i < classes.length; i++){
		Identifier clazz = classes[i];
		XrefBinaryClass xbc = 
		    XrefBinaryClass.lookup(clazz.toString(), mm.getEnv());
		TranslatedClass tc = new TranslatedClass(xbc);	 	    
		tcs[i] = tc;
	    }
	}
	// The builder receives the whole array at once and writes all the init tables in build().
	PreTranslatedClassInitTablesBuilder builder = 
	    new PreTranslatedClassInitTablesBuilder(tcs, mm);
	builder.build();
    }
}
