/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.Environment: small working
 * replacement, written from its callers in oracle.jaccelerator. Holds the declared classes (one
 * declaration per name) and the defined ones in the order they were first defined; errors go to
 * error(), which each kind of environment handles.
 */
package oracle.aurora.ncomp.java;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Environment {

  private final Map<Identifier, ClassDeclaration> declarations = new HashMap<>();
  private final Map<Identifier, ClassDefinition> definitions = new LinkedHashMap<>();

  public ClassDeclaration getClassDeclaration(Identifier name) {
    return declarations.computeIfAbsent(name, ClassDeclaration::new);
  }

  /** Records a class definition; a class defined again keeps its first definition. */
  public void define(ClassDefinition c) {
    getClassDeclaration(c.getName());
    definitions.putIfAbsent(c.getName(), c);
  }

  public ClassDefinition getDefinition(Identifier name) {
    return definitions.get(name);
  }

  /** The defined classes, in the order of their first definition. */
  public Identifier[] getDefinedClasses() {
    return definitions.keySet().toArray(new Identifier[0]);
  }

  /** Reports an error: a message key and its arguments. */
  public abstract void error(int where, String key, Object... args);
}
