/*
 * Tests ConnectionFactory and FindPackageClasses against rows the tests insert into ALL_OBJECTS,
 * and runs MakefileMaker as a separate JVM. Each test gets a fresh temporary folder. home points
 * the dbserver.home property at that folder, so each test's inserted rows stay out of the other
 * tests. clear removes that property and connection.driver afterwards, so no test inherits
 * another's settings. The MakefileMaker run gets the home through the DBSERVER_HOME environment
 * variable instead, because the child process does not see this JVM's system properties.
 */
package oracle.jaccelerator.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ConnectionFactory and FindPackageClasses on the database server stand-in, and MakefileMaker's pkg.* import. */
class ClientTest {

  @TempDir Path dir;

  @BeforeEach void home() {
    System.setProperty("dbserver.home", dir.resolve("home").toString());
  }

  @AfterEach void clear() {
    System.clearProperty("dbserver.home");
    System.clearProperty("connection.driver");
  }

  /**
   * Inserts one row of owner, name, type and status, in that column order. Names use slashes, as
   * in a/b/C, and owners are in upper case, while logins pass lower-case scott.
   */
  static void add(Connection c, String owner, String name, String type, String status) throws SQLException {
    try (PreparedStatement st = c.prepareStatement("INSERT INTO ALL_OBJECTS VALUES(?, ?, ?, ?)")) {
      st.setString(1, owner);
      st.setString(2, name);
      st.setString(3, type);
      st.setString(4, status);
      st.executeUpdate();
    }
  }

  /**
   * For package a/b and user scott, only C and D qualify: E sits in a subpackage, F's package only
   * starts with a/b, G is a source and not a class, and H belongs to BLAKE. Passing true also
   * drops the INVALID D, and the expected arrays fix the order as C then D.
   */
  @Test void findsTheClassesOfOnePackageOnly() throws Exception {
    Connection c = ConnectionFactory.getConnection("scott", "tiger");
    add(c, "SCOTT", "a/b/C", "JAVA CLASS", "VALID");
    add(c, "SCOTT", "a/b/D", "JAVA CLASS", "INVALID");
    add(c, "SCOTT", "a/b/c/E", "JAVA CLASS", "VALID");
    add(c, "SCOTT", "a/bc/F", "JAVA CLASS", "VALID");
    add(c, "SCOTT", "a/b/G", "JAVA SOURCE", "VALID");
    add(c, "BLAKE", "a/b/H", "JAVA CLASS", "VALID");
    FindPackageClasses all = new FindPackageClasses(c, "a/b", "scott", false);
    all.doit();
    assertArrayEquals(new String[] {"a/b/C", "a/b/D"}, all.getClasses());
    FindPackageClasses valid = new FindPackageClasses(c, "a/b", "scott", true);
    valid.doit();
    assertArrayEquals(new String[] {"a/b/C"}, valid.getClasses());
    ConnectionFactory.closeConnection(c);
    assertTrue(c.isClosed());
    // closeConnection must accept null without throwing.
    ConnectionFactory.closeConnection(null);
  }

  /**
   * The part of the password after @ chooses the server, so tiger@remote with the thin driver must
   * create home/remote and not home/local. An unknown driver name must fail with SQLException.
   */
  @Test void aliasAndDriverChooseTheServer() throws Exception {
    System.setProperty("connection.driver", "thin");
    Connection c = ConnectionFactory.getConnection("scott", "tiger@remote");
    add(c, "SCOTT", "a/b/C", "JAVA CLASS", "VALID");
    c.close();
    assertTrue(new File(dir.toFile(), "home/remote").isDirectory());
    assertFalse(new File(dir.toFile(), "home/local").exists());
    System.setProperty("connection.driver", "nosuch");
    assertThrows(SQLException.class, () -> ConnectionFactory.getConnection("scott", "tiger@remote"));
  }

  /** Runs MakefileMaker on app.classes in dir with the server home given. */
  String makefileMaker(Path home, String option) throws Exception {
    // The child uses this JVM's class path to find MakefileMaker. redirectErrorStream merges its
    // error output into the captured text, and reading all output before waitFor keeps the child
    // from blocking on a full pipe.
    ProcessBuilder pb = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
        "oracle.jaccelerator.MakefileMaker", "-user", "scott/tiger", option, "app.classes");
    pb.environment().put("DBSERVER_HOME", home.toString());
    Process p = pb.directory(dir.toFile()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    // Appending the exit code lets a caller check the text and the status in one string, e.g. one
    // ending in exit 0.
    return out + "exit " + p.waitFor();
  }

  @Test void makefileMakerImportsPackagesFromTheServer() throws Exception {
    Connection c = ConnectionFactory.getConnection("scott", "tiger");
    add(c, "SCOTT", "a/b/C", "JAVA CLASS", "VALID");
    add(c, "SCOTT", "a/b/D", "JAVA CLASS", "INVALID");
    c.close();
    // Classes of a.b exist on the server and classes of q do not. With -excludeInvalidClasses, D
    // must be left out of a_b.cfg, while q gives only a message, no q.cfg and exit 0.
    Files.writeString(dir.resolve("app.classes"), "import a.b.*;\nimport q.*;\n");
    String out = makefileMaker(dir.resolve("home"), "-excludeInvalidClasses");
    assertTrue(out.contains("no classes of package q found on the server") && out.endsWith("exit 0"), out);
    String cfg = Files.readString(dir.resolve("a_b.cfg"));
    assertTrue(cfg.contains("class C ") && !cfg.contains("class D "), cfg);
    assertFalse(Files.exists(dir.resolve("q.cfg")));
    // With a plain file given as the server home, connecting is expected to fail, giving the can
    // not connect message and a nonzero exit.
    out = makefileMaker(dir.resolve("app.classes"), "-excludeInvalidClasses");
    assertTrue(out.contains("can not connect") && !out.endsWith("exit 0"), out);
  }
}
