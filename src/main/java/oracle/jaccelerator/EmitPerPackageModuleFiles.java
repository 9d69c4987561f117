package oracle.jaccelerator;

import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.ClassDeclarationStack;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.ArrayExpression;
import oracle.aurora.ncomp.tree.BooleanExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;
import oracle.aurora.ncomp.tree.make.MakefileFileReference;

/**
	 * This class is instantiated to generate, for each module,
	 * a file of class declarations and a transitive closure
	 * dumper class.
	 */
public class EmitPerPackageModuleFiles extends MakefileBuilder{
    /**
       * Constructor.
       */
    public EmitPerPackageModuleFiles(String name){
	super(name);
    }
    // METHODS
    //

    /**
       * Generate a module file for each of the registered packages.
       */
    public void generate(){
	BatchEnvironment env = getMaker().getEnv();
	Enumeration packages =
	getMaker().getModules().elements();
	    // here accumulate the module files generated.
	Stack moduleFiles = new Stack();
	while(packages.hasMoreElements()){
		Object x = packages.nextElement();
		if(x != null && x instanceof ModuleAttributes){
		    ModuleAttributes mattr = (ModuleAttributes) x;
		    Identifier packageName = mattr.getName();
		    // The unnamed-package marker becomes null, which gives the generated declaration no
		    // package.
		    if(packageName == ProjectMaker.unnamedPackage){
			    packageName = null;
		    }
		    Stack classes = mattr.classes;
		    Identifier libBaseName = mattr.getGenFileBaseName();
		    MakefileFileReference moduleFile =
		    new MakefileFileReference(libBaseName);
		    // The extension comes from the maker, so the file names and the later PACKAGE_CONFIGS
		    // list stay consistent.
		    moduleFile.setExtension(getMaker().moduleFileExtension);
		    moduleFiles.push(moduleFile);
		    SourceFile moduleSourceFile =
		    new SourceFile(moduleFile.toString(), (Documentation) null);
		    for(Enumeration e = classes.elements();
			e.hasMoreElements();){
			Object y = e.nextElement();
			if(y != null && y instanceof Identifier){
			    Identifier clx = (Identifier) y;
			    // Only the simple name is kept, so each declaration is named
			    // oracle.jaccelerator.<simple name>.
			    Identifier simplified = clx.getName();
				
			    // generate the class declaration
			    ClassDeclaration cd =
			    new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"),Identifier.lookup("jaccelerator")),simplified));
			    ClassDeclaration objectClass  =
			    new ClassDeclaration(Identifier.lookup
					  (Identifier.lookup
			                  (Identifier.lookup("java"),
				           Identifier.lookup("lang")), 
				    Identifier.lookup("Object")));
			    ClassDeclarationStack interfaces = 
			    new ClassDeclarationStack(0);
			    // no interfaces
			    Documentation docs = new Documentation("generated");
				SourceClass sourceClass =
			    new SourceClass(env, 0, cd, docs, 0, objectClass,
					    interfaces.toArray(), null, Identifier.lookup(Identifier.lookup("oracle"),
									  Identifier.lookup("jaccelerator"))); 
			    sourceClass.setDocumentation(null);
			    sourceClass.setClassPackage(packageName);
			    packageName = null;
			    Hashtable dcl = getMaker().getDefinersClassList();
                 
			    // A class absent from the definers list is invoker's rights. Only definer's rights
			    // classes get the extra boolean field isDefinersRights = true.
			    boolean isInvokerRights =
			    dcl.get(clx) == null;
			    if(!isInvokerRights){
				    // mark it definer's rights class
				Expression init = new BooleanExpression(0,true);
				sourceClass.add(new SourceField(0, null,
							" this is a definer's rights class", 0, 
							Type.tType("Z"),
							Identifier.lookup("isDefinersRights"), null,null, init));
			    }
			    moduleSourceFile.add(sourceClass);
			}
		    }
		    // All of a module's declarations go into a single file, emitted once the loop over its
		    // classes is done.
		    getMaker().emit(moduleSourceFile, "all classes ");
                 
		    // Open one class dumper for each file generated.
		    // The purpose is to dump the classes in this module
		    // and the ones they refer to.
		    emitModuleTransitiveClosureDumper(libBaseName.toString(),
						      classes.elements());
		}
	}
	
	// Now emit moduleList in the form of a syntax array
	Syntax[] moduleFileList = new Syntax[moduleFiles.size()];
	moduleFiles.copyInto(moduleFileList);
	emitModuleListIncludeFile(moduleFileList);
    }

