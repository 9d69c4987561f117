/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.SourceClass: small working
 * replacement, written from its callers in oracle.jaccelerator. A class built in memory: package
 * (the one last set, none when null), imports, doc comment, modifiers, "class N extends S
 * implements I" and its members, printed as Java source. finalize(env) defines it in env.
 */
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class SourceClass extends ClassDefinition {

  private Documentation documentation;
  private final int modifiers;
  private final ClassDeclaration superClass;
  private final ClassDeclaration[] interfaces;
  private Identifier classPackage;
  private Imports imports = null;
  private final List<FieldDefinition> members = new ArrayList<>();

  /** outerClass is not used here. */
  public SourceClass(Environment env, int where, ClassDeclaration declaration,
                     Documentation documentation, int modifiers, ClassDeclaration superClass,
                     ClassDeclaration[] interfaces, SourceClass outerClass, Identifier classPackage) {
    super(declaration.getName(), false);
    this.documentation = documentation;
    this.modifiers = modifiers;
    this.superClass = superClass;
    this.interfaces = interfaces;
    this.classPackage = classPackage;
  }

  public SourceClass(Environment env, int where, ClassDeclaration declaration,
                     String documentation, int modifiers, ClassDeclaration superClass,
                     ClassDeclaration[] interfaces, SourceClass outerClass, Identifier classPackage) {
    this(env, where, declaration, new Documentation(documentation), modifiers, superClass,
         interfaces, outerClass, classPackage);
  }

  /** Defines this class in env. */
  public void finalize(Environment env) {
    env.define(this);
  }

  public SourceClass add(Environment env, FieldDefinition f) {
    return add(f);
  }

  public SourceClass add(FieldDefinition f) {
    members.add(f);
    return this;
  }

  public void setClassPackage(Identifier classPackage) {
    this.classPackage = classPackage;
  }

  public void setImports(Imports imports) {
    this.imports = imports;
  }

  public void setDocumentation(Documentation documentation) {
    this.documentation = documentation;
  }

  public void print(SourcePrintStream out) {
    if (classPackage != null) {
      out.println("package " + classPackage + ";");
      out.println();
    }
    if (imports != null) imports.print(out);
    if (documentation != null) documentation.print(out);
    String mods = Modifier.toString(modifiers);
    out.print((mods.isEmpty() ? "" : mods + " ") + "class " + getName().getName());
    if (superClass != null) out.print(" extends " + superClass.getName());
    for (int i = 0; interfaces != null && i < interfaces.length; i++) {
      out.print((i > 0 ? ", " : " implements ") + interfaces[i].getName());
    }
    out.println(" {");
    for (FieldDefinition f : members) f.print(out);
    out.println("}");
  }
}
