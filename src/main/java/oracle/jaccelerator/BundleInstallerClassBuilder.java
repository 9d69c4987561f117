/*
 * Generates Java source for a class named after a project with the suffix _BundleInstaller and
 * extending Installer. Its runAndReport creates and runs each installer class that was found and
 * returns a count summary. run takes the project name from the first argument, defaulting to
 * "project". It gathers installer file names either from the remaining arguments or from the
 * current directory. addCallInstallerStatement turns each existing file into a statement run(new
 * X()). These statements are spliced into runAndReport, and the class is written through the
 * inherited emit.
 */
package oracle.jaccelerator;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Date;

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
import oracle.aurora.ncomp.jvmc.Translator;
import oracle.aurora.ncomp.tree.AddExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.PostIncExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * Builds up an installer that calls all the dlls wrapped with _Installer
 * By the runtime builder
 */
class BundleInstallerClassBuilder extends Translator {

    /**
     * create a new builder
     * @param args
     */
    public BundleInstallerClassBuilder(String[] args) {
        super(args);
    }

    /**
     * start the build
     * @param args
     */
    public static void main(String[] args) {
        // The constructor passes the arguments to Translator, which supplies the getEnv and
        // getConfiguration that run depends on.
        new BundleInstallerClassBuilder(args).run();

    }

    /**
     * Add a clause to call the named installer if the suffix is correct
     * @param statements statement stack
     * @param name name of file
     * @param suffix suffix to look for
     */
    private void addCallInstallerStatement(StatementStack statements, String name, String suffix) {
        // The suffix filter and the existence check together decide which names become calls; a
        // name that matches the suffix but is absent on disk is only reported. The class name is
        // the file name less ".java" whatever suffix was checked, so "Foo_Installer.java" gives
        // Foo_Installer.
        if (name != null && name.endsWith(suffix)) {
            if (new File(name).exists()) {
                String dll = name.substring(0, name.length() -".java".length());
                // The statement is built as a tree: a no-argument instance creation of that class
                // is passed as the single argument to an unqualified run call. That call resolves
                // to the generated class's own run(Installer).
                Identifier dllClass = Identifier.lookup("" + dll);

                //class name
                IdentifierExpression methodTarget = new IdentifierExpression(0, dllClass);
                //constructor
                NewInstanceExpression construct =
                        new NewInstanceExpression(0, methodTarget,
                                (new ExpressionStack(0)).toArray());
                //run(new installer)
                MethodExpression call =
                        new MethodExpression(0, null, Identifier.lookup("run"),
                                (new ExpressionStack(1)).push(construct).toArray());

                ExpressionStatement s = new ExpressionStatement(0, call);
                //and add
                statements.push(s);
            } else {
                System.out.println("-- skipping non-existent installer: " + name);
            }
        }
    }