    /**
       * Emits two makefiles. The first has a list of the
       * modules associated with the project. The second
       * has a list of the modules that can be ignored.
       * See PACKAGE_CONFIGS_BASE in the Makefile.
       */
    void emitModuleListIncludeFile(Syntax[] moduleList){
	// The first file defines PACKAGE_CONFIGS from the module files generated above.
	emitMakefile(getMaker().moduleListFile,
		     makeListMacroDefinition("module list",
					     "PACKAGE_CONFIGS",
					     moduleList));
	// Now PACKAGE_CONFIGS_BASE... 
	// let's make use of the symbols stored in the
	// maker regarding packages to exclude.
	ExpressionStack packs = new
	ExpressionStack(getMaker().getPackagesExcludeList().length);
	Identifier[] preList = getMaker().getPackagesExcludeList();
	if(preList != null){
	for(int i = 0; i < preList.length;){
	    Identifier packNOTToGenerateSourceFor = preList[i];
	    // Dots become underscores and ".cfg" is appended. For example, package "a.b.c" becomes
	    // "a_b_c.cfg".
	    Identifier candidateToExclude  = 
		Identifier.lookup(packNOTToGenerateSourceFor.toString().replace('.', '_')+".cfg");
	    // The exclusion list keeps the order of getPackagesExcludeList.
	    packs.push(new IdentifierExpression(0, candidateToExclude));
	    i++;
	}
	}
	// dump the list of excluded packages...
	emitMakefile(getMaker().moduleListBaseFile,
		     makeListMacroDefinition("excluded",
					     "PACKAGE_CONFIGS_BASE",
					     packs.toArray()));
    }    

