/*
 * Generates a Java class, named by the project spec, that lists for each module the class names
 * that are candidates for NCOMP and offers static increment and force entry points. run parses the
 * options and sets the current directory from user.dir; generate then reads the module
 * specification and builds the class. buildClassDecl must run first: it creates the builder with
 * the class header, two static string fields and three methods. buildMinimalClassSetFinderClass
 * then adds one String array field per module and the packageClasses and packages tables that the
 * methods refer to. Finally it emits the source into package oracle.jaccelerator.server.
 */
package oracle.jaccelerator;

import java.lang.reflect.Modifier;
import java.util.Enumeration;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.ClassDeclarationStack;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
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

/**
 * this generates a class holding the list of classes, per module,
 * that are candidates for NCOMPing
 */
public class ClassListLoaderGenerator extends ProjectMaker {

  public static void main(String s[]) {
    new ClassListLoaderGenerator(new ProjectMakerOptions("class list class builder", s)).run();
  }

  public ClassListLoaderGenerator(ProjectMakerOptions opts) {
    super(opts);
  }

  /**
   * An Error or Exception thrown while parsing or generating prints its stack trace and reports
   * fatal.error or fatal.exception through the environment before exiting. The normal path also
   * ends in exit.
   */
  public void run() {
    try {
      getOptions().parseCommandLine();

      // set the current directory

      String pwd;
      pwd = fileNameToTargetName(System.getProperty("user.dir"));
      setCurrentDir(pwd);

      // init the list of modules and generate the class

      generate ( );

      exit();
    }
    catch (Error e) {
      e.printStackTrace();
      getEnv().error(0, "fatal.error");
      exit();
    }
    catch (Exception e) {
      e.printStackTrace();
      getEnv().error(0, "fatal.exception");
      exit();
    }
  }

  public void generate() {

    // The module specification must be parsed first, because building the class walks getModules()
    // to create one field per module.
    parseModuleSpec();

    buildMinimalClassSetFinderClass ( );
  }

  /**
   * The project spec string is used as it stands as the simple class name, both in the declaration
   * and for the builder.
   */
  private String makeClassName ( ) {
    return getOptions().getProjectSpec ( );
  }

  JavaSourceClassBuilder builder;

