/*
 * Turns one specification file into class declarations registered in the environment, picking a
 * reader by file suffix. A .classes file goes to the inherited reader, .jar and .zip files go
 * through their zip entries, and anything else is read as a class attribute list. Each reader ends
 * in addClassDecl. Read failures are reported to the environment as cant.read rather than thrown.
 */
package oracle.jaccelerator;

import java.util.Enumeration;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.jvmc.ModuleSpecification;
import oracle.aurora.ncomp.jvmc.ModuleSpecificationEnvironment;

class ProjectMakerModuleSpecification extends ModuleSpecification {

  ProjectMakerModuleSpecification (ProjectMaker pm) {
    super(pm);
  }

  /**
   * Supplies the environment subclass tied to the driver, which is cast to ProjectMaker.
   */
  protected ModuleSpecificationEnvironment computeEnv () {
    return new ProjectMakerModuleSpecificationEnvironment((ProjectMaker)getDriver());
  }

  /**
   * Looks up the declaration for the name and wraps it in a SourceClass whose package is the
   * name's qualifier, then finalizes it in env.
   */
  static void addClassDecl (Environment env, Identifier className) {
    ClassDeclaration cd = env.getClassDeclaration(className);
    new SourceClass(env, 0, cd, "generated", 0, null, null, null, className.getQualifier()).finalize(env);
  }

  protected void parseClassSpecsFrom (String fileName) {
    // The suffix keeps its dot. A name with no dot gets ".unknown" and so falls through to the
    // attribute list format.
    int dotIdx = fileName.lastIndexOf('.');
    String fileSuffix = (dotIdx < 0) ? (".unknown") : fileName.substring(dotIdx);
    if (fileSuffix.equals(".classes")) {
      // NCOMP default format
      super.parseClassSpecsFrom(fileName);
    } else if (fileSuffix.equals(".jar")) {
      parseClassSpecsFromZipFile(fileName);
    } else if (fileSuffix.equals(".zip")) {
      parseClassSpecsFromZipFile(fileName);
    } else {
      parseClassSpecsFromClassAttributesFileFormat(fileName);
    }
  }

  protected void parseClassSpecsFromZipFile (String fileName) {
    try (java.util.zip.ZipFile f = new java.util.zip.ZipFile(fileName)) {
      Enumeration en = f.entries();
      ModuleSpecificationEnvironment env = getEnv();
      while (en.hasMoreElements()) {
        Object ze = en.nextElement();
        if (ze != null && ze instanceof java.util.zip.ZipEntry) {
          String zeName = ((java.util.zip.ZipEntry)ze).getName();
	  // Only .class and .java entries count. The path minus its suffix becomes a dotted name, so
	  // "a/b/C.class" gives "a.b.C".
	  if (zeName.endsWith(".class") || zeName.endsWith(".java")) {
            String fNameNoDotClass = zeName.substring(0, zeName.lastIndexOf('.'));
            String className = fNameNoDotClass.replace('/', '.');
            Identifier classNameId = Identifier.lookup(className);
            addClassDecl(env, classNameId);
          }
        }
      }
    } catch (java.io.IOException e) {
      getEnv().error(0, "cant.read", fileName);
    }
  }

  static Identifier rootId = Identifier.lookup("ROOT");
  protected void parseClassSpecsFromClassAttributesFileFormat (String fileName) {
    try (java.io.FileInputStream fi = new java.io.FileInputStream(fileName)) {
      ClassListFileTokenizer tokenizer = new ClassListFileTokenizer(fi);
      ModuleSpecificationEnvironment env = getEnv();
      while (true) {
	// Each ClassAttributeList consumes one entry from the tokenizer; a null name marks the end of
	// input.
	ClassAttributeList cas = new ClassAttributeList(tokenizer);
	if (cas.name == null) {
	  return;
	}
        // Only entries whose kind is the ROOT identifier are registered; all others are
        // read and dropped.
        if (cas.kind == rootId) {
          System.out.println("-- root: " + cas.name);
          addClassDecl(env, cas.name);
        }
      }
    } catch (java.io.IOException e) {
      getEnv().error(0, "cant.read", fileName);
    }
  }

}
