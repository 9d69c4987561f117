/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.javac.SourceField: small working
 * replacement, written from its callers in oracle.jaccelerator. A field (with its initializer) or,
 * built with an Environment and a method type, a method (parameters, throws clause, body), printed
 * as Java source with its modifiers as java.lang.reflect.Modifier bits.
 */
package oracle.aurora.ncomp.javac;

import java.lang.reflect.Modifier;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.Statement;

public class SourceField extends FieldDefinition {

  private final String documentation;
  private final int modifiers;
  private final Type type;
  private final Identifier name;
  private final Identifier[] parameters;
  private final Identifier[] exceptions;
  private final Expression value;
  private final Statement body;

  /** A field; clazz is not used here, value is the initializer or null. */
  public SourceField(int where, ClassDefinition clazz, String documentation, int modifiers,
                     Type type, Identifier name, Identifier[] parameters,
                     Identifier[] exceptions, Expression value) {
    this(documentation, modifiers, type, name, parameters, exceptions, value, null);
  }

  /** A method; env and clazz are not used here, body null gives an abstract method. */
  public SourceField(Environment env, ClassDefinition clazz, String documentation, int modifiers,
                     Type type, Identifier name, Identifier[] parameters,
                     Identifier[] exceptions, Statement body) {
    this(documentation, modifiers, type, name, parameters, exceptions, null, body);
  }

  private SourceField(String documentation, int modifiers, Type type, Identifier name,
                      Identifier[] parameters, Identifier[] exceptions, Expression value,
                      Statement body) {
    this.documentation = documentation;
    this.modifiers = modifiers;
    this.type = type;
    this.name = name;
    this.parameters = parameters;
    this.exceptions = exceptions;
    this.value = value;
    this.body = body;
  }

  public void print(SourcePrintStream out) {
    if (documentation != null) out.println("  /**" + documentation + " */");
    String mods = Modifier.toString(modifiers);
    out.print("  " + (mods.isEmpty() ? "" : mods + " "));
    if (!type.isMethod()) {
      out.print(type + " " + name);
      if (value != null) {
        out.print(" = ");
        value.print(out);
      }
      out.println(";");
      return;
    }
    out.print(type.getReturnType() + " " + name + "(");
    Type[] argTypes = type.getArgumentTypes();
    for (int i = 0; i < argTypes.length; i++) {
      out.print((i > 0 ? ", " : "") + argTypes[i] + " " + parameters[i]);
    }
    out.print(")");
    for (int i = 0; exceptions != null && i < exceptions.length; i++) {
      out.print((i > 0 ? ", " : " throws ") + exceptions[i]);
    }
    if (body == null) {
      out.println(";");
    } else {
      out.print(" ");
      body.print(out);
      out.println();
    }
  }
}
