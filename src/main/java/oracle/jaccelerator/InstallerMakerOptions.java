/*
 * Adds three string options, -allClasses, -fragileSet and -configuration, to the inherited
 * command-line parser, and each defaults to the empty string. parseCommandLineOption first lets
 * the superclass try the argument at index i. Only when the superclass declines does it test these
 * flags, taking the next argv element as the value. usage prints the inherited help and then lines
 * for the three flags.
 */
package oracle.jaccelerator;

class InstallerMakerOptions extends ProjectMakerOptions
{   
  public InstallerMakerOptions( String cmdName, String[] argv )
  {
    super( cmdName, argv ) ;
  }

  // -allClasses <value>
  private String allClasses = "" ;

  public void setAllClasses( String v )
  {
    allClasses = v ;
  }

  public String getAllClasses() 
  {
    return allClasses ;
  }

  // -fragileSet <value>
  private String fragileSet = "" ;

  public void setFragileSet( String v )
  {
    fragileSet = v ;
  }

  public String getFragileSet() 
  {
    return fragileSet ;
  }

  // -configuration <value>
  private String configuration = "" ;

  public void setConfiguration( String v )
  {
    configuration = v ;
  }

  public String getConfiguration() 
  {
    return configuration ;
  }

  protected boolean parseCommandLineOption()
  {
    // Options the superclass recognises take priority, so a flag it also knows never reaches the
    // checks below.
    if ( super.parseCommandLineOption() ) return true ;     
    else if ( getArgv()[i].startsWith( "-" )) {
      if (getArgv()[i].equals("-allClasses")) {
	// When the flag is the last argument there is no value to read, so the error, usage and exit
	// path runs.
	if (i + 1 < getArgv().length) {
	  // The pre-increment leaves i on the value, so the flag and its value are both consumed.
	  allClasses=getArgv()[++i];
	  return true ;
	}
	error(getArgv()[i] + " requires argument");
	usage();
	exit();
      }
      if (getArgv()[i].equals("-fragileSet")) {
	if (i + 1 < getArgv().length) {
	  fragileSet=getArgv()[++i];
	  return true ;
	}
	error(getArgv()[i] + " requires argument");
	usage();
	exit();
      }
      if (getArgv()[i].equals("-configuration")) {
	if (i + 1 < getArgv().length) {
	  configuration=getArgv()[++i];
	  return true ;
	}
	error(getArgv()[i] + " requires argument");
	usage();
	exit();
      }
    }
    return false ;
  }

  protected void usage()
  {
    super.usage() ; 
    System.err.println("\t-allClasses           allClasses");
    System.err.println("\t-fragileSet           fragileSet");
    System.err.println("\t-configuration        configuration");
  }
}
