/*
 * Builds a tree of generators for makefile output, in which each node holds a name, a parent, a
 * Splicer of syntax nodes and a stack of child builders. add(MakefileBuilder) links a child to its
 * parent and returns the parent for chaining. generate walks the children in the order they were
 * added, printing a "# generating" line before recursing into each one. Requests for the maker and
 * for output streams climb the parent chain, so the top builder has to answer them itself.
 */
package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Splicer;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.make.MakefileFileReference;
import oracle.aurora.ncomp.tree.make.MakefileMacro;
import oracle.aurora.ncomp.tree.make.MakefileName;
import oracle.aurora.ncomp.tree.make.MakefileTargetEntry;
import oracle.aurora.ncomp.tree.make.MakefileValueList;

class MakefileBuilder {

     public MakefileBuilder(String name) {this.name=name;}

     private String name=null;
     public void setName(String s) {name=s;}
     public String getName() {return name;}

     private MakefileBuilder superBuilder=null;
     public void setSuperBuilder(MakefileBuilder s) {superBuilder=s;}
     public MakefileBuilder getSuperBuilder() {return superBuilder;}

     private Splicer code=null;
     public Splicer getCode() {if(code==null) {code=computeCode();} return code;}
     protected Splicer computeCode() {return new Splicer();}

     private Stack subBuilders=null;
     public Stack getSubBuilders() {if(subBuilders==null) {subBuilders=computeSubBuilders();} return subBuilders;}
     protected Stack computeSubBuilders() {return new Stack();}

    /**
     * Returns this rather than b, so chained add calls all attach to the same parent.
     */
    public MakefileBuilder add(MakefileBuilder b) {
        b.setSuperBuilder(this);
        getSubBuilders().push(b);
        return this;
    }

    public MakefileBuilder add(Syntax s) {
        getCode().add(s);
        return this;
    }

    /**
     * Passes this builder's Splicer as a single entry into the other builder's code.
     */
    public void addCodeTo(MakefileBuilder superBuilder) {
          superBuilder.add(getCode());
    }

    public void addCodeToSuper() {
          addCodeTo(getSuperBuilder());
    }

    /**
     * Climbs the parents; a builder with no parent must override this, or the call fails on null.
     */
    public MakefileMaker getMaker() {
          return getSuperBuilder().getMaker();
    }

    public void generate() {
        for(Enumeration e=getSubBuilders().elements();e.hasMoreElements();) {
          Object o=e.nextElement();
          // Entries that are not builders are skipped.
          if(o!=null && o instanceof MakefileBuilder) {
            MakefileBuilder sub=(MakefileBuilder)o;
            String name=sub.getName();
            System.out.println("# generating "+name);
            sub.generate();
          }
        }
    }

    MakefileFileReference classNameToMakefileSourceListName(Identifier class_name){
      // Takes the maker's output file name for the class and gives it the extension "c".
      MakefileFileReference out_file_name = new MakefileFileReference(getMaker().classNameToOutFileName(class_name));
      out_file_name.setExtension(Identifier.lookup("c"));
      return out_file_name;
    }

    void emitIncludeFile(String file_name,
                         Syntax text) {
         //included files are always treated as Makefile files!
         emitMakefile(file_name,text);
    }

   static MakefileMacro makeListMacroDefinition(String name,
                                 Identifier kind,
                                 Syntax[] values) {
        return new MakefileMacro(
               /*syntax*/name,
               /*kind */kind,
               /*value*/new MakefileValueList(values));
    }

   static MakefileMacro makeListMacroDefinition(String name,
                                 String  kind,
                                 Syntax[] values) {
        return makeListMacroDefinition(name,Identifier.lookup(kind),values);
    }

    static MakefileTargetEntry makeSimpleTarget(String target_name,
                                 String command,
                                 Syntax[] targets,
                                 Syntax[] values) {
        return new MakefileTargetEntry(
               /*syntax*/target_name,
               /*cmd   */new MakefileName(command),
               /*trgt  */new MakefileValueList(targets),
               /*value */values);
    }


    /**
     * Climbs the parents like getMaker, so the top builder must override it.
     */
    protected SourcePrintStream openMakefile(String file_name) {
        return getSuperBuilder().openMakefile(file_name);
    }

    protected void emitMakefile(String file_name,
                                Syntax text) {
         // Each call opens the named file afresh through the parent chain, writes the whole syntax
         // tree and closes the stream.
         SourcePrintStream s=openMakefile(file_name);
         text.print(s);
         s.close();
    }

}//end
