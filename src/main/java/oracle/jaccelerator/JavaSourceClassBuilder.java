/*
 * Builds Java source through a tree of builders. Each node has a lazily created Splicer of syntax,
 * a stack of child builders, an Imports set, a SourceClass and a link to its parent. add(builder)
 * links and pushes a child, and add(Syntax) appends to this node's code. addCodeTo and
 * addCodeToSuper fold one node's whole Splicer into another node's code. generate walks the
 * children depth first in insertion order. emit attaches the imports to the source class and hands
 * the maker a SourceFile. setSource must be called before inPackage, the field add or emit.
 */
package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

class JavaSourceClassBuilder
{
  public JavaSourceClassBuilder( String cn, ProjectMaker pm )
  {
    name = oracle.aurora.ncomp.java.Identifier.lookup( cn ) ;
    maker = pm ;
  }

  // name (of the class to be generated)

  private oracle.aurora.ncomp.java.Identifier name = null ;

  public void setName( oracle.aurora.ncomp.java.Identifier v )
  {
    name = v ;
  }

  public oracle.aurora.ncomp.java.Identifier getName() 
  {
    return name ;
  }

  // maker

  private ProjectMaker maker = null ;

  public void setMaker( ProjectMaker v )
  {
    maker = v ;
  }

  public ProjectMaker getMaker() 
  {
    return maker ;
  }

  // Super Builder

  private JavaSourceClassBuilder superBuilder = null ;

  public void setSuperBuilder( JavaSourceClassBuilder v )
  {
    superBuilder = v ;
  }

  public JavaSourceClassBuilder getSuperBuilder() 
  {
    return superBuilder ;
  }

  // code

  private oracle.aurora.ncomp.tree.Splicer code = null ;

  // computed lazily on first access

  public oracle.aurora.ncomp.tree.Splicer getCode() 
  { 
    // The Splicer is created once on first access through the overridable computeCode, and later
    // calls return the same object, so additions accumulate in it.
    if (code == null) code = computeCode();
    return code ;
  }

  // to be over-ridden

  protected oracle.aurora.ncomp.tree.Splicer computeCode() 
  { 
    return new oracle.aurora.ncomp.tree.Splicer() ;
  }

  // sub builders

  private Stack subBuilders = null ;

  // computed lazily on first access

  public Stack getSubBuilders() 
  { 
    // Created once through computeSubBuilders, so children added by add stay in the same stack.
    if (subBuilders == null) subBuilders = computeSubBuilders();
    return subBuilders ;
  }

  // to be over-ridden

  protected Stack computeSubBuilders() 
  { 
    return new Stack() ;
  }

  // builder structure

  public JavaSourceClassBuilder add( JavaSourceClassBuilder sb )
  { 
    // The parent link is set before pushing, so a later addCodeToSuper on the child targets this
    // builder.
    sb.setSuperBuilder( this ) ;
    getSubBuilders().push( sb ) ;
    return this ;
  }

  // Splicer additions

  public JavaSourceClassBuilder add( oracle.aurora.ncomp.tree.Syntax v )
  { 
    // Goes through getCode, so the first addition also creates the code.
    getCode().add( v ) ;
    return this ;
  }

  // add the code of this builder to the given builder

  public void addCodeTo( JavaSourceClassBuilder sb  )
  { 
    // The entire Splicer is appended as a single syntax element to the target's code, and that
    // code is created if the target has none yet.
    sb.add( getCode() ) ;
  }

  // add the code of this builder to its super builder

  public void addCodeToSuper()
  { 
    // Relies on this builder having been attached with add, which is what sets the parent.
    addCodeTo( getSuperBuilder() ) ;
  }

  // run generation of every sub builder in the order they were added

  public void generate()
  { 
    // A Stack enumerates from bottom to top, so children run in the order they were pushed, and
    // each child's generate recurses into its own children.
    Enumeration e = getSubBuilders().elements() ;
    
    while (e.hasMoreElements()) {
      Object o = e.nextElement() ;
      // Entries that are not builders are skipped.
      if (o != null && o instanceof JavaSourceClassBuilder) {
	JavaSourceClassBuilder b = (JavaSourceClassBuilder) o ;
	System.out.println("# generating " + b.getName()) ; // for debugging
	b.generate() ;
      }
    }
  }

  private oracle.aurora.ncomp.javac.SourceClass source = null ;

  public void setSource( oracle.aurora.ncomp.javac.SourceClass v )
  {
    source = v ;
  }

  public oracle.aurora.ncomp.javac.SourceClass getSource() 
  {
    return source ;
  }

  private oracle.aurora.ncomp.java.Imports imports = null ;

  public oracle.aurora.ncomp.java.Imports getImports() 
  { 
    if (imports == null) imports = computeImports();
    return imports ;
  }

  // to be over-ridden

  protected oracle.aurora.ncomp.java.Imports computeImports() 
  { 
    return new oracle.aurora.ncomp.java.Imports();
  }

  void emitImportClass( String v )
  {
    // A failure in lookup or registration is printed and ignored, so generation continues without
    // that import.
    try { getImports().addClass(oracle.aurora.ncomp.java.Identifier.lookup(v)); }
    catch (Exception e) { System.out.println("-- emitImportClass: " + e); }
  }
  
  void emitImportPackage( String v )
  {
    try { getImports().addPackage(oracle.aurora.ncomp.java.Identifier.lookup(v)); }
    catch (Exception e) { System.out.println("-- emitImportPackage: " + e); }
  }

  void inPackage( String v )
  {
    // Needs a source class set through setSource first.
    getSource().setClassPackage(oracle.aurora.ncomp.java.Identifier.lookup(v)); 
  }

  private void add( oracle.aurora.ncomp.java.FieldDefinition v )
  { 
    getSource().add( getMaker().getEnv(), v ) ;
  }

  protected void emit( String description )
  {
    // Imports are attached at emit time, so every class and package collected up to now is
    // included.
    getSource().setImports(getImports()) ;
    // The file name is the class identifier's string form followed by .java.
    oracle.aurora.ncomp.javac.SourceFile sf = new oracle.aurora.ncomp.javac.SourceFile(""+getName()+".java", description) ;
    sf.add(getSource()) ;
    System.out.println("-- dumper: " + sf.getName()) ; // for debugging
    getMaker().emit( sf, "all classes ") ;
  }
}