  /**
   * libPrefix and DLLExtension become static String fields initialised from the options.
   * newVisitor(BLOB) returns new MinimizeNcompListAndDumpTC(blob, libPrefix, DLLExtension).
   * increment(BLOB) and force(BLOB) both return
   * newVisitor(blob).listClassesAndDumpTC(packageClasses, packages, schema, flag) and differ only
   * in the flag, false for increment and true for force. All three methods declare SQLException
   * and IOException.
   */
  protected void buildClassDecl ( ) {
    BatchEnvironment env = getEnv();

    // The schema is written into the generated source as a literal, so the generated class carries
    // the value current at generation time.
    Expression schema = Syntax.make(getSchema ( ));
    Identifier className = Identifier.lookup(makeClassName ( ));

    // The builder is kept in a field because buildMinimalClassSetFinderClass adds further fields
    // to the same source and emits it.
    builder = new JavaSourceClassBuilder(makeClassName ( ), this);

    builder.setSource(new SourceClass(env,0,new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"),Identifier.lookup("jaccelerator")),className)),
      new Documentation(" \n"+
                        "Class holding list of classes that are candidates for NCOMPing\n"),
                        Modifier.PUBLIC,new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),Identifier.lookup("lang")),Identifier.lookup("Object"))),(new ClassDeclarationStack(0)).toArray(),null,Identifier.lookup(Identifier.lookup("oracle"),Identifier.lookup("jaccelerator"))
                        ).add(env,new SourceField(0,null,null,Modifier.STATIC,Type.tType(Identifier.lookup("String")),
                        Identifier.lookup("libPrefix"),null,null,Syntax.make(getOptions().getLibPrefix()))
                        ).add(env,new SourceField(0,null,null,Modifier.STATIC,Type.tType(Identifier.lookup("String")),
                        Identifier.lookup("DLLExtension"),null,null,Syntax.make(getOptions().getDLLExtension()))
                               ).add(env,new SourceField(env,null,null,Modifier.PRIVATE|Modifier.STATIC,Type.tMethod(Type.tType(Identifier.lookup("MinimizeNcompListAndDumpTC")),(new TypeStack(1)).push(Type.tType(Identifier.lookup("BLOB"))).toArray()),
                        Identifier.lookup("newVisitor"),(new IdentifierStack(1)).push(Identifier.lookup("blob")).toArray(),(new IdentifierStack(2)).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
                        new CompoundStatement(0,(new StatementStack(1)).push(new ReturnStatement(0,
                                new NewInstanceExpression(0,new IdentifierExpression(0,Identifier.lookup("MinimizeNcompListAndDumpTC")),(new ExpressionStack(3)).push(new IdentifierExpression(0,Identifier.lookup("blob"))
                                ).push(new IdentifierExpression(0,Identifier.lookup("libPrefix"))
                                ).push(new IdentifierExpression(0,Identifier.lookup("DLLExtension"))).toArray())
                                )).toArray())
                        )
                        
                        ).add(env,new SourceField(env,null,null,Modifier.PUBLIC|Modifier.STATIC,Type.tMethod(Type.tType(Identifier.lookup("String")),(new TypeStack(1)).push(Type.tType(Identifier.lookup("BLOB"))).toArray()),
                        Identifier.lookup("increment"),(new IdentifierStack(1)).push(Identifier.lookup("blob")).toArray(),(new IdentifierStack(2)).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
                        new CompoundStatement(0,(new StatementStack(1)).push(new ReturnStatement(0,
                                new MethodExpression(0,
                                     new MethodExpression(0,null,Identifier.lookup("newVisitor"),(new ExpressionStack(1)).push(new IdentifierExpression(0,Identifier.lookup("blob"))).toArray()),
                                     Identifier.lookup("listClassesAndDumpTC"),(new ExpressionStack(4)).push(new IdentifierExpression(0,Identifier.lookup("packageClasses")))
                                      .push(new IdentifierExpression(0,Identifier.lookup("packages")))
                                      .push(schema)
                                      .push(new BooleanExpression(0,false))
                                      .toArray()))
                       ).toArray()))
                        
                        ).add(env,new SourceField(env,null,null,Modifier.PUBLIC|Modifier.STATIC,Type.tMethod(Type.tType(Identifier.lookup("String")),(new TypeStack(1)).push(Type.tType(Identifier.lookup("BLOB"))).toArray()),
                        Identifier.lookup("force"),(new IdentifierStack(1)).push(Identifier.lookup("blob")).toArray(),(new IdentifierStack(2)).push(Identifier.lookup("SQLException")).push(Identifier.lookup("IOException")).toArray(),
                        new CompoundStatement(0,(new StatementStack(1)).push(new ReturnStatement(0,
                                new MethodExpression(0,
                                     new MethodExpression(0,null,Identifier.lookup("newVisitor"),(new ExpressionStack(1)).push(new IdentifierExpression(0,Identifier.lookup("blob"))).toArray()),
                                     Identifier.lookup("listClassesAndDumpTC"),(new ExpressionStack(4)).push(new IdentifierExpression(0,Identifier.lookup("packageClasses")))
                                      .push(new IdentifierExpression(0,Identifier.lookup("packages")))
                                      .push(schema)
                                      .push(new BooleanExpression(0,true))
                                      .toArray()))
                       ).toArray()))
                        
                        ));
  }

  protected void buildMinimalClassSetFinderClass ( ) {
    buildClassDecl ( );
 
    // The two stacks run in parallel: entry k of fileStack names the field for the k-th accepted
    // module, and entry k of packageStack holds that module's directory prefix. This keeps the
    // generated packageClasses and packages arrays aligned by index.
    ExpressionStack fileStack = new ExpressionStack(getModules().size());
    ExpressionStack packageStack = new ExpressionStack(getModules().size());
 
    // for each module, emit a String array literal of classes as a field within the generated class
 
    Enumeration e = getModules().elements ( );

    while (e.hasMoreElements ( )) {
      Object obj = e.nextElement ( );

      // A null entry or one that is not ModuleAttributes gets no slot in either stack, so the two
      // stacks stay the same length.
      if (obj != null && obj instanceof ModuleAttributes) {
        ModuleAttributes thisModule = (ModuleAttributes) obj;
        Identifier moduleName = thisModule.getName ( );
        Identifier baseName = thisModule.getGenFileBaseName ( );
        ExpressionStack elts = new ExpressionStack(thisModule.classes.size ( ));
        Enumeration f = thisModule.classes.elements ( );
    
        while (f.hasMoreElements ( )) {
          Object thisobj = f.nextElement ( );
    
          if (thisobj != null && thisobj instanceof Identifier) {
            // Class names are written in slash form, so a name a.b.C becomes the literal "a/b/C".
            // Entries that are not Identifiers are dropped.
            elts.push(Syntax.make(((Identifier) thisobj).getName ( ).toString ( ).replace('.','/')));
          }
        }
       
        // The array of literals is sorted in place by QuickSort before it becomes the field's
        // initialiser.
        Expression[] elmVector = elts.toArray ( ); 

        // sort the class names
        new QuickSort(elmVector);

        // Each module becomes a public static String[] field, named by the module's generated file
        // base name and initialised with the sorted literals. Its name is pushed so that
        // packageClasses refers to the field by identifier.
        builder.getSource().add(new SourceField(0,null,null,Modifier.PUBLIC|Modifier.STATIC,Type.tArray(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),Identifier.lookup("lang")),Identifier.lookup("String")))),baseName,null,null,
                                                new ArrayExpression(0,(new ExpressionStack(1)).push(elmVector).toArray())
                                               ));
        fileStack.push(new IdentifierExpression(0,baseName));
        // The unnamed package maps to an empty prefix. Any other module name becomes a slash path
        // with a trailing slash, so a.b.c gives "a/b/c/".
        packageStack.push(Syntax.make(moduleName == unnamedPackage ? "" : (moduleName.toString ( )).replace('.','/') + "/" ));
      }
    }
 
    // packageClasses is a String[][] whose elements are references to the per-module fields, and
    // packages is the matching String[] of prefixes.
    builder.getSource ( ).add(new SourceField(0,null,null,Modifier.PUBLIC|Modifier.STATIC,Type.tArray(Type.tArray(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),Identifier.lookup("lang")),Identifier.lookup("String"))))),Identifier.lookup("packageClasses"),null,null,
                                               new ArrayExpression(0,(new ExpressionStack(1)).push(fileStack.toArray()).toArray())
                                              ));

    builder.getSource ( ).add(new SourceField(0,null,null,Modifier.PUBLIC|Modifier.STATIC,Type.tArray(Type.tType(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"),Identifier.lookup("lang")),Identifier.lookup("String")))),Identifier.lookup("packages"),null,null,
                                               new ArrayExpression(0,(new ExpressionStack(1)).push(packageStack.toArray()).toArray())
                                              ));

    // The class is placed in oracle.jaccelerator.server, with imports of java.io,
    // java.sql.SQLException and oracle.sql.BLOB for the types used in the generated method
    // signatures.
    builder.inPackage("oracle.jaccelerator.server");
    builder.emitImportPackage("java.io");
    builder.emitImportClass("java.sql.SQLException");
    builder.emitImportClass("oracle.sql.BLOB");
    builder.emit ( "Full class list" );
  }
}
