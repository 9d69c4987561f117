package oracle.jaccelerator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The make engine: macros, modifiers, rules, options, suffix actions, the up-to-date check. */
class MakeTest {

  @TempDir Path dir;

  String file(String name, String text) throws Exception {
    Path p = dir.resolve(name);
    Files.writeString(p, text);
    return p.toString();
  }

  /**
   * Runs the engine on the arguments and returns what it printed, runs of blanks as one; the
   * engine goes to made[0].
   */
  Make[] made = new Make[1];
  String run(boolean dlls, String... args) {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      made[0] = dlls ? new MakeDLLs(args) : new Make(args);
    } finally {
      System.setOut(old);
    }
    return buf.toString().replaceAll(" +", " ");
  }

  @Test
  void macrosExpandRecursivelyAndThroughEachModifier() throws Exception {
    String mk = file("Makefile",
        "LIBS = /w/lib/libjox_a.so /w/lib/libjox_b.so\n"
        + "SRC = d/One.c Two.c\n"
        + "ALL = $(SRC) extra\n");
    run(false, "-f", mk);
    Make m = made[0];
    assertEquals("d/One.c Two.c extra", m.expand("$(ALL)", null, null));
    assertEquals("so", m.expand("$(file.extension.dll)", null, null));  // Settings
    assertEquals(System.getProperty("java.home"), m.expand("$(java.home)", null, null));
    assertEquals("<>", m.expand("<$(NO_SUCH_MACRO)>", null, null));
    assertEquals("One.c Two.c", m.expand("$(SRC:f)", null, null));
    assertEquals("One Two", m.expand("$(SRC:b)", null, null));
    assertEquals("D/ONE.C TWO.C", m.expand("$(SRC:u)", null, null));
    assertEquals("d/one.c two.c", m.expand("$(SRC:l)", null, null));
    assertEquals("d/One.o Two.o", m.expand("$(SRC:s/.c/.o/)", null, null));
    assertEquals("d/One.c.bak Two.c.bak", m.expand("$(SRC:+.bak)", null, null));
    assertEquals("lib/libjox_a.so lib/libjox_b.so", m.expand("$(LIBS:f:^\"lib/\")", null, null));
  }

  @Test
  @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void unclosedExpansionsAndReplacementsThatHoldTheirTargetEnd() throws Exception {
    run(false);
    assertEquals("a", made[0].expand("a$", null, null));
    assertEquals("a(b", made[0].expand("a$(b", null, null));
    Make.filterList = new String[] {"", "?"};
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      Make.showFiltered("-user scott/? app.jar");
    } finally {
      System.setOut(old);
      Make.filterList = null;
    }
    assertEquals("-user scott/??? app.jar\n", buf.toString());
  }

  @Test
  void runtimeMacrosAndPatternRules() throws Exception {
    run(false);
    Make m = made[0];
    m.getPatternActions().put("out", new PatternAction("out", "%.in %.h ; cc $@ $* $< ; ls $(*:f)").init(m));
    String[] deps = m.getDependencies("d.x/a.b.out");
    assertArrayEquals(new String[] {"d.x/a.b.in", "d.x/a.b.h"}, deps);
    assertEquals("d.x/a.b.out d.x/a.b d.x/a.b.in d.x/a.b.h", m.expand("$@ $* $<", "d.x/a.b.out", deps));
    assertEquals("d.x/ab", m.expand("$*", "d.x/ab", null));
    String out = run(false, "-n", "-Dexclude.invalid.classes.option=-excludeInvalidClasses",
                     "-Dproject.user.and.password=-user u/p", "app.jar.force", "misc.clean");
    assertTrue(out.contains("command: rm -f package-config-specs.mk package-config-specs-base.mk"), out);
    assertTrue(out.matches("(?s).*command: java .* oracle.jaccelerator.MakefileMaker -user u/p .*"
                           + "-excludeInvalidClasses app.jar\n.*"), out);
    assertTrue(out.contains("command: rm -f Makefile\n"), out);
  }

  @Test
  void optionsSetWhatTheyName() throws Exception {
    String mk = file("Makefile", "A = 1\nt.command = echo hi\n");
    String out = run(true, "-f", mk, "-verbose", "-trace", "-silent", "-DEMPTY", "-DB=$(A)2", "-p");
    Make m = made[0];
    assertTrue(m.getVerbose() && m.getTrace() && m.getSilent());
    assertEquals("", m.getMacros().get("EMPTY"));
    assertEquals("12", m.getMacros().get("B"));
    assertTrue(out.contains("\nB = 12\n") && out.contains("%.clean = rm -f Makefile ;")
               && out.contains(".o: oracle.jaccelerator.CCompileActions"), out);
    out = run(true, "-f", mk, "t.command");
    assertTrue(out.contains("echo hi\nhi\n"), out);
    out = run(true, "-f", mk, "-silent", "t.command");
    assertEquals("hi\n", out);
    assertTrue(run(true, "-n", "-f", mk, "t.command").contains("command: echo hi\n"));
  }

  @Test
  void suffixActionsFindTheirDependenciesAndShowTheirCommandsUnderN() throws Exception {
    String out = run(true, "-n", "-DSCHEMA=S", "-DPASSWORD=p", "-DMODULE_TARGETS=a_b c",
                     "obj/a_b_C.o", "a_b.log", "app_depl.jar", "d/app_depl.deploy", "app_depl.install");
    Make m = made[0];
    assertArrayEquals(new String[] {"a_b_C.c"}, m.getDependencies("obj/a_b_C.o"));
    assertArrayEquals(new String[] {"a_b.cfg"}, m.getDependencies("a_b.log"));
    assertArrayEquals(new String[] {"d/app_depl.jar"}, m.getDependencies("d/app_depl.deploy"));
    assertTrue(out.contains("C Compile command: gcc -c -fPIC -o obj/a_b_C.o a_b_C.c\n"), out);
    assertTrue(out.matches("(?s).*command: java .*Jvmc -dumpClassAttributes -schema S .* a_b.cfg\n.*"), out);
    assertTrue(out.matches("(?s).*command: java .*InstallerMaker .* -libPath /lib/ .* a_b.cfg\n.*"), out);
    assertTrue(out.matches("(?s).*command: java .*BundleInstallerClassBuilder app_depl a_b_Installer.java "
                           + "c_Installer.java\n.*"), out);
    assertTrue(out.contains("command: jar cf app_depl.jar app_depl_BundleInstaller.java a_b_Installer.java"), out);
    assertTrue(out.contains("command: loadjava -oci8 -user S/p d/app_depl.jar\n"), out);
    assertTrue(out.contains("command: dbserver call -oci8 -user S/p oracle.aurora.deploy.app_depl_BundleInstaller"
                            + " runAndReport\n"), out);
    assertEquals(0, m.actionsExecuted);
  }

  @Test
  void compilesAndLinksOnlyWhatIsOutOfDate() throws Exception {
    String a = file("a.c", "int a(void) { return 1; }\n");
    file("b.c", "int b(void) { return 2; }\n");
    String d = dir + "/";
    String mk = file("Makefile", d + "libx.so: " + d + "a.o " + d + "b.o\n"
                     + d + "a.o: " + d + "a.c\n" + d + "b.o: " + d + "b.c\n");
    run(true, "-f", mk, d + "libx.so");
    assertEquals(3, made[0].actionsExecuted);
    assertTrue(new File(d + "libx.so").isFile());
    run(true, "-f", mk, d + "libx.so");
    assertEquals(0, made[0].actionsExecuted);
    new File(a).setLastModified(System.currentTimeMillis() + 2000);
    String out = run(true, "-f", mk, d + "libx.so");
    assertEquals(2, made[0].actionsExecuted);
    assertFalse(out.contains("b.c"), out);
    assertEquals("", run(true, "-f", mk, "no.rule", "none"));
  }
}
