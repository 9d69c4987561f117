/*
 * Stand-in for running Java in the database server's VM (main of stubs/bin/dbserver):
 *   dbserver call [-thin|-oci8] -user u/p[@alias] CLASS METHOD [FILE]
 *   dbserver disable [-thin|-oci8] -user u/p[@alias] CLASS
 * call compiles the schema's sources that CLASS needs, runs METHOD (static, or on a new
 * instance; a BLOB parameter gets a BLOB, written afterwards to FILE or standard output) and
 * prints what it returns. disable switches off the installed native code of every class that the
 * class list CLASS (written by ClassListLoaderGenerator) names.
 */
package oracle.aurora.server.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

import oracle.sql.BLOB;

public class DbServer {

  static final String usage = "dbserver call [-thin|-oci8] -user u/p[@alias] CLASS METHOD [FILE]\n"
    + "       dbserver disable [-thin|-oci8] -user u/p[@alias] CLASS";

  public static void main(String[] args) throws Exception {
    String cmd = args.length > 0 ? args[0] : "";
    List<String> rest = Server.parse(args, 1, usage);
    int status = 1;
    Path tmp = Files.createTempDirectory("dbserver");
    try {
      if (cmd.equals("call") && (rest.size() == 2 || rest.size() == 3)) {
        call(load(rest.get(0), tmp), rest.get(1), rest.size() == 3 ? rest.get(2) : null);
        status = 0;
      } else if (cmd.equals("disable") && rest.size() == 1) {
        disable(load(rest.get(0), tmp));
        status = 0;
      } else {
        System.err.println("usage: " + usage);
      }
    } catch (InvocationTargetException e) {
      e.getCause().printStackTrace();
    } catch (Exception e) {
      System.err.println("dbserver: " + e);
    } finally {
      try (Stream<Path> s = Files.walk(tmp)) {
        s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
    System.exit(status);
  }

  /**
   * Writes the schema's sources and valid classes into tmp, compiles the source of the class
   * (javac takes the other sources it needs from the source path; the stand-in jar is on the
   * class path) and loads the class.
   */
  static Class<?> load(String className, Path tmp) throws Exception {
    Path src = tmp.resolve("src"), classes = tmp.resolve("classes");
    try (PreparedStatement st = Server.connection().prepareStatement
         ("SELECT b.OBJECT_NAME, b.OBJECT_TYPE, b.BYTES FROM JAVA_OBJECT_BYTES b JOIN ALL_OBJECTS o"
          + " ON o.OWNER = b.OWNER AND o.OBJECT_NAME = b.OBJECT_NAME AND o.OBJECT_TYPE = b.OBJECT_TYPE"
          + " WHERE b.OWNER = ? AND o.STATUS = ? AND b.OBJECT_TYPE IN (?, ?)")) {
      st.setString(1, Server.user);
      st.setString(2, "VALID");
      st.setString(3, "JAVA SOURCE");
      st.setString(4, "JAVA CLASS");
      ResultSet rs = st.executeQuery();
      while (rs.next()) {
        boolean source = rs.getString(2).equals("JAVA SOURCE");
        Path p = (source ? src : classes).resolve(rs.getString(1) + (source ? ".java" : ".class"));
        Files.createDirectories(p.getParent());
        Files.write(p, rs.getBytes(3));
      }
    }
    Files.createDirectories(classes);
    Path source = src.resolve(className.replace('.', '/') + ".java");
    if (Files.exists(source)) {
      int rc = ToolProvider.getSystemJavaCompiler().run
        (null, null, null, "-nowarn", "-d", classes.toString(), "-sourcepath", src.toString(),
         "-classpath", System.getProperty("java.class.path") + File.pathSeparator + classes,
         source.toString());
      if (rc != 0) throw new Exception("compilation of " + className + " failed");
    }
    return new URLClassLoader(new java.net.URL[] {classes.toUri().toURL()},
                              DbServer.class.getClassLoader()).loadClass(className);
  }

  /** Runs the public method of that name; its BLOB goes to file, or standard output. */
  static void call(Class<?> k, String name, String file) throws Exception {
    for (Method m : k.getMethods()) {
      if (!m.getName().equals(name)) continue;
      Object[] params = new Object[m.getParameterCount()];
      BLOB blob = null;
      for (int i = 0; i < params.length; i++) {
        if (m.getParameterTypes()[i] != BLOB.class) throw new Exception(name + ": parameter " + (i + 1) + " is not a BLOB");
        params[i] = blob = new BLOB();
      }
      Object res = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : k.getDeclaredConstructor().newInstance(), params);
      if (blob != null) {
        try (OutputStream out = file == null ? null : new FileOutputStream(file)) {
          blob.getBinaryStream().transferTo(out == null ? System.out : out);
        }
      }
      if (m.getReturnType() != void.class) System.out.println(res);
      return;
    }
    throw new Exception("no public method " + name + " in " + k.getName());
  }

  /** Disables the native code of the classes packages[k] + packageClasses[k][i]. */
  static void disable(Class<?> k) throws Exception {
    String[] packages = (String[]) k.getField("packages").get(null);
    String[][] packageClasses = (String[][]) k.getField("packageClasses").get(null);
    int n = 0;
    try (PreparedStatement st = Server.connection().prepareStatement
         ("UPDATE NCOMP_CLASSES SET ENABLED = FALSE WHERE OWNER = ? AND CLASS_NAME = ? AND ENABLED")) {
      st.setString(1, Server.user);
      for (int p = 0; p < packages.length; p++) {
        for (String c : packageClasses[p]) {
          st.setString(2, packages[p] + c);
          n += st.executeUpdate();
        }
      }
    }
    System.out.println("Disabled: " + n + " classes.");
  }
}