    /**
     * run the build
     */
    public void run() {
        // The first argument names both the project and the class, e.g. "demo" gives
        // demo_BundleInstaller; with no arguments the directory listing below is used.
        BatchEnvironment env = getEnv();
        String[] args = getConfiguration().getArgv();
        StatementStack s = new StatementStack(10);
        String projectName;
        if (args.length == 0) {
            projectName = "project";
        } else {
            projectName = args[0];
        }
        Identifier className = Identifier.lookup("" + projectName+ "_BundleInstaller");

        // With explicit file names every name ending in .java is accepted. Only when none are
        // given is the directory listed and filtered to names ending in _Installer.java.
        // dir.list() returns null when the directory cannot be read, and the null check then
        // leaves the statement stack empty.
        if (args.length > 1) {
            for (int i = 1; i < args.length; i++) {
                String fileName = args[i];
                addCallInstallerStatement(s, fileName, ".java");
            }
        } else {//list current directory...
            File dir = new File(System.getProperty("user.dir"));
            String[] files = dir.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    addCallInstallerStatement(s, files[i], "_Installer.java");
                }
            }
        }
        // Declares the public class extending Installer, with two int counters and two methods.
        // run(Installer) passes installer.runAndReport() to installedSuccessfully, adding one to
        // successCount when that is true and to failureCount otherwise. runAndReport holds the
        // gathered statements, then an empty statement, and returns "Installed: N DLLs. Rejected:
        // M". With two successes and one rejection it returns "Installed: 2 DLLs. Rejected: 1".
        SourceClass src = new SourceClass(env, 0,
                new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"),
                        Identifier.lookup("jaccelerator")), className)),
                new Documentation(" \n"
                        + "Install each DLL in a jar bundle\n"
                ),
                Modifier.PUBLIC, new ClassDeclaration(Identifier.lookup("Installer")),
                (new ClassDeclarationStack(0)).toArray(), null,
                Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("jaccelerator"))
        ).add(env,
                new SourceField(0, null, null, 0, Type.tType("I"),
                        Identifier.lookup("successCount"), null, null,
                        null)
        ).add(env,
                new SourceField(0, null, null, 0, Type.tType("I"),
                        Identifier.lookup("failureCount"), null, null,
                        null)
        ).add(env,
                new SourceField(env, null, null, Modifier.PUBLIC,
                        Type.tMethod(Type.tType("V"),
                                (new TypeStack(1)).
                                push(Type.tType(Identifier.lookup("Installer"))).
                                toArray()),
                        Identifier.lookup("run"), (new IdentifierStack(1)).push(Identifier.lookup("installer")).toArray(),
                        (new IdentifierStack(1)).
                                push(Identifier.lookup("Exception")).
                                toArray(),
                        new CompoundStatement(0,
                                (new StatementStack(1)).push(new IfStatement(0,
                                        new MethodExpression(0, null,
                                                Identifier.lookup("installedSuccessfully"),
                                                (new ExpressionStack(1)).push(new MethodExpression(0,
                                                        new IdentifierExpression(0, Identifier.lookup("installer")),
                                                        Identifier.lookup("runAndReport"),
                                                        (new ExpressionStack(0)).toArray())).toArray()),
                                        new CompoundStatement(0,
                                                (new StatementStack(1)).push(
                                                        new ExpressionStatement(0,
                                                                new PostIncExpression(0,
                                                                        new IdentifierExpression(0, Identifier.lookup("successCount"))))).toArray()),
                                        new CompoundStatement(0,
                                                (new StatementStack(1)).push(
                                                        new ExpressionStatement(0,
                                                                new PostIncExpression(0,
                                                                        new IdentifierExpression(0, Identifier.lookup("failureCount"))))).toArray()))).toArray()))
        ).add(env,
                new SourceField(env, null, null, Modifier.PUBLIC,
                        Type.tMethod(Type.tType(Identifier.lookup("String")),
                                (new TypeStack(0)).toArray()),
                        Identifier.lookup("runAndReport"), (new IdentifierStack(0)).toArray(), (new IdentifierStack(1)).push(Identifier.lookup("Exception")).toArray(),
                        new CompoundStatement(0,
                                (new StatementStack(3)).push(s.toArray()).
                                        push(new ExpressionStatement(0, null)).
                                        push(new ReturnStatement(0,
                                                new AddExpression(0,
                                                        new AddExpression(0,
                                                                new AddExpression(0,
                                                                        new StringExpression(0, "Installed: "),
                                                                        new IdentifierExpression(0, Identifier.lookup("successCount"))),
                                                                new StringExpression(0, " DLLs. Rejected: ")),
                                                        new IdentifierExpression(0, Identifier.lookup("failureCount"))))).toArray()))
        );
        //set the package of the source
        src.setClassPackage(Identifier.lookup("oracle.aurora.deploy"));
        //import the jaccelerator server package
        Imports sourceImports = new Imports();
        // Adding the import may throw; the exception is swallowed, and the class is then emitted
        // without that import.
        try {
            sourceImports.addPackage(Identifier.lookup("oracle.jaccelerator.server"));
        } catch (Exception e0) {}
        src.setImports(sourceImports);
        //source file
        SourceFile file = new SourceFile(className + ".java", "Bundle Installer");
        // The class is the only one in a file named after it with ".java", and emit writes it with
        // a header comment carrying the generation time.
        file.add(src);
        //emit
        emit(file, " generated on " + new Date() + " ");
    }
}
