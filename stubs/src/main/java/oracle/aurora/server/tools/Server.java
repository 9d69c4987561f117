/*
 * Stand-in for the database server (a host these machines lack): the store and session shared by
 * the stand-in tools loadjava and dbserver, the JDBC driver and the server classes. One H2
 * database per server alias, in $DBSERVER_HOME/<alias>/db (the home is the dbserver.home
 * property, else $DBSERVER_HOME, else ~/.dbserver); libraries installed into
 * $DBSERVER_HOME/<alias>/lib.
 */
package oracle.aurora.server.tools;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Server {

  /** The session of a tool run: schema (upper case), server alias, driver, options. */
  public static String user;
  public static String alias = "local";
  static String driver = "oci8";
  static boolean verbose;
  private static Connection connection;

  static File home() {
    String h = System.getProperty("dbserver.home");
    if (h == null) h = System.getenv("DBSERVER_HOME");
    if (h == null) h = System.getProperty("user.home") + "/.dbserver";
    return new File(h).getAbsoluteFile();
  }

  /** The server's library folder. */
  public static File libDir() {
    return new File(home(), alias + "/lib");
  }

  /** Opens (and creates when new) the database of an alias. */
  public static Connection open(String alias) throws SQLException {
    File dir = new File(home(), alias);
    if (!dir.isDirectory() && !dir.mkdirs()) throw new SQLException("can not create database " + dir);
    Properties p = new Properties();
    p.setProperty("user", "sa");
    p.setProperty("password", "");
    Connection c = new org.h2.Driver().connect("jdbc:h2:" + dir + "/db", p);
    try (Statement s = c.createStatement()) {
      s.execute("CREATE TABLE IF NOT EXISTS ALL_OBJECTS(OWNER VARCHAR(128) NOT NULL,"
                + " OBJECT_NAME VARCHAR(4000) NOT NULL, OBJECT_TYPE VARCHAR(23) NOT NULL,"
                + " STATUS VARCHAR(7), PRIMARY KEY(OWNER, OBJECT_NAME, OBJECT_TYPE))");
      s.execute("CREATE TABLE IF NOT EXISTS JAVA_OBJECT_BYTES(OWNER VARCHAR(128), OBJECT_NAME VARCHAR(4000),"
                + " OBJECT_TYPE VARCHAR(23), BYTES BLOB, PRIMARY KEY(OWNER, OBJECT_NAME, OBJECT_TYPE))");
      s.execute("CREATE TABLE IF NOT EXISTS NCOMP_CLASSES(OWNER VARCHAR(128), CLASS_NAME VARCHAR(4000),"
                + " LIBRARY VARCHAR(4000), ENABLED BOOLEAN, PRIMARY KEY(OWNER, CLASS_NAME))");
    }
    return c;
  }

  /** The session's connection, opened through the JDBC URL of the chosen driver. */
  public static Connection connection() throws SQLException {
    if (connection == null) {
      connection = DriverManager.getConnection("jdbc:oracle:" + driver + ":@" + alias, user, "");
    }
    return connection;
  }

  /**
   * Parses [-thin|-oci8] -user u/p[@alias] [-verbose] [-resolve] into the session and returns the
   * other arguments; without a user, prints the usage and exits with status 1.
   */
  static List<String> parse(String[] args, int from, String usage) {
    List<String> rest = new ArrayList<>();
    for (int i = from; i < args.length; i++) {
      String a = args[i];
      if (a.equals("-thin") || a.equals("-oci8")) driver = a.substring(1);
      else if (a.equals("-verbose")) verbose = true;
      else if (a.equals("-resolve")) { } // every class is checked as it loads anyway
      else if (a.equals("-user") && i + 1 < args.length) {
        String u = args[++i];
        int at = u.indexOf('@');
        if (at >= 0) {
          alias = u.substring(at + 1);
          u = u.substring(0, at);
        }
        user = (u.indexOf('/') >= 0 ? u.substring(0, u.indexOf('/')) : u).toUpperCase();
      } else rest.add(a);
    }
    if (user == null || user.equals("")) {
      System.err.println("usage: " + usage);
      System.exit(1);
    }
    return rest;
  }
}
