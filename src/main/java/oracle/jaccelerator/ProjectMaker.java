/*
 * Holds the per-run state of the project translator and derives from it what makefile generation
 * needs. Class names come from parseModuleSpec and are grouped into modules keyed by package. When
 * incremental translation is on, packages named in a module list file are dropped. Credentials,
 * schema, connection, module table, exclude list and definers list are each computed on first
 * request and then cached, so setClasses must run before the first getModules call. exit closes
 * the cached connection before handing off to the superclass.
 */
package oracle.jaccelerator;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Stack;

import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.jvmc.ModuleSpecification;
import oracle.aurora.ncomp.jvmc.TranslationConfiguration;
import oracle.aurora.ncomp.jvmc.Translator;
import oracle.aurora.ncomp.tree.make.MakefileFileReference;

// a class to turn specifications from different sources
// into harmonized representations
class ProjectMaker extends Translator {

  public ProjectMaker (TranslationConfiguration driver) {
    super(driver);
  }

  ProjectMakerOptions getOptions() {
    return (ProjectMakerOptions)getConfiguration();
  }

  /**
   * Set by parseModuleSpec and read once by computeModules; changing it after the module table is
   * cached has no effect on that table.
   */
  private Identifier[] classes = null;
  public void setClasses (Identifier[] classes_) { classes = classes_; }
  public Identifier[] getClasses () {
    return classes;
  }

  // global data: .o file directory
  private Identifier objDirPath = null;
  public void setObjDirPath (Identifier objDirPath_) { objDirPath = objDirPath_; }
  public Identifier getObjDirPath () {
    return objDirPath;
  }

  // global data: current directory
  private String currentDir = null;
  public void setCurrentDir (String currentDir_) { currentDir = currentDir_; }
  public String getCurrentDir () {
    return currentDir;
  }

  // global data: connection
  private String userAndPassword = null;
  /**
   * Computed on first call and cached; the other lazy getters here work the same way, so a compute
   * method that returned null would be rerun on the next call.
   */
  public String getUserAndPassword () {
    if (userAndPassword == null) {
      userAndPassword = computeUserAndPassword();
    }
    return userAndPassword;
  }
  /**
   * Uses the -user option, trimmed; a null or empty option falls back to a built-in default
   * user/password pair.
   */
  protected String computeUserAndPassword () {
    // try set -user first. else scott/tiger
    String res = getOptions().getUser();
    return (res == null || res.equals("")) ? "scott/tiger" : res.trim();
  }

  private String schema = null;
  public String getSchema () {
    if (schema == null) {
      schema = computeSchema();
    }
    return schema;
  }
  /**
   * A non-null schema option wins. Otherwise the schema is the text before the first '/', so "u/p"
   * gives "u". A string with no '/' throws Error.
   */
  protected String computeSchema () {
    // try the configured schema first, else take it from username/password
    String res = getOptions().getSchema();
    if (res != null) {
      return res;
    }
    // get username from username/password
    String up = getUserAndPassword();
    if (up != null && up.indexOf('/') >= 0) {
      return up.substring(0, up.indexOf('/'));
    } else {
      throw new Error("bad user/password specified : " + up);
    }
  }

  private String password = null;
  public String getPassword () {
    if (password == null) {
      password = computePassword();
    }
    return password;
  }
  /**
   * Takes everything after the first '/', so "u/p/q" gives "p/q"; a string with no '/' throws
   * Error.
   */
  protected String computePassword () {
    // get password from username/password
    String up = getUserAndPassword();
    if (up != null && up.indexOf('/') >= 0) {
      return up.substring(up.indexOf('/') + 1);
    } else {
      throw new Error("bad user/password specified : " + up);
    }
  }

  private Object connection = null;
  public Object getConnection () {
    if (connection == null) {
      connection = computeConnection();
    }
    return connection;
  }
  /**
   * Opens the connection through ConnectionFactory with the derived schema and password; any
   * exception becomes an Error that names the user/password string.
   */
  protected Object computeConnection () {
    try {
      return oracle.jaccelerator.client.ConnectionFactory.getConnection(getSchema(), getPassword());
    } catch (Exception e) {
      throw new Error("can not connect to oracle as " + getUserAndPassword() + ": " + e);
    }
  }

  /**
   * A SQLException from closing is ignored, so the superclass exit still runs.
   */
  protected void exit () {
    System.out.println("-- closing connection: " + connection);
    try {
      oracle.jaccelerator.client.ConnectionFactory.closeConnection(connection);
    } catch (java.sql.SQLException e) {
    }
    System.out.println("-- closed connection: " + connection);
    super.exit();
  }

  /**
   * Stores the class names parsed from the module specification; computeModules later groups these
   * into modules.
   */
  void parseModuleSpec () {
    setClasses(makeModuleSpecification(this).parse());
  }

  /**
   * Factory hook that returns a specification bound to this maker; the argument is not used.
   */
  ModuleSpecification makeModuleSpecification (ProjectMaker pm) {
    return new ProjectMakerModuleSpecification(this);
  }

  public final static Identifier unnamedPackage = Identifier.lookup("UnnamedPackage");


  /**
   * When true, computeModules removes the modules named in the exclude list.
   */
  static boolean incrementalTranslation = true;

  static Identifier moduleFileExtension = Identifier.lookup("cfg");

  protected ModuleAttributes makeModuleAttributes (Identifier moduleName) {
    return new ModuleAttributes(moduleName, this);
  }

  /**
   * The module name is the package qualifier: "a.b.C" maps to "a.b", and an unqualified "C", whose
   * qualifier is idNil, maps to unnamedPackage.
   */
  Identifier classNameToModuleName (Identifier className) {
    Identifier result = className.getQualifier();
    if (result == Constants.idNil) {
      result = unnamedPackage;
    }
    return result;
  }

