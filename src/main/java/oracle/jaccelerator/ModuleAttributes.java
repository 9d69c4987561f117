package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.jvmc.XrefBinaryClass;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.make.MakefileFileReference;

/**
 * Per-module settings for one build. Every derived name is computed on its first get and then
 * cached, so later calls to setName, setMaker or addClass do not change a value that has already
 * been read.
 */
class ModuleAttributes {

  // Constructor

  ModuleAttributes (Identifier name, ProjectMaker maker){
    this.name = name;
    this.maker = maker;
  }

  // name

  private Identifier name = null;

  public void setName (Identifier name) {
    this.name = name;
  }

  public Identifier getName () {
    return this.name;
  }

  // maker

  private ProjectMaker maker = null;

  public void setMaker (ProjectMaker maker) {
    this.maker = maker;
  }

  public ProjectMaker getMaker () {
    return this.maker;
  }

  // classes, classDefs

  // The class names added to this module, and the class definitions
  // looked up for them, kept in the order they were added.

  Stack classes = new Stack();
  Stack classDefs = new Stack();

  /**
   * Both stacks are pushed together, so entries at the same index belong together. The lookup
   * result may not be a ClassDefinition; such entries stay in classDefs and are skipped by the
   * loops below.
   */
  void addClass (Identifier identifier){
    classes.push(identifier);
    classDefs.push(XrefBinaryClass.lookup(getMaker().getEnv().getClassDeclaration(identifier)));
  }

  Identifier classNameToOutFileName (ClassDefinition cd) {
    return getMaker().classNameToOutFileName(cd.getName());
  }

  // objectFileNames, computeObjectFileNames

  private Syntax [] objectFileNames = null;

  /**
   * Cached after the first call, so classes added later are not included.
   */
  public Syntax [] getObjectFileNames () {
    if ( this.objectFileNames == null )
      this.objectFileNames = computeObjectFileNames ();
    return this.objectFileNames;
  }

  // This procedure computes a full list of class object files
  // that will participate meaningfully in this project.  We
  // exploit the existence of classDefs and re-iterate them.

  protected Syntax [] computeObjectFileNames () {
    // The result keeps the order in which the classes were added.
    Stack all = bagObjectFileNames (new Stack());
    Syntax[] result = new Syntax [ all.size() ];
    all.copyInto (result);
    return result;
  }

  // Collects the object file name of each class definition into the
  // given collector, through the maker.

  protected Stack bagObjectFileNames (Stack collector) {

    Enumeration classDefEnum = this.classDefs.elements ();

    while (classDefEnum.hasMoreElements ()){

      Object next = classDefEnum.nextElement() ;

      // Skips classDefs entries whose lookup did not give a ClassDefinition.
      if (next != null && next instanceof ClassDefinition) {
        ClassDefinition cd = (ClassDefinition)next;
        getMaker().pushObjectPathname (collector,
                                       classNameToOutFileName (cd).toString());
      }
    }

    return collector;
  }

     // entryPoints, computeEntryPoints

  private Identifier [] entryPoints = null;

  public Identifier [] getEntryPoints () {
    if ( this.entryPoints == null )
      this.entryPoints = computeEntryPoints ();
    return this.entryPoints;
  }

  // This procedure computes the entry point of each class
  // in this project.  We exploit the existence of classDefs
  // and re-iterate them.

  protected Identifier [] computeEntryPoints () {

    // Capacity comes from the class count. It can exceed the number of entries pushed, because
    // entries that are not ClassDefinitions are skipped.
    IdentifierStack all = new IdentifierStack (this.classes.size ());

    Enumeration classDefEnum = this.classDefs.elements ();

    while (classDefEnum.hasMoreElements ()){

      Object next = classDefEnum.nextElement() ;

      if (next != null && next instanceof ClassDefinition) {
        ClassDefinition cd = (ClassDefinition)next;
        all.push ( getMaker().getNameMapper().classFptrFunc(cd) );
      }
    }

    return all.toArray ();

  }

// genFileBaseName, computeGenFileBaseName

