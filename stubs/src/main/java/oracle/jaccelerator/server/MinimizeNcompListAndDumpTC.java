/*
 * Stand-in for the server class that sorts the classes of a class list (written by
 * ClassListLoaderGenerator) by their native-code state in the database server stand-in.
 */
package oracle.jaccelerator.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.aurora.server.tools.Server;
import oracle.sql.BLOB;

public class MinimizeNcompListAndDumpTC {

  static final String[] states = {"NOT_LOADED", "INVALID", "ALREADY_NCOMPED", "NEED_NCOMPING"};

  BLOB blob;

  /** The stand-in finds a class's library by the name recorded at install, so libPrefix and DLLExtension go unused. */
  public MinimizeNcompListAndDumpTC(BLOB blob, String libPrefix, String DLLExtension) {
    this.blob = blob;
  }

  /**
   * Writes "a/b/C STATE" to the BLOB for each class packages[k] + packageClasses[k][i] of the
   * schema: NOT_LOADED, INVALID, ALREADY_NCOMPED (enabled native code whose library is in the
   * server's library folder; never with force) or NEED_NCOMPING. Returns the counts.
   */
  public String listClassesAndDumpTC(String[][] packageClasses, String[] packages, String schema,
                                     boolean force) throws SQLException, IOException {
    Connection c = Server.connection();
    PrintStream out = new PrintStream(blob.getBinaryOutputStream(), true);
    int[] counts = new int[states.length];
    try (PreparedStatement loaded = c.prepareStatement
         ("SELECT STATUS FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?");
         PreparedStatement ncomped = c.prepareStatement
         ("SELECT LIBRARY FROM NCOMP_CLASSES WHERE OWNER = ? AND CLASS_NAME = ? AND ENABLED")) {
      for (int k = 0; k < packages.length; k++) {
        for (String cls : packageClasses[k]) {
          String name = packages[k] + cls;
          loaded.setString(1, schema.toUpperCase());
          loaded.setString(2, name);
          loaded.setString(3, "JAVA CLASS");
          ncomped.setString(1, schema.toUpperCase());
          ncomped.setString(2, name);
          ResultSet rs = loaded.executeQuery();
          ResultSet lib = ncomped.executeQuery();
          int state = !rs.next() ? 0 : "INVALID".equals(rs.getString(1)) ? 1
            : !force && lib.next() && new File(Server.libDir(), lib.getString(1)).isFile() ? 2 : 3;
          counts[state]++;
          out.println(name + " " + states[state]);
        }
      }
    }
    StringBuilder res = new StringBuilder("Classes:");
    for (int i = 0; i < states.length; i++) {
      res.append(" ").append(states[i]).append(" ").append(counts[i]).append(i + 1 < states.length ? "," : "");
    }
    return res.toString();
  }
}
