/*
 * Stand-in for the server's JDBC driver: accepts jdbc:oracle:thin:@alias and
 * jdbc:oracle:oci8:@alias and opens that alias's database of the database server stand-in
 * (oracle.aurora.server.tools.Server); no password check.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.aurora.server.tools.Server;

public class OracleDriver implements Driver {

  static {
    try {
      DriverManager.registerDriver(new OracleDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) {
    return url.startsWith("jdbc:oracle:thin:@") || url.startsWith("jdbc:oracle:oci8:@");
  }

  /** An empty alias is the server "local". */
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    String alias = url.substring(url.indexOf('@') + 1);
    return Server.open(alias.equals("") ? "local" : alias);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() { return 1; }

  public int getMinorVersion() { return 0; }

  public boolean jdbcCompliant() { return false; }

  public Logger getParentLogger() { return Logger.getLogger("oracle.jdbc"); }
}