  // This is a base name of the generated file (without a suffix) by which most
  // other artifacts are named.

  private Identifier genFileBaseName = null;

  public Identifier getGenFileBaseName () {
    if ( this.genFileBaseName == null )
      this.genFileBaseName = computeGenFileBaseName ();
    return this.genFileBaseName;
  }

  protected Identifier computeGenFileBaseName () {
    // Dots become underscores, e.g. "a.b.C" gives "a_b_C".
    return Identifier.lookup ( "" + this.getName().toString().replace ( '.', '_' ));
  }

  Identifier targetName () {
    return getGenFileBaseName ();
  }

// libraryBaseName, computeLibraryBaseName

  // This is the file name of the library, without any directory component.

  private Identifier libraryBaseName = null;

  public Identifier getLibraryBaseName () {
    if ( libraryBaseName == null )
      libraryBaseName = computeLibraryBaseName ();
    return libraryBaseName;
  }

  protected Identifier computeLibraryBaseName () {
    // Parts are joined with "_", e.g. prefix "lib", timestamp "1a2b", schema "S", base "a_b_C" and
    // extension "so" give "libjox10_1a2b_S_a_b_C.so".
    return Identifier.lookup ( "" + this.getMaker().getOptions().getLibPrefix() + "jox10"
                               + "_" + this.getMaker().getTranslationConfiguration().getTimestamp()
                               + "_" + getMaker().getSchema()
                               + "_" + this.getGenFileBaseName()
                               + "." + this.getMaker().getOptions().getDLLExtension()
                               );
  }

// libraryRelativePathName, computeLibraryRelativePathName

  // The name of the library file relative to the work directory.

  private Identifier libraryRelativePathName = null;

  public Identifier getLibraryRelativePathName () {
    if ( this.libraryRelativePathName == null )
      this.libraryRelativePathName = computeLibraryRelativePathName ();
    return this.libraryRelativePathName;
  }

  protected Identifier computeLibraryRelativePathName () {
    // The lib path is joined with no separator, so a non-empty path must end with its own
    // separator.
    return Identifier.lookup ( ""
                               + this.getMaker().getOptions().getLibPath()
                               + this.getLibraryBaseName()
                               );
  }

// libraryName, computeLibraryName

  // The name of the library file including the work directory
  // component.

  private Identifier libraryName = null;

  public Identifier getLibraryName () {
    if ( this.libraryName == null )
      this.libraryName = computeLibraryName ();
    return this.libraryName;
  }

  protected Identifier computeLibraryName () {
    // The work directory is joined with "/".
    return Identifier.lookup ( ""
                               + this.getMaker().workDirName()
                               + "/"
                               + this.getLibraryRelativePathName()
                               );
  }

// LogFileName, computeLogFileName

  private MakefileFileReference logFileName = null;

  public MakefileFileReference getLogFileName () {
    if ( this.logFileName == null )
      this.logFileName = computeLogFileName ();
    return this.logFileName;
  }

  protected MakefileFileReference computeLogFileName () {
    Identifier baseLogName = this.getGenFileBaseName ();
    MakefileFileReference name = new MakefileFileReference (baseLogName);
    // The log file shares the generated base name, with extension "log" (the translation target).
    name.setExtension (Identifier.lookup ("log"));
    return name;
  }

// libPhonyFileName, computeLibPhonyFileName

  private MakefileFileReference libPhonyFileName = null;

  public MakefileFileReference getLibPhonyFileName () {
    if ( this.libPhonyFileName == null )
      this.libPhonyFileName = computeLibPhonyFileName ();
    return this.libPhonyFileName;
  }

  protected MakefileFileReference computeLibPhonyFileName () {
    Identifier basePhonyName = this.getGenFileBaseName ();
    MakefileFileReference name = new MakefileFileReference (basePhonyName);
    // The phony library target shares the base name, with extension "lib".
    name.setExtension (Identifier.lookup("lib"));
    return name;
  }

}
