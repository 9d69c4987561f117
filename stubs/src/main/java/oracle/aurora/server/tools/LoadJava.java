/*
 * Stand-in for the database server's loadjava tool (main of stubs/bin/loadjava):
 *   loadjava [-thin|-oci8] -user u/p[@alias] [-verbose] [-resolve] files...
 * stores each class, source and resource of jars, zips and single files in the user's schema of
 * the database server stand-in, named in slash form; a class whose bytes are not a class file is
 * INVALID.
 */
package oracle.aurora.server.tools;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadJava {

  public static void main(String[] args) {
    try {
      for (String f : Server.parse(args, 0, "loadjava [-thin|-oci8] -user u/p[@alias] [-verbose] [-resolve] files...")) {
        if (f.endsWith(".jar") || f.endsWith(".zip")) {
          try (ZipFile z = new ZipFile(f)) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
              ZipEntry ze = e.nextElement();
              if (!ze.isDirectory() && !ze.getName().equals("META-INF/MANIFEST.MF")) {
                load(ze.getName(), z.getInputStream(ze).readAllBytes());
              }
            }
          }
        } else {
          load(f, Files.readAllBytes(Paths.get(f)));
        }
      }
      Server.connection().close();
    } catch (Exception e) {
      System.err.println("loadjava: " + e);
      System.exit(1);
    }
  }

  static final Pattern packageLine = Pattern.compile("^\\s*package\\s+([\\w.$]+)\\s*;", Pattern.MULTILINE);

  /** Stores one object, replacing an earlier one of the same name and type. */
  static void load(String file, byte[] bytes) throws Exception {
    String name, type = "JAVA RESOURCE", status = "VALID";
    if (file.endsWith(".class")) {
      type = "JAVA CLASS";
      name = className(bytes);
      if (name == null) {
        status = "INVALID";
        name = file.substring(0, file.length() - ".class".length());
        System.err.println("loadjava: " + file + " is not a class file: class " + name + " is INVALID");
      }
    } else if (file.endsWith(".java")) {
      type = "JAVA SOURCE";
      name = Paths.get(file).getFileName().toString();
      name = name.substring(0, name.length() - ".java".length());
      Matcher m = packageLine.matcher(new String(bytes, "UTF-8"));
      if (m.find()) name = m.group(1).replace('.', '/') + "/" + name;
    } else {
      name = file;
    }
    if (Server.verbose) System.out.println("loading : " + type.toLowerCase() + " " + name + " " + status);
    Connection c = Server.connection();
    try (PreparedStatement o = c.prepareStatement("MERGE INTO ALL_OBJECTS KEY(OWNER, OBJECT_NAME, OBJECT_TYPE) VALUES(?, ?, ?, ?)");
         PreparedStatement b = c.prepareStatement("MERGE INTO JAVA_OBJECT_BYTES KEY(OWNER, OBJECT_NAME, OBJECT_TYPE) VALUES(?, ?, ?, ?)")) {
      for (PreparedStatement s : new PreparedStatement[] {o, b}) {
        s.setString(1, Server.user);
        s.setString(2, name);
        s.setString(3, type);
      }
      o.setString(4, status);
      b.setBytes(4, bytes);
      o.executeUpdate();
      b.executeUpdate();
    }
  }

  /** The slash-form name a class file declares, null when the bytes are not a class file. */
  static String className(byte[] bytes) {
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
      if (in.readInt() != 0xCAFEBABE) return null;
      in.readInt();
      int n = in.readUnsignedShort();
      Object[] pool = new Object[n];
      for (int i = 1; i < n; i++) {
        int tag = in.readUnsignedByte();
        switch (tag) {
          case 1: pool[i] = in.readUTF(); break;
          case 7: pool[i] = in.readUnsignedShort(); break;
          case 8: case 16: case 19: case 20: in.skipBytes(2); break;
          case 15: in.skipBytes(3); break;
          case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.skipBytes(4); break;
          case 5: case 6: in.skipBytes(8); i++; break;
          default: return null;
        }
      }
      in.readUnsignedShort();
      return (String) pool[(Integer) pool[in.readUnsignedShort()]];
    } catch (Exception e) {
      return null;
    }
  }
}