    /**
       * By generating a module, we are also generating a class that can dump
       * class files, also from other modules in order to have the
       * complete transitive closure of all the classes a class
       * references. This method is in charge of generating a class
       * that can generate the class dumper for a module.
       */
    void emitModuleTransitiveClosureDumper(String moduleName, Enumeration e){
	BatchEnvironment env = getMaker().getEnv();
	// first thing is to generate all the names of classes. each
	// name has to be converted from a.Cs to a/Cs
	ExpressionStack names = new ExpressionStack(10);
	// Entries that are not Identifiers are skipped. Each name keeps its order, with '.' replaced
	// by '/', so "a.b.C" becomes "a/b/C".
	while(e.hasMoreElements()){
		Object o = e.nextElement();
		if(o!=null&&o instanceof Identifier){
		Identifier candidate = (Identifier) o;
		String simpleName = 
		candidate.toString();
		String converted = 
		simpleName.replace('.', '/');
                 
		Expression s = Syntax.make(converted);
		names.push(s);
		}
	}
	Expression[] names_ = names.toArray();
	// Classes are in the package oracle.jaccelerator.server
	Expression defaultSchema = Syntax.make(getMaker().getSchema());
	// One dumper per module, named "<module>_ClassDumper". For example, module "m" gives
	// "m_ClassDumper".
	Identifier className = Identifier.lookup(moduleName+"_ClassDumper");
	ClassDeclaration cd =
	new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"),Identifier.lookup("jaccelerator")),className));
	ClassDeclaration objectClass  =
	new ClassDeclaration(Identifier.lookup
			     (Identifier.lookup
			      (Identifier.lookup("java"),
			       Identifier.lookup("lang")), 
			      Identifier.lookup("Object")));
	ClassDeclarationStack interfaces = 
	new ClassDeclarationStack(0);
	// no interfaces
		
	Documentation modDocs = 
	new Documentation(" \nTransitive closure dumper. \n");
	SourceClass sourceClass =
	new SourceClass(env, 0, cd, modDocs, 0, objectClass,
			interfaces.toArray(), null, Identifier.lookup(Identifier.lookup("oracle"),
						      Identifier.lookup("jaccelerator"))); 
        
	// The generated class looks like
	////////////////////////////////////////////
	//class <module>_ClassDumper {
	//    static String[] classNames = {
	//        "oracle/net/ns/NVFactory",
	//        "oracle/net/ns/NetInputStream"
	//    };
	//
	//    public static String run() throws SQLException, IOException {
	//        return traverseReferences(new TransitiveClosureDumper());
	//    }
	//    public static String run(BLOB blob)
	//        throws SQLException, IOException {
	//        return traverseReferences(new TransitiveClosureDumper(blob));
	//    }
	//    public static String traverseReferences(TransitiveClosureDumper visitor)
	//        throws SQLException, IOException {
	//        return visitor.traverseReferences(classNames, "<schema>");
	//    }
	//}
	////////////////////////////////////////////
	
	// static field with the names of the classes of this module.
	sourceClass.add(env, new SourceField(0,null,null,Modifier.STATIC,Type.tArray(Type.tType(Identifier.lookup("String"))),Identifier.lookup("classNames"),null,
		null,
		new ArrayExpression(0,
			new ExpressionStack(1).push(names_).toArray())
		));
        
	// add run() to the class dumper.
	sourceClass.add(env, 
		new SourceField(env, null, null, 
				Modifier.PUBLIC | Modifier.STATIC,
				Type.tMethod(Type.tType(Identifier.lookup("String")), 
					     new TypeStack(0).toArray()),
				Identifier.lookup("run"),
				new IdentifierStack(0).toArray(),
				new IdentifierStack(2).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
				new CompoundStatement(0,
						      new StatementStack(1).push(
							       new ReturnStatement(0, 
										   new MethodExpression(0,
												     null, 
												     Identifier.lookup("traverseReferences"),
												     new ExpressionStack(1).push(
													   new NewInstanceExpression(0, 
														     new IdentifierExpression(0,
															      Identifier.lookup("TransitiveClosureDumper")),
														     new ExpressionStack(0).toArray())).toArray()
											   ))).toArray())));
	// add run(BLOB)
	sourceClass.add(env, 
		new SourceField(env, null, null, 
				Modifier.PUBLIC | Modifier.STATIC,
				Type.tMethod(Type.tType(Identifier.lookup("String")), 
					     new TypeStack(1).push(Type.tType(Identifier.lookup("BLOB"))).toArray()),
				Identifier.lookup("run"),
				new IdentifierStack(1).push(Identifier.lookup("blob")).toArray(),
				new IdentifierStack(2).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
				new CompoundStatement(0,
						      new StatementStack(1).push(
							       new ReturnStatement(0, 
										   new MethodExpression(0,
												     null, 
												     Identifier.lookup("traverseReferences"),
												     new ExpressionStack(1).push(
													   new NewInstanceExpression(0, 
												     new IdentifierExpression(0,
										  Identifier.lookup("TransitiveClosureDumper")),
							     new ExpressionStack(1).push(new IdentifierExpression(0, 
							     Identifier.lookup("blob"))).toArray())).toArray()
											   ))).toArray())));

	// add traverseReferences(TransitiveClosureDumper).
	sourceClass.add(env, 
		new SourceField(env, null, null, 
				Modifier.PUBLIC | Modifier.STATIC,
				Type.tMethod(Type.tType(Identifier.lookup("String")), 
					     new TypeStack(1).push(Type.tType(Identifier.lookup("TransitiveClosureDumper"))).toArray()),
				Identifier.lookup("traverseReferences"),
				new IdentifierStack(1).push(Identifier.lookup("visitor")).toArray(),
				new IdentifierStack(2).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
				new CompoundStatement(0,
						      new StatementStack(1).push(
							       new ReturnStatement(0, 
										   new MethodExpression(0,
												     new IdentifierExpression(0,
													      Identifier.lookup("visitor")), 
												     Identifier.lookup("traverseReferences"),
												     new ExpressionStack(2).push(
													   new IdentifierExpression(0,
									       Identifier.lookup("classNames"))).push(defaultSchema).toArray()
											   ))).toArray())));
	// The package is set after all members are added. The generated class lives in
	// oracle.jaccelerator.server, not in the package given to its declaration.
	sourceClass.setClassPackage(Identifier.lookup("oracle.jaccelerator.server"));
	Imports imports =
	new Imports();
	// Any exception while adding imports is ignored, and the dumper is emitted with whatever
	// imports were added.
	try{
		imports.addPackage(Identifier.lookup("java.io"));
		imports.addClass(Identifier.lookup("java.sql.SQLException"));
		imports.addClass(Identifier.lookup("oracle.sql.BLOB"));
	} catch(Exception e2){}
	sourceClass.setImports(imports);
        
	// Create a SourceFile object where the dumper class is to be placed.
	SourceFile sourceFile =
	new SourceFile(moduleName+".java", "Dumper for module "+moduleName);
	sourceFile.add(sourceClass);
	// Here emit the declaration.
	getMaker().emit(sourceFile, "all classes ");
    }

}