  // a mapping from module names to their attributes
  private Hashtable modules = null;
  public Hashtable getModules () {
    if (modules == null) {
      modules = computeModules();
    }
    return modules;
  }

  /**
   * Creates ModuleAttributes when a module's first class is seen and reuses it for later classes
   * of the same package. With classes unset the table starts empty. Exclusion runs after grouping,
   * so excluded packages never reach the result.
   */
  protected Hashtable computeModules () {
    Hashtable orig = new Hashtable();
    if (classes != null) {
      for (int i = 0; i < classes.length; i++) {
        Identifier className = classes[i];
        Identifier moduleName = classNameToModuleName(className);
        Object moduleObject = orig.get(moduleName);
        ModuleAttributes m;
        if (moduleObject != null) {
          m = (ModuleAttributes)moduleObject;
        } else {
          m = makeModuleAttributes(moduleName);
          orig.put(moduleName, m);
        }
        m.addClass(className);
      }
    }
    if (incrementalTranslation) {
      Identifier[] exclList = getPackagesExcludeList();
      if (exclList != null) {
        for (int i= 0; i < exclList.length; i++) {
          orig.remove(exclList[i]);
        }
      }
    }
    return orig;
  }


  /**
   * computePackagesExcludeList reads the base file when it exists and the regular file otherwise.
   */
  static String moduleListBaseFile = "package-config-specs-base.mk";
  static String moduleListFile = "package-config-specs.mk";

  // the packages (module names) to exclude from translation is
  //  a list of those from a ONCE generated module file
  private Identifier[] packagesExcludeList = null;
  public void setPackagesExcludeList (Identifier[] orig) {
    packagesExcludeList = orig;
  }
  public Identifier[] getPackagesExcludeList () {
    if (packagesExcludeList == null) {
      packagesExcludeList = computePackagesExcludeList();
    }
    return packagesExcludeList;
  }
  /**
   * If the file cannot be opened, the result is empty. A read or tokenizer error stops reading but
   * keeps the names pushed so far.
   */
  protected Identifier[] computePackagesExcludeList () {
    String moduleListFile_ =
      (new java.io.File(moduleListBaseFile).exists()) ?
      (moduleListBaseFile) : (moduleListFile);
    IdentifierStack result = new IdentifierStack(10);
    FileInputStream stream = null;
    try {
      stream = new FileInputStream(moduleListFile_);
    } catch (Exception e) {
      // a module list does not exist (can happen in incremental development)
      return result.toArray();
    }
    ModuleFileListReaderTokenizer tokenizer = new ModuleFileListReaderTokenizer(stream);
    // try-with-resources closes the stream opened above once reading ends.
    try (FileInputStream in = stream) {
      while (true) {
        Identifier moduleName = tokenizer.nextIdentifier();
        if (moduleName == null) {
          break;
        }
        result.push(moduleName);
      }
    } catch (Exception e) {
    }
    return result.toArray();
  }

  // the central "definers" class list is excluded from translation
  private Hashtable definersClassList = null;
  public Hashtable getDefinersClassList () {
    if (definersClassList == null) {
      definersClassList = computeDefinersClassList();
    }
    return definersClassList;
  }

  /**
   * The file name is appended directly to libPath, so "lib/" gives "lib/definers.classes". Each
   * name maps to itself, so the table works as a set. A missing or unreadable file yields whatever
   * was read so far, possibly nothing.
   */
  protected Hashtable computeDefinersClassList () {
    String definersFile = getOptions().getLibPath() + "definers.classes";
    Hashtable result = new Hashtable();
    try (FileInputStream stream = new FileInputStream(definersFile)) {
      ClassListFileTokenizer tokenizer = new ClassListFileTokenizer(stream);
      while (true) {
	Identifier className = tokenizer.nextIdentifier();
	if (className == null) {
	  return result;
	}
	result.put(className, className);
      }
    } catch(Exception e) {
    }
    return result;
  }

  void pushObjectPathname (Stack result, String module) {
    result.push(makeObjectPathname(module));
  }

  /**
   * Builds a makefile file reference with the module as its name, getObjDirPath as its directory
   * and the -objFileExtension option as its extension.
   */
  MakefileFileReference makeObjectPathname (String module) {
    Identifier namePath = Identifier.lookup("" + module);
    Identifier dir = Identifier.lookup("" + getObjDirPath());
    Identifier ext = Identifier.lookup("" + getOptions().getObjFileExtension());
    MakefileFileReference xRef = new MakefileFileReference(namePath);
    xRef.setDirectory(dir);
    xRef.setExtension(ext);
    return xRef;
  }

  /**
   * Delegates to the name mapper and interns the resulting string as an Identifier.
   */
  Identifier classNameToOutFileName (Identifier cn) {
    return Identifier.lookup("" + getNameMapper().classOutputFileNameString(cn));
  }

  boolean expandWorkDir = false;

  /**
   * Returns the literal current directory when expandWorkDir is set, and the make variable
   * reference $(WORK_DIR) otherwise.
   */
  String workDirName () {
    return expandWorkDir ? getCurrentDir() : "$(WORK_DIR)";
  }

  // portability: separatorChar

  final static char fileSeparatorChar = '/';
  /**
   * Normalizes host separators to '/': on a host whose separator is a backslash, "a\b" becomes
   * "a/b"; on '/' hosts the text is unchanged.
   */
  public static String fileNameToTargetName (String fileName) {
    return fileName.replace(java.io.File.separatorChar, fileSeparatorChar);
  }
}
