package oracle.jaccelerator.client;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Finds the Java classes of one package in a schema of the server, from its ALL_OBJECTS
 * dictionary.
 */
public class FindPackageClasses {

  Connection connection;
  /** package in slash form, "a/b" */
  String packageName;
  String schema;
  boolean excludeInvalids;

  public FindPackageClasses (Object connection, String packageName, String schema,
                             boolean excludeInvalids) {
    this.connection = (Connection) connection;
    this.packageName = packageName;
    this.schema = schema;
    this.excludeInvalids = excludeInvalids;
  }

  private String[] classes = null;
  /** The classes found by doit, in slash form ("a/b/C"), sorted; null before doit. */
  public String[] getClasses () {
    return classes;
  }

  /** Asks the server for the classes. */
  public void doit () throws SQLException {
    classes = computeClasses();
  }

  /**
   * Classes of the upper-cased schema named "pkg/X": LIKE "pkg/%" but NOT LIKE "pkg/%/%", so
   * sub-packages are left out. '_' and '%' of the package name are escaped for LIKE.
   */
  protected String[] computeClasses () throws SQLException {
    String prefix = packageName.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/";
    PreparedStatement st = connection.prepareStatement
      ("SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OWNER = ? AND OBJECT_TYPE = ?"
       + " AND OBJECT_NAME LIKE ? ESCAPE '\\' AND OBJECT_NAME NOT LIKE ? ESCAPE '\\'"
       + (excludeInvalids ? " AND STATUS <> ?" : "") + " ORDER BY OBJECT_NAME");
    try {
      st.setString(1, schema.toUpperCase());
      st.setString(2, "JAVA CLASS");
      st.setString(3, prefix + "%");
      st.setString(4, prefix + "%/%");
      if (excludeInvalids) {
        st.setString(5, "INVALID");
      }
      Vector v = new Vector();
      ResultSet rs = st.executeQuery();
      while (rs.next()) {
        v.addElement(rs.getString(1));
      }
      String[] res = new String[v.size()];
      v.copyInto(res);
      return res;
    } finally {
      st.close();
    }
  }
}
