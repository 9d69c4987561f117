/*
 * Stand-in for the server side of the native-code installers (oracle.jaccelerator.server.Installer):
 * base class of the generated <pkg>_Installer and <name>_BundleInstaller classes, run in the
 * database server stand-in by dbserver call.
 */
package oracle.jaccelerator.server;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.aurora.server.tools.Server;

public abstract class Installer {

  public abstract String runAndReport() throws Exception;

  /** Reads a report of run: true when the library was installed. */
  public boolean installedSuccessfully(String report) {
    return report != null && report.startsWith("installed ");
  }

  /**
   * Installs the library of a package: checks that it was built for the server's platform
   * ("os name os arch"), finds it (an absolute path, a resource of the schema, or a library
   * already in the server's library folder), copies it into that folder and records each class
   * of moduleClassAttributes (name, library, entry point per class) as installed and enabled.
   * The fragile set is not checked by the stand-in. Returns and prints the report.
   */
  public String run(String packageName, String schema, String library, String platform,
                    String[] fragileSetCheckList, String[] moduleClassAttributes) throws Exception {
    String here = System.getProperty("os.name") + " " + System.getProperty("os.arch");
    File target = new File(Server.libDir(), new File(library).getName());
    Connection c = Server.connection();
    byte[] bytes = null;
    String report = null;
    if (!here.equals(platform)) {
      report = "rejected " + library + ": built for " + platform + ", the server is " + here;
    } else if (new File(library).isAbsolute() && new File(library).isFile()) {
      bytes = Files.readAllBytes(new File(library).toPath());
    } else {
      try (PreparedStatement st = c.prepareStatement
           ("SELECT BYTES FROM JAVA_OBJECT_BYTES WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?")) {
        st.setString(1, schema);
        st.setString(2, library);
        st.setString(3, "JAVA RESOURCE");
        ResultSet rs = st.executeQuery();
        if (rs.next()) {
          bytes = rs.getBytes(1);
        } else if (!target.isFile()) {
          report = "rejected " + library + ": library not found";
        }
      }
    }
    if (report == null) {
      if (bytes != null) {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), bytes);
      }
      try (PreparedStatement st = c.prepareStatement
           ("MERGE INTO NCOMP_CLASSES KEY(OWNER, CLASS_NAME) VALUES(?, ?, ?, TRUE)")) {
        for (int i = 0; i + 2 < moduleClassAttributes.length; i += 3) {
          st.setString(1, schema);
          st.setString(2, moduleClassAttributes[i]);
          st.setString(3, target.getName());
          st.executeUpdate();
        }
      }
      report = "installed " + target.getName() + " for package " + packageName + ": "
        + moduleClassAttributes.length / 3 + " classes";
    }
    System.out.println("-- " + report);
    return report;
  }
}
