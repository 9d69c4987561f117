package oracle.jaccelerator.client;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens and closes the connections of the tools to the database server.
 */
public class ConnectionFactory {

  /**
   * Opens jdbc:oracle:DRIVER:@ALIAS as user. The alias follows the first '@' of the password
   * ("tiger@db" gives "db"), "local" when there is none; the driver is the connection.driver
   * system property, oci8 when unset or empty.
   */
  public static Connection getConnection (String user, String password) throws SQLException {
    int at = password.indexOf('@');
    String alias = at >= 0 ? password.substring(at + 1) : "local";
    String driver = System.getProperty("connection.driver", "");
    if (driver.equals("")) {
      driver = "oci8";
    }
    return DriverManager.getConnection("jdbc:oracle:" + driver + ":@" + alias, user,
                                       at >= 0 ? password.substring(0, at) : password);
  }

  /**
   * Closes a connection opened by getConnection. Null, for a connection never opened, is
   * ignored.
   */
  public static void closeConnection (Object connection) throws SQLException {
    if (connection != null) {
      ((Connection) connection).close();
    }
  }
}
