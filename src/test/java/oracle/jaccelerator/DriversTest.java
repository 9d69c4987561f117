package oracle.jaccelerator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The drivers, run as a user runs them: child processes with CLASSPATH, PATH and DBSERVER_HOME set. */
@Timeout(300)
class DriversTest {

  @TempDir Path dir;
  String output;

  @BeforeEach
  void app() throws Exception {
    write("src/a/b/X.java", "package a.b; public class X { public static int f() { return 1; } }");
    write("src/c/Y.java", "package c; public class Y { class Inner {} }");
    write("src/Z.java", "public class Z {}");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.resolve("classes").toString(),
        dir.resolve("src/a/b/X.java").toString(), dir.resolve("src/c/Y.java").toString(), dir.resolve("src/Z.java").toString()));
    assertEquals(0, run(dir, "jar", "cf", "app.jar", "-C", "classes", "."));
  }

  void write(String name, String text) throws Exception {
    Files.createDirectories(dir.resolve(name).getParent());
    Files.writeString(dir.resolve(name), text);
  }

  int run(Path in, String... cmd) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(in.toFile()).redirectErrorStream(true);
    pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
    pb.environment().put("PATH", Paths.get("stubs/bin").toAbsolutePath() + ":" + System.getenv("PATH"));
    pb.environment().put("DBSERVER_HOME", dir.resolve("server").toString());
    Process p = pb.start();
    output = new String(p.getInputStream().readAllBytes());
    return p.waitFor();
  }

  int java(String main, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(List.of("java", "oracle.jaccelerator." + main));
    cmd.addAll(Arrays.asList(args));
    return run(dir, cmd.toArray(new String[0]));
  }

  @Test
  void ncompInstallsThenStatusAndAdminReportAndDisable() throws Exception {
    assertEquals(0, java("Ncomp", "-user", "scott/tiger", "-load", "app.jar"), output);
    assertTrue(output.contains("Installed: 3 DLLs. Rejected: 0"), output);
    assertEquals(3, dir.resolve("server/local/lib").toFile().list().length);

    assertEquals(0, java("Status", "-user", "scott/tiger", "app.jar"), output);
    assertTrue(output.contains("a/b/X ALREADY_NCOMPED") && output.contains("c/Y$Inner ALREADY_NCOMPED"), output);

    assertEquals(0, java("Admin", "-user", "scott/tiger", "-disable", "app.jar"), output);
    assertTrue(output.contains("Disabled: 4 classes."), output);
    assertEquals(0, java("Status", "-u", "scott/tiger", "-output", "st.txt", "app.jar"), output);
    assertTrue(Files.readString(dir.resolve("st.txt")).contains("Z NEED_NCOMPING"));
  }

  @Test
  void ncompInProjectDirWithoutDeployThenDeployInstalls() throws Exception {
    assertEquals(0, java("Ncomp", "-user", "scott/tiger", "-noDeploy", "-deployAsResource", "-o", "out", "-d", "work", "app.jar"), output);
    assertFalse(output.contains("Installed:"), output);
    assertTrue(Files.exists(dir.resolve("work/Makefile")));
    assertFalse(Files.exists(dir.resolve("Makefile")));
    assertEquals(0, run(dir.resolve("work"), "java", "oracle.jaccelerator.Deploy", "-user", "scott/tiger", "out.jar"), output);
    assertTrue(output.contains("Installed: 3 DLLs. Rejected: 0"), output);
  }

  @Test
  void ncompLeavesOutInvalidClassesOfAnImportedPackageOnRequest() throws Exception {
    write("bad/a/b/W.class", "not a class file");
    assertEquals(0, run(dir, "jar", "cf", "bad.jar", "-C", "bad", "."));
    assertEquals(0, run(dir, Paths.get("stubs/bin/loadjava").toAbsolutePath().toString(), "-user", "scott/tiger", "app.jar", "bad.jar"), output);
    write("app.classes", "import a.b.*;\n");
    assertEquals(0, java("Ncomp", "-user", "scott/tiger", "-noDeploy", "app.classes"), output);
    assertTrue(Files.readString(dir.resolve("a_b.cfg")).contains("class W"));
    assertEquals(0, java("Ncomp", "-user", "scott/tiger", "-noDeploy", "-excludeInvalidClasses", "app.classes"), output);
    String cfg = Files.readString(dir.resolve("a_b.cfg"));
    assertTrue(cfg.contains("class X") && !cfg.contains("class W"), cfg);
  }

  @Test
  void badCommandLinesPrintTheirErrorAndUsage() throws Exception {
    assertNotEquals(0, java("Ncomp", "app.jar"));
    assertTrue(output.contains("you must specify -user or -u") && output.contains("Use: NComp"), output);
    assertNotEquals(0, java("Ncomp", "-user", "scott/tiger", "app.txt"));
    assertTrue(output.contains("not one of < file>.jar"), output);
    assertNotEquals(0, java("Ncomp", "-user", "scott/tiger", "-load", "app.classes"));
    assertTrue(output.contains("Can't use -load with < file>.classes"), output);
    assertNotEquals(0, java("Deploy", "-user", "scott/tiger", "app.zip"));
    assertTrue(output.contains("not one of"), output);
  }
}
