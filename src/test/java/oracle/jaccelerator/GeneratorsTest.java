package oracle.jaccelerator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The generator programs, each run as its own process in a fresh directory. */
class GeneratorsTest {

  @TempDir Path dir;

  static final String[] MAKEFILE_MAKER_OPTIONS = {"-user", "scott/tiger", "-stamp", "19af232b200",
    "-libPath", "lib/", "-buildDirName", "obj", "-objFileExtension", "o", "-DLLExtension", "so",
    "-libPrefix", "lib"};

  int run(String main, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", System.getProperty("java.class.path"), main));
    cmd.addAll(Arrays.asList(args));
    return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
        .redirectOutput(dir.resolve("out.txt").toFile()).start().waitFor();
  }

  String read(String name) throws Exception {
    return Files.readString(dir.resolve(name));
  }

  void write(String name, String text) throws Exception {
    Files.createDirectories(dir.resolve(name).getParent());
    Files.writeString(dir.resolve(name), text);
  }

  void jar(String... entries) throws Exception {
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(dir.resolve("app.jar").toFile()))) {
      for (String e : entries) {
        z.putNextEntry(new ZipEntry(e));
        z.closeEntry();
      }
    }
  }

  String[] makefileMaker(String spec) {
    String[] args = Arrays.copyOf(MAKEFILE_MAKER_OPTIONS, MAKEFILE_MAKER_OPTIONS.length + 1);
    args[args.length - 1] = spec;
    return args;
  }

  void assertCompiles(String... sources) {
    List<String> args = new ArrayList<>(List.of("-d", dir.resolve("classes").toString(),
        "-cp", System.getProperty("java.class.path")));
    for (String s : sources) args.add(dir.resolve(s).toString());
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
  }

  @Test
  void makefileMakerWritesMakefileModulesAndLists() throws Exception {
    jar("a/b/C.class", "a/b/C$D.class", "x/Y.class", "Top.class");
    write("lib/definers.classes", "x.Y\n");
    assertEquals(0, run("oracle.jaccelerator.MakefileMaker", makefileMaker("app.jar")));
    String makefile = read("Makefile");
    // the module target depends on its translation log, which MakeDLLs builds from a_b.cfg
    assertTrue(makefile.contains("a_b: a_b.log"), makefile);
    assertTrue(makefile.contains("$(WORK_DIR)/lib/libjox10_19af232b200_scott_a_b.so: $(WORK_DIR)/lib/obj/a_b_C.o \\\n\t$(WORK_DIR)/lib/obj/a_b_C_00024D.o"), makefile);
    assertTrue(makefile.contains("UnnamedPackage.lib: $(WORK_DIR)/lib/libjox10_19af232b200_scott_UnnamedPackage.so"), makefile);
    assertTrue(read("a_b.cfg").contains("package a.b;"));
    assertTrue(read("x.cfg").contains("isDefinersRights = true"));
    assertTrue(read("libjox10_19af232b200_scott_a_b.def").contains("ncfp_a_b_C\n"));
    assertTrue(read("ncfp.c").contains("{\"x/Y\", ncfp_x_Y}"));
    assertTrue(read("package-config-specs.mk").contains("UnnamedPackage.cfg"));
  }

  @Test
  void packageListedInBaseModuleListIsLeftOut() throws Exception {
    jar("a/b/C.class", "x/Y.class");
    write("package-config-specs-base.mk", "# excluded\nPACKAGE_CONFIGS_BASE = a_b.cfg\n");
    assertEquals(0, run("oracle.jaccelerator.MakefileMaker", makefileMaker("app.jar")));
    assertFalse(read("Makefile").contains("a_b:"));
    assertTrue(read("Makefile").contains("x: x.log"));
  }

  @Test
  void classAttributeSpecTakesRootRecordsOnly() throws Exception {
    write("spec.txt", "# Linux amd64\na/b/C ROOT SCOTT D_ab INVOKER\nx/Y REF SCOTT D_cd INVOKER\n");
    assertEquals(0, run("oracle.jaccelerator.MakefileMaker", makefileMaker("spec.txt")));
    assertTrue(read("Makefile").contains("JVMC_C_FILE_LIST = a_b_C.c\n"));
  }

  @Test
  void installerMakerNamesTheLibraryOfTheMakefile() throws Exception {
    write("a_b.cfg", "package a.b;\nclass C extends java.lang.Object {\n}\n");
    write("class_attributes.txt", "# Linux amd64\na/b/C ROOT SCOTT D_ab INVOKER\n");
    assertEquals(0, run("oracle.jaccelerator.InstallerMaker", "-allClasses", "class_attributes.txt",
        "-fragileSet", "class_attributes.txt", "-schema", "scott", "-timestamp", "19af232b200",
        "-libPath", "lib/", "-libPrefix", "lib", "-DLLExtension", "so", "a_b.cfg"));
    String installer = read("a_b_Installer.java");
    assertTrue(installer.contains("libraryName = \"lib/libjox10_19af232b200_scott_a_b.so\""), installer);
    assertTrue(installer.contains("{\"a/b/C\", \"-19af232b200_scott_a_b\", \"ncfp_a_b_C\"}"), installer);
    assertTrue(installer.contains("{\"a/b/C\", \"SCOTT\", \"ab\", \"INVOKER\"}"), installer);
    assertTrue(installer.contains("platformDescription = \"Linux amd64\""));
    assertCompiles("a_b_Installer.java");
  }

  @Test
  void bundleInstallerRunsEachExistingInstaller() throws Exception {
    write("a_Installer.java", "");
    assertEquals(0, run("oracle.jaccelerator.BundleInstallerClassBuilder", "app", "a_Installer.java",
        "gone_Installer.java"));
    String bundle = read("app_BundleInstaller.java");
    assertTrue(bundle.contains("run(new a_Installer());"));
    assertFalse(bundle.contains("gone_Installer"));
    assertTrue(read("out.txt").contains("skipping non-existent installer: gone_Installer.java"));
    write("a_Installer.java", "package oracle.aurora.deploy;\nclass a_Installer extends "
        + "oracle.jaccelerator.server.Installer {\n public String runAndReport() { return null; }\n}\n");
    assertCompiles("app_BundleInstaller.java", "a_Installer.java");
  }

  @Test
  void classListLoaderListsSortedClassesPerPackage() throws Exception {
    jar("a/b/Z.class", "a/b/B.class", "Top.class");
    assertEquals(0, run("oracle.jaccelerator.ClassListLoaderGenerator", "-user", "scott/tiger",
        "-projectSpec", "app", "-libPrefix", "lib", "-DLLExtension", "so", "app.jar"));
    String list = read("app.java");
    assertTrue(list.contains("a_b = {\"B\", \"Z\"};"), list);
    assertTrue(list.contains("UnnamedPackage = {\"Top\"};"), list);
    assertCompiles("app.java");
  }

  @Test
  void missingSpecAndUnreadableAttributesEndInError() throws Exception {
    assertNotEquals(0, run("oracle.jaccelerator.MakefileMaker", makefileMaker("missing.classes")));
    assertTrue(read("out.txt").contains("cant.read missing.classes"));
    write("a_b.cfg", "package a.b;\nclass C {}\n");
    assertNotEquals(0, run("oracle.jaccelerator.InstallerMaker", "-allClasses", "none.txt",
        "-fragileSet", "none.txt", "-schema", "scott", "a_b.cfg"));
    assertTrue(read("out.txt").contains("error during reading none.txt"));
  }
}
