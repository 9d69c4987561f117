/*
 * Produces the top-level Makefile. The constructor adds the intro macros WORK_DIR, SCHEMA and
 * NCOMP_TIMESTAMP, plus two class-attribute macros when the options say the closure is
 * precomputed. The timestamp also goes into the maker's translation configuration. generate runs
 * the inherited generation, then appends the do-all, link and install targets and writes all of
 * the code to a file named Makefile. Helpers write list include files and rm-based cleanup scripts
 * through the maker's openFile.
 */
package oracle.jaccelerator;

class MainMakefileBuilder extends MakefileBuilder
{
  public MainMakefileBuilder( MakefileMaker mM )
  {
    super( "Main makefile generator" ) ;
    // The maker must be assigned before addIntroTargets, which reads the directory, schema,
    // options and translation configuration from it.
    maker = mM ;
    addIntroTargets() ;
  }

  // maker of this builder

  private MakefileMaker maker = null ;

  public void setMaker( MakefileMaker v )
  {
    maker = v ;
  }

  public MakefileMaker getMaker() 
  {
    return maker ;
  }

  public void generate()
  {
    // Tail targets are appended after the inherited generation, so they come last in the emitted
    // code.
    super.generate() ;
    addTailTargets() ;
    emitMakefile("Makefile", getCode()) ;
  }

  // Makefile macro definition

  void addMakefileMacro(String comment, 
                        String mName, 
			String mValue)
  {
    add(new oracle.aurora.ncomp.tree.make.MakefileMacro
         (comment, 
	  oracle.aurora.ncomp.java.Identifier.lookup(mName),
	  new oracle.aurora.ncomp.tree.make.MakefileName(oracle.aurora.ncomp.java.Identifier.lookup(mValue)))) ;
  }

  void addIntroTargets()
  {
    // what

    addMakefileMacro
      ("work directory",
       "WORK_DIR",
       getMaker().getCurrentDir()) ;

    // where 

    addMakefileMacro
      ("schema in which compilation happens",
       "SCHEMA",
       getMaker().getSchema()) ;

    // configure compilation run basing on run options

    ProjectMakerOptions opts = getMaker().getOptions() ;
 
    if (opts.closurePrecomputed()) {
      add(new oracle.aurora.ncomp.tree.make.MakefileMacro
        ("copy class attributes to class_attributes.txt \n" +
         "from exact_class_list.txt instead of computing them \n" +
         "on per-module basis",
         oracle.aurora.ncomp.java.Identifier.lookup("translate.preamble.command"), 
	 new oracle.aurora.ncomp.tree.make.MakefileMacroReference
	   (oracle.aurora.ncomp.java.Identifier.lookup("reuse.class.attributes.command")))) ;
      add(new oracle.aurora.ncomp.tree.make.MakefileMacro
        ("do not compute class attributes",
         oracle.aurora.ncomp.java.Identifier.lookup("dump.class.attributes.option"), null)) ;
    }
    
    // when (stamp)

    oracle.aurora.ncomp.java.Identifier timestamp =
      oracle.aurora.ncomp.java.Identifier.lookup
        (""+((opts.getStamp().equals(""))
	 ?Long.toHexString(System.currentTimeMillis())
         :opts.getStamp())) ;

    // An empty stamp option falls back to the current time in milliseconds in hex, so 255 ms would
    // give ff. The same value goes to the translation configuration and the NCOMP_TIMESTAMP macro,
    // so the two agree.
    getMaker().getTranslationConfiguration().setTimestamp(timestamp.toString()) ;

    add(new oracle.aurora.ncomp.tree.make.MakefileMacro
      ("timestamp",
       oracle.aurora.ncomp.java.Identifier.lookup("NCOMP_TIMESTAMP"),
       new oracle.aurora.ncomp.tree.make.MakefileName(timestamp))) ;
  }

