/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.java.Type: small working
 * replacement, written from its callers in oracle.jaccelerator. A Java type; toString is its
 * source spelling ("void", "int", "java.lang.String", "a.b.C[]"). A method type also has its
 * return and argument types.
 */
package oracle.aurora.ncomp.java;

public class Type {

  private static final String primitiveCodes = "VZBCSIJFD";
  private static final String[] primitiveNames =
    {"void", "boolean", "byte", "char", "short", "int", "long", "float", "double"};

  private final String spelling;
  private final Type returnType;
  private final Type[] argumentTypes;

  private Type(String spelling, Type returnType, Type[] argumentTypes) {
    this.spelling = spelling;
    this.returnType = returnType;
    this.argumentTypes = argumentTypes;
  }

  /** A primitive type by its signature letter, e.g. "V" void, "Z" boolean, "I" int. */
  public static Type tType(String signature) {
    int k = primitiveCodes.indexOf(signature);
    if (signature.length() != 1 || k < 0) {
      throw new IllegalArgumentException("not a primitive type signature: " + signature);
    }
    return new Type(primitiveNames[k], null, null);
  }

  /** The class type of this name. */
  public static Type tType(Identifier className) {
    return new Type(className.toString(), null, null);
  }

  public static Type tArray(Type element) {
    return new Type(element + "[]", null, null);
  }

  public static Type tMethod(Type returnType, Type[] argumentTypes) {
    StringBuilder b = new StringBuilder(returnType + "(");
    for (int i = 0; i < argumentTypes.length; i++) {
      b.append(i > 0 ? ", " : "").append(argumentTypes[i]);
    }
    return new Type(b.append(")").toString(), returnType, argumentTypes);
  }

  public boolean isMethod() {
    return returnType != null;
  }

  public Type getReturnType() {
    return returnType;
  }

  public Type[] getArgumentTypes() {
    return argumentTypes;
  }

  public String toString() {
    return spelling;
  }
}
