/*
 * Generates the Java source of an installer class for one native-compiled module and writes it out
 * through emit. run parses the options, then emitInstaller combines three lazily computed inputs:
 * the class list from the module specification, a fragile-set table read from one file, and a
 * check list of class attributes from the all-classes file, filtered by that table. The generated
 * class extends Installer, implements Action and holds these values in static String fields. Its
 * act, runAndReport and no-argument run methods all lead to one six-argument run call that
 * receives those fields.
 */
package oracle.jaccelerator;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Hashtable;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ClassDeclarationStack;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.jvmc.ModuleSpecification;
import oracle.aurora.ncomp.jvmc.XrefBinaryClass;
import oracle.aurora.ncomp.tree.AddExpression;
import oracle.aurora.ncomp.tree.ArrayExpression;
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.TryStatement;
import oracle.aurora.ncomp.tree.documentation.Documentation;

class InstallerMaker
    extends ProjectMaker
{
    /** main */
    public static void main(String argv[]) {
        // The program title and the raw arguments go into InstallerMakerOptions. Nothing is parsed
        // until run calls parseCommandLine.
        new InstallerMaker(new InstallerMakerOptions("DLL installer builder", argv)).run();
    }

    /** Return the module specification */

    private Identifier[] classes = null;
    public Identifier[] getClasses() {
        // The class list is computed on first use and kept, so the module specification is parsed
        // once. A null result would be recomputed on the next call.
        if(classes == null)
            classes= computeClasses();
        return classes;
    }

    protected Identifier[] computeClasses() {
        return (new ModuleSpecification(this)).parse();
    }


    /* ****************************************************************
     *
     * Driver
     */

    public InstallerMaker(InstallerMakerOptions configuration) {
        super(configuration);
    }

    /** run */
    public void run() {
        try {
            // Options are parsed first because the lazily computed inputs read their file names,
            // schema and timestamp from the options object.
            getOptions().parseCommandLine();
            emitInstaller();
            exit();
        } catch(Error e) {
            e.printStackTrace();
            getEnv().error(0, "fatal.error");
            exit();
        } catch(Exception e) {
            e.printStackTrace();
            getEnv().error(0, "fatal.exception");
            exit();
        }
    }

    /**
     * Prefix that computeClassAttributes removes from each digest by length.
     */
    final static String digestPrefix = "D_";

    /**
     * getClassAttributes runs before getClasses, so the fragile-set and all-classes files are read
     * before the module specification is parsed.
     */
    void emitInstaller() {
        Environment env = getEnv();
        ModuleAttributes m = null;
        Identifier packageToInstall = null;
        Expression[] classAttributes = getClassAttributes();
        Identifier[] classes = getClasses();
        int n = classes.length;
        // Each class pushes three strings (slashed name, library entry, function name), so the
        // list holds 3n entries in class order.
        ExpressionStack classInfoStack = new ExpressionStack(n*4);
        for(int j=0; j<n; ++j) /* for each class */ {
            Identifier className = classes[j];
            Identifier thisPackage = className.getQualifier();
            // The module is named after the first class's package. Later classes leave
            // packageToInstall and m unchanged even if their package differs, and a class without
            // a package maps to unnamedPackage.
            if(m == null) {
                packageToInstall = thisPackage == Constants.idNil? unnamedPackage : thisPackage;
                m = new ModuleAttributes(packageToInstall, this);
            }
            XrefBinaryClass xbc = XrefBinaryClass.lookup(env.getClassDeclaration(className));
            // The first entry is the class name with slashes, so a.b.C becomes a/b/C.
            classInfoStack.push(Syntax.make(className.toString().replace('.','/')));
            // The second entry is a dash, the timestamp option and the class library's logical
            // name. For classes without a package, the unnamed package name is appended.
            classInfoStack.push(Syntax.make("-" + getInstallerOptions().getTimestamp() +
                                            getNameMapper().classLibraryLogicalName(xbc).toString() +
                                             (thisPackage == Constants.idNil? unnamedPackage.toString() : "")
                                            ));
            // The third entry is the name of the class's function-pointer function, from the name
            // mapper.
            classInfoStack.push(Syntax.make(getNameMapper().classFptrFunc(xbc).toString()));
        }
        Expression[] classInfo = classInfoStack.toArray();

        // Value of the generated libraryName field: the module library's relative path name as a
        // string.
        Expression libraryName = Syntax.make(m.getLibraryRelativePathName().toString());

        // The installer class name is the module target name plus _Installer. It also names the
        // emitted .java file.
        Identifier installerName = Identifier.lookup("" +
                                                     m.targetName() +
                                                     "_Installer");
        String fileName = getInstallerOptions().getAllClasses();
        String platformDescription = null;
        // The platform description is the first line of class_attributes.txt in the working
        // directory, with a leading "# " removed, so "# abc def" gives "abc def". An empty file
        // makes readLine return null, the startsWith call then throws, and the catch turns that
        // into an Error.
        try (FileInputStream in = new FileInputStream("class_attributes.txt")) {
            DataInputStream din = new DataInputStream(in);
            platformDescription = din.readLine();
            if(platformDescription.startsWith("# ")) {
                platformDescription = platformDescription.substring(2);
            }
        } catch(Exception e) {
            throw new Error("error during reading " + fileName + ": " + e);
        }
        // Declares public class oracle.jaccelerator.<installerName> extending Installer and
        // implementing Action, with a short class documentation comment. The static fields are
        // packageName, schema upper-cased, libraryName, platformDescription, fragileSetCheckList
        // (four strings per kept fragile class) and moduleClassAttributes (three strings per
        // module class). act calls runAndReport and returns null. runAndReport returns the
        // six-argument run applied to those fields in that order. The no-argument run calls
        // runAndReport and prints any Exception, prefixed with "-- e: ", plus its stack trace to
        // System.out.
        SourceClass installerClass = new SourceClass
            (env, 0,
             new ClassDeclaration(
                                  Identifier.lookup(
                                                    Identifier.lookup(
                                                                      Identifier.lookup("oracle"),
                                                                      Identifier.lookup("jaccelerator")),
                                                    installerName)),
             new Documentation(
                               " \n" +
                               "DLL Installer\n"),
             Modifier.PUBLIC,
             new ClassDeclaration(Identifier.lookup("Installer")),
             new ClassDeclarationStack(1)
             .push(new ClassDeclaration(Identifier.lookup("Action")))
             .toArray(),
             null,
             Identifier.lookup(
                               Identifier.lookup("oracle"),
                               Identifier.lookup("jaccelerator"))
             )
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tType(Identifier.lookup("String")),
                                      Identifier.lookup("packageName"),
                                      null,
                                      null,
                                      Syntax.make(packageToInstall.toString())))
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tType(Identifier.lookup("String")),
                                      Identifier.lookup("schema"),
                                      null,
                                      null,
                                      Syntax.make(getInstallerOptions().getSchema().toUpperCase())))
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tType(Identifier.lookup("String")),
                                      Identifier.lookup("libraryName"),
                                      null,
                                      null,
                                      libraryName))
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tType(Identifier.lookup("String")),
                                      Identifier.lookup("platformDescription"),
                                      null,
                                      null,
                                      Syntax.make(platformDescription)
                                      ))
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tArray(Type.tType(Identifier.lookup("String"))),
                                      Identifier.lookup("fragileSetCheckList"),
                                      null,
                                      null,
                                      new ArrayExpression(0, new ExpressionStack(1).push(classAttributes).toArray())
                                  ))
            .add(env, new SourceField(0, null, null,
                                      Modifier.STATIC,
                                      Type.tArray(Type.tType(Identifier.lookup("String"))),
                                      Identifier.lookup("moduleClassAttributes"),
                                      null,
                                      null,
                                      new ArrayExpression(0, new ExpressionStack(1).push(classInfo).toArray())
                                  ))
            .add(env, new SourceField(env, null, null,
                                      Modifier.PUBLIC,
                                      Type.tMethod(Type.tType(Identifier.lookup("String")),
                                                   (new TypeStack(0)).toArray()),
                                      Identifier.lookup("act"),
                                      (new IdentifierStack(0)).toArray(),
                                      (new IdentifierStack(1))
                                      .push(Identifier.lookup("Exception"))
                                      .toArray(),
                                      new CompoundStatement
                                      (0,(new StatementStack(2))
                                       .push(new ExpressionStatement
                                             (0,
                                              new MethodExpression
                                              (0,
                                               null,
                                               Identifier.lookup("runAndReport"),
                                               new ExpressionStack(0)
                                               .toArray())))
                                       .push(new ReturnStatement(
                                                                 0,
                                                                 new NullExpression(0)))
                                       .toArray())))
            .add(env, new SourceField(env, null, null,
                                      Modifier.PUBLIC,
                                      Type.tMethod(Type.tType(Identifier.lookup("String")),
                                                   (new TypeStack(0)).toArray()),
                                      Identifier.lookup("runAndReport"),
                                      (new IdentifierStack(0)).toArray(),
                                      (new IdentifierStack(1))
                                      .push(Identifier.lookup("Exception"))
                                      .toArray(),
                                      new CompoundStatement
                                      (0,(new StatementStack(1))
                                       .push(new ReturnStatement
                                             (0,
                                              new MethodExpression
                                              (0,
                                               null,
                                               Identifier.lookup("run"),
                                               new ExpressionStack(6)
                                               .push(new IdentifierExpression(0, Identifier.lookup("packageName")))
                                               .push(new IdentifierExpression(0, Identifier.lookup("schema")))
                                               .push(new IdentifierExpression(0, Identifier.lookup("libraryName")))
                                               .push(new IdentifierExpression(0, Identifier.lookup("platformDescription")))
                                               .push(new IdentifierExpression(0, Identifier.lookup("fragileSetCheckList")))
                                               .push(new IdentifierExpression(0, Identifier.lookup("moduleClassAttributes")))
                                               .toArray())))
                                       .toArray())))
            .add(env, new SourceField(env, null, null,
                                      Modifier.PUBLIC,
                                      Type.tMethod(Type.tType("V"),
                                                   (new TypeStack(0)).toArray()),
                                      Identifier.lookup("run"),
                                      (new IdentifierStack(0)).toArray(),
                                      (new IdentifierStack(0)).toArray(),
                                      new CompoundStatement
                                      (0,(new StatementStack(1))
                                       .push(new TryStatement
                                             (0,
                                              new CompoundStatement
                                              (0,
                                               new StatementStack(1)
                                               .push
                                               (new ExpressionStatement
                                                (0,
                                                 new MethodExpression
                                                 (0,
                                                  null,
                                                  Identifier.lookup("runAndReport"),
                                                  new ExpressionStack(0)
                                                  .toArray())))
                                               .toArray()),
                                              new StatementStack(1)
                                              .push
                                              (new CatchStatement
                                               (0,
                                                new IdentifierExpression(0, Identifier.lookup("Exception")),
                                                Identifier.lookup("e"),
                                                new CompoundStatement
                                                (0,
                                                 new StatementStack(2)
                                                 .push
                                                 (new ExpressionStatement
                                                  (0,
                                                   new MethodExpression
                                                   (0,
                                                    new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("System")),
                                                                        Identifier.lookup("out")),
                                                    Identifier.lookup("println"),
                                                    new ExpressionStack(1)
                                                    .push(new AddExpression
                                                          (0,
                                                           new StringExpression(0,"-- e: "),
                                                           new IdentifierExpression(0,
                                                                                    Identifier.lookup("e"))))
                                                    .toArray())))
                                                 .push(new ExpressionStatement
                                                       (0,
                                                        new MethodExpression
                                                        (0,
                                                         new IdentifierExpression(0, Identifier.lookup("e")),
                                                         Identifier.lookup("printStackTrace"),
                                                         new ExpressionStack(1)
                                                         .push(new FieldExpression(0,
                                                                                   new IdentifierExpression(0, Identifier.lookup("System")),
                                                                                   Identifier.lookup("out")))
                                                         .toArray())))

                                                 .toArray())))
                                               .toArray())

                                              )
                                       .toArray())

                                      )
                             )
        ;
        installerClass.setClassPackage(Identifier.lookup("oracle.aurora.deploy"));

        // Imports for the generated source. Any exception while adding them is swallowed, and the
        // imports added up to that point are still set on the class.
        Imports imports = new Imports();
        try {
            imports.addPackage (Identifier.lookup("java.io"));
            imports.addPackage (Identifier.lookup("oracle.jaccelerator.server"));
            imports.addPackage (Identifier.lookup("oracle.jdbc.driver"));
            imports.addClass(Identifier.lookup("java.sql.SQLException"));
            imports.addClass(Identifier.lookup("oracle.aurora.rdbms.Handle"));
            imports.addClass(Identifier.lookup("oracle.aurora.rdbms.ClassHandle"));
            imports.addClass(Identifier.lookup("oracle.aurora.rdbms.ResourceHandle"));
            imports.addClass(Identifier.lookup("oracle.aurora.rdbms.Schema"));
            imports.addClass(Identifier.lookup("oracle.aurora.server.tools.loadjava.Deploy.Action"));
        }catch(Exception ex) { }
        installerClass.setImports(imports);

        // The file name follows the installer class, e.g. X_Installer.java, and its description
        // names the package being installed.
        SourceFile sourceFile = new SourceFile(installerName.toString() + ".java",
                                        "Installer for DLL " + packageToInstall);
        sourceFile.add(installerClass);
        // The header text records the generation time from new Date().
        emit(sourceFile, " generated on " + new Date() + " ");
        
    }
    /**
     * Casts the configuration to the installer options, which supply the all-classes and
     * fragile-set file names, the schema and the timestamp.
     */
    InstallerMakerOptions getInstallerOptions() {
        return (InstallerMakerOptions) getConfiguration();
    }
    /**
     * Kinds that mark an entry as root or referenced. computeClassAttributes compares them with
     * ==, so a match needs the tokenizer to yield these same Identifier objects.
     */
    static Identifier rootKind = Identifier.lookup("ROOT");
    static Identifier referencedKind = Identifier.lookup("REF");

    /** Return the class attributes check list */

    private Expression[] classAttributes = null;
    public Expression[] getClassAttributes() {
        // The check list is computed once and kept. Its first computation also triggers the
        // fragile-set read.
        if(classAttributes == null)
            classAttributes = computeClassAttributes();
        return classAttributes;
    }

    /**
     * Reads entries until one has a null name and keeps only ROOT or REF entries whose name is a
     * fragile-set key. For each kept entry it pushes name, schema, digest and definer value, so
     * the result holds four strings per kept entry, in file order.
     */
    protected Expression[] computeClassAttributes() {
        ExpressionStack es = new ExpressionStack(10);
        String fileName = getInstallerOptions().getAllClasses();
        try (FileInputStream in = new FileInputStream(fileName)) {
            ClassAttributeListFileTokenizer tz = new ClassAttributeListFileTokenizer(in);
            for(;;) {
                // Each ClassAttributeList reads its fields from the shared tokenizer, so entries
                // are consumed one after another.
                ClassAttributeList s = new ClassAttributeList(tz);
                Identifier name = s.name;
                if(name == null)
                    break;
                Identifier kind = s.kind;
                boolean isRoot = kind == rootKind || kind == referencedKind;
                // Fragile-set keys use slashes, so an entry named a/b/C matches a fragile class
                // listed as a.b.C.
                if(isRoot && getFragileSet().get(name) != null) {
                    es.push(Syntax.make(s.name.toString()));
                    es.push(Syntax.make(s.schema.toString()));
                    // substring drops as many leading characters as digestPrefix has (two),
                    // without checking that they are D_, so D_xyz gives xyz. A digest shorter than
                    // two characters throws, and the catch turns that into an Error.
                    es.push(Syntax.make(s.digest.toString().substring(digestPrefix.length())));
                    es.push(Syntax.make(s.definerValue.toString()));
                }
            }
            return es.toArray();
        } catch(Exception e) {
            // Any read or parse failure becomes an Error, which run reports as fatal.error.
            throw new Error("error during reading " + fileName + ": " + e);
        }
    }

    private Hashtable fragileSet = null;
    public Hashtable getFragileSet() {
        if(fragileSet == null)
            fragileSet = computeFragileSet();
        return fragileSet;
    }

    /**
     * Maps each identifier in the fragile-set file, in slash form, to the identifier as read, so
     * a.b.C is stored under a/b/C. A repeated name overwrites the same key, and every name read is
     * printed to System.out.
     */
    protected Hashtable computeFragileSet() {
        Hashtable h = new Hashtable();
        String fileName = getInstallerOptions().getFragileSet();
        try (FileInputStream in = new FileInputStream(fileName)) {
            // The attribute-list tokenizer is used through its ClassListFileTokenizer supertype
            // and read as plain identifiers until nextIdentifier returns null.
            ClassListFileTokenizer tz = new ClassAttributeListFileTokenizer(in);
            for(;;) {
                Identifier s = tz.nextIdentifier();
                if(s == null)
                    break;
                System.out.println("-- fragileSet name: " + s);
                h.put(Identifier.lookup(
                                        s.toString().replace('.','/')),
                      s);
            }
            return h;
        } catch(Exception e) {
            // Any failure opening or reading the fragile-set file becomes an Error, which stops
            // emitInstaller before any source is emitted.
            throw new Error("error during reading " + fileName + ": " + e);
        }
    }

}