  void addTailTargets()
  {
    // do it all (with project)

    add
      (makeSimpleTarget
         ("do everything", 
	  "do-all",
	  new oracle.aurora.ncomp.tree.Syntax[] 
	    {new oracle.aurora.ncomp.tree.make.MakefileMacroReference
	    (oracle.aurora.ncomp.java.Identifier.lookup("MODULE_TARGETS"))},
	  null)) ;

    // link

    add
      (makeSimpleTarget
         ("link all generated DLLs",
	  "link",
	    new oracle.aurora.ncomp.tree.Syntax[] {
	      new oracle.aurora.ncomp.tree.make.MakefileMacroReference
	        (oracle.aurora.ncomp.java.Identifier.lookup("DLL_LIST"))}
	  ,	  
	  null)) ;

    // bundle, deploy and install

    String prjSpec = getMaker().getOptions().getProjectSpec() ;
    // An empty project spec falls back to "project", which gives the prerequisites project.jar,
    // project.deploy and project.install.
    if (prjSpec.equals("")) prjSpec = "project" ;

    oracle.aurora.ncomp.tree.Syntax[] pipe = null ;

    // bundle, deploy and install prerequisites only when there are modules

    if (getMaker().getModules().size() > 0) 
    pipe = 
      new oracle.aurora.ncomp.tree.Syntax[] {
	oracle.aurora.ncomp.java.Identifier.lookup(prjSpec+".jar"),
	oracle.aurora.ncomp.java.Identifier.lookup(prjSpec+".deploy"),
	oracle.aurora.ncomp.java.Identifier.lookup(prjSpec+".install")} ;

    // pipe stays null when the maker has no modules, so install is then given no prerequisites.
    add
      (makeSimpleTarget
         ("bundle, deploy and install generated DLLs",
	  "install",
	  pipe,
	  null));
  }

  // library listing

  void generateLibListingFile(String outFile)
  { 
    // A null class list yields an empty expression array, so the include file gets no entries.
    oracle.aurora.ncomp.java.Identifier classes[] = getMaker().getClasses() ;

    // build expression registry to be emitted 

    oracle.aurora.ncomp.tree.Expression objectFiles[] = 
     new oracle.aurora.ncomp.tree.Expression[classes == null ? 0 : classes.length] ;

    if (classes != null) for (int i = 0; i < classes.length; i++) {
      oracle.aurora.ncomp.java.Identifier cname = classes[i] ;
      oracle.aurora.ncomp.java.Identifier objectFileName = 
	oracle.aurora.ncomp.java.Identifier.lookup(""+getMaker().classNameToOutFileName(cname)+".obj") ;
      objectFiles[i] = new oracle.aurora.ncomp.tree.IdentifierExpression(0, objectFileName) ;
    }

    // This resolves to the two-argument overload, which prints the names one per entry with
    // continuations instead of wrapping them in a macro definition.
    emitListDefMakeIncludeFile(outFile, 
			       objectFiles) ;
  }

  protected void emitListDefMakeIncludeFile(String fname, 
					    String mxname, 
					    oracle.aurora.ncomp.tree.Expression[] xs)
  {
     // The list is wrapped in a macro definition named mxname and written out by emitIncludeFile.
     emitIncludeFile(fname,
		      makeListMacroDefinition("file list",
					      mxname, 
					      xs)) ;
  }

  protected void emitCleanupScript(String fname, 
				    oracle.aurora.ncomp.tree.Expression[] xs)
  {
    oracle.aurora.ncomp.javac.SourcePrintStream sps = getMaker().openFile(fname)  ;
    // Writes one "rm -f" line per expression; a null array gives a script with no commands.
    if (xs != null) for (int i = 0; i < xs.length; i++) {
      oracle.aurora.ncomp.tree.Expression x = xs[i] ;
      sps.println("rm -f " + x.toString()) ;
    }
    sps.close() ;
  }

  void emitListDefMakeIncludeFile( String fname, 
			           oracle.aurora.ncomp.tree.Syntax[] xs)
  { 
    oracle.aurora.ncomp.javac.SourcePrintStream sps = openMakefile(fname)  ;
    // Line breaks in printed syntax become space, backslash and newline, the make continuation
    // form, so the list stays a single logical line.
    sps.setLineBreak(" \\\n") ;
    if (xs != null) for (int i = 0; i < xs.length; i++) {
      oracle.aurora.ncomp.tree.Syntax x = xs[i] ;
      x.print(sps) ;
      sps.print('\n') ;
    }
    sps.close() ;
  }

  // low level utilities

  protected oracle.aurora.ncomp.javac.SourcePrintStream openMakefile
    (String fname)  
  { 
    // Makefiles are opened through the maker's openFile, and the caller closes the stream.
    oracle.aurora.ncomp.javac.SourcePrintStream sps = getMaker().openFile(fname)  ;
    sps.printIdentifiers = 1 ;
    return sps ;
  }
}
