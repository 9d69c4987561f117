/*
 * Runs a small make tool in which each command-line argument is a target. A target is rebuilt,
 * after its own dependencies, when it is missing or older than any of them. Makefile entries are
 * read as key=value properties, and macros resolve from the Makefile, then the Settings bundle,
 * then system properties, with "$(name:mods)" and "$@"-style references expanded. Command-line
 * options are themselves explicit targets whose actions set the flags held here, so where they sit
 * among the arguments matters. Tables are built lazily by protected compute methods that
 * subclasses override.
 */
package oracle.jaccelerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.StringTokenizer;

public class Make {

////////////////////////////////////////////////////////
//
//   general help
//
////////////////////////////////////////////////////////

     public static void main(String[] args) {
       // Prints the summary from toString once the constructor has processed every argument.
       show(""+new Make(args));
     }

     public Make(String[] args) {
        // Macros are loaded and expanded before any option is registered or parsed, so the default
        // Makefile path is used and the verbose flags are still false here; "-f" reloads the table
        // later.
        expandMakefileMacros();
        Hashtable actions=getActions();
        // Options are explicit actions keyed by their exact spelling and run when update reaches
        // that argument, so an option only affects the arguments after it.
        actions.put("-verbose"           ,new VerboseOption()            .init(this));
        actions.put("-mostVerbose"       ,new MostVerboseOption()        .init(this));
        actions.put("-trace"             ,new TraceOption()              .init(this));
        actions.put("-silent"            ,new SilentRunOption()          .init(this));
        actions.put("-dumpSystemProperties"
                                         ,new DumpSystemPropertiesOption().init(this));
        actions.put("-p"                 ,new PrintMacrosAndRules()      .init(this));
        actions.put("-n"                 ,new DoNotExecute()             .init(this));
        actions.put("-f"                 ,new MakefilePathName()         .init(this));

        // Hook for subclasses to register further actions; it runs after the option actions exist
        // and before any target is updated.
        init();
        update(args);
     }

     protected void init() {
     }

     public static void show(String s) {
        System.out.println(s);
     }

     public static String[] filterList=null;

     /**
      * Each entry of filterList is replaced by "???" before printing; with a null list the text is
      * shown unchanged.
      */
     public static void showFiltered(String s) {
       if(filterList!=null) {
           ChoppingMacroModifier m=new ChoppingMacroModifier();
           for(int i=0;i<filterList.length;i++)
               s=m.replace(s,filterList[i],"???");
       }
       show(s);
     }

     static void error(String msg) {
         System.err.println("Make error: "+msg);
     }

     /**
      * Prints every key and value, each preceded by a blank line; the order follows Hashtable
      * enumeration and is not defined.
      */
     static void dump(Hashtable h) {
       Enumeration e=h.keys();
       while(e.hasMoreElements()) {
           String k=e.nextElement().toString();
           String v=h.get(k).toString();
           show("\n"+k+" = "+v);
       }
     }

     /**
      * Count reported by toString.
      */
     int actionsExecuted=0;


////////////////////////////////////////////////////////
//
//   access host systems props and resources
//
////////////////////////////////////////////////////////

     static String normalizeProperty(String s) {
        // Lower-cases a system property and turns spaces into underscores, e.g. "Windows NT"
        // becomes "windows_nt".
        return System.getProperty(s).replace(' ','_').toLowerCase();
     }

     /**
      * Locale passed to both bundle lookups here, so names carrying these locale parts are
      * searched before the plain base name, following ResourceBundle's fallback.
      */
     static Locale platform
         =new Locale("os","product");

     private ResourceBundle settings=null;

     public ResourceBundle getSettings() {
         // A null result from computeSettings is not cached, so every later call retries the
         // lookup and reports the missing bundle again.
         if(settings==null) {settings=computeSettings();}
         return settings;
     }

     protected ResourceBundle computeSettings() {
        ResourceBundle b=null;
        String name="Settings";
        try {
           // Any failure leaves b null; callers go through getResourceProperty, which treats a
           // null bundle as having no keys.
           b=ResourceBundle.getBundle(name,platform);
        } catch(Exception ex) {
           error("missing resource: "+name);
        }
        return b;
     }


////////////////////////////////////////////////////////
//
//   command line options with default values
//
////////////////////////////////////////////////////////

     private boolean verbose=false;
     public void setVerbose(boolean v) {verbose=v;}
     public boolean getVerbose() {return verbose;}

     private boolean mostVerbose=false;
     public void setMostVerbose(boolean v) {mostVerbose=v;}
     public boolean getMostVerbose() {return mostVerbose;}

     private boolean trace=false;
     public void setTrace(boolean t) {trace=t;}
     public boolean getTrace() {return trace;}

     private boolean execFlag=true;
     public void setExecFlag(boolean e) {execFlag=e;}
     public boolean getExecFlag() {return execFlag;}

     private boolean silent=false;
     public void setSilent(boolean s) {silent=s;}
     public boolean getSilent() {return silent;}

     private String makefilePathName=null;
     public void setMakefilePathName(String str) {makefilePathName=str;}
     public String getMakefilePathName() {
         // Defaults to "Makefile" in the working directory; setMakefilePathName replaces it, and
         // subclasses can override computeMakefilePathName.
         if(makefilePathName==null) {makefilePathName=computeMakefilePathName();}
         return makefilePathName;
     }

     protected String computeMakefilePathName() {return "Makefile";}

///////////////////
//
//   trace level
//
///////////////////

     int traceLevel;
     void traceIn() {traceLevel++;}
     void traceOut(){traceLevel--;}

     void trace(String s) {
         // Indents with one "| " per level.
         for(int i=0;i<traceLevel;i++) System.out.print("| ");
         show(s);
     }

////////////////////////////////////////////////////////
//
//   Make tables accessors with default values
//
////////////////////////////////////////////////////////

     public String toString() {
       return "Make executed "+actionsExecuted+" actions";
     }

////////////////////////////////////////////////////////
//   macros
////////////////////////////////////////////////////////

     private Hashtable macros=null;
     public void setMacros(Hashtable h) {macros=h;}
     public Hashtable getMacros() {
       if(macros==null) {macros=computeMacros();}
       return macros;
     }

     protected Hashtable computeMacros() {
        Properties p=new Properties();
        // The Makefile is read as a java.util.Properties file, so '=', ':' or whitespace ends the
        // key: "app.dll: a.obj b.obj" gives key "app.dll" and value "a.obj b.obj". A missing or
        // unreadable file gives an empty table with no message.
        try(InputStream i=
               new FileInputStream(getMakefilePathName())) {
           p.load(i);
        } catch(Exception ex) {}
        // During construction mostVerbose is still false, so this dump only happens when the file
        // is reloaded after "-mostVerbose" was given.
        if(getMostVerbose()) {dump(p);}
        return p;
     }

     String getResourceProperty(ResourceBundle r,String key) {
         String v=null;
         if(r!=null) try {v=r.getString(key);} catch(MissingResourceException ex) {}
         return v;
     }

     String getMacro(String key) {
        // Lookup order is Makefile macros, then the Settings bundle, then system properties; an
        // unknown key yields "" rather than null.
        String v=(String)getMacros().get(key);
        if(v==null) {v=getResourceProperty( getSettings(),key);}
        if(v==null) {v=System.getProperty(key); }
        if(v==null) {v="";}
        return v;
     }

////////////////////////////////////////////////////////
//   runtime macros
////////////////////////////////////////////////////////

     private Hashtable runTimeMacros=null;
     public Hashtable getRunTimeMacros() {
       if(runTimeMacros==null) {runTimeMacros=computeRunTimeMacros();}
       return runTimeMacros;
     }

     protected Hashtable computeRunTimeMacros() {
        // Single-character runtime macros: expand routes "$@", "$*" and "$<" here by that
        // character, and each handler receives the current target and dependencies.
        Hashtable h=new Hashtable();
        h.put( "@"  ,new TargetNameMacro()      .init(this));
        h.put( "*"  ,new TargetBaseNameMacro()  .init(this));
        h.put( "<"  ,new DependenciesMacro()    .init(this));
        return h;
     }

     String getMacro(String key,String target,String[] dependencies) {
         RuntimeMacroHandler handler=
             (RuntimeMacroHandler)getRunTimeMacros().get(key);
         String result;
         // Runtime handlers shadow ordinary macros of the same name.
         if(handler!=null) result=handler.expand(target,dependencies);
         else result=getMacro(key);
         return result;
     }

     /**
      * "$(expr)" is replaced by the expanded macro expression, and "$@", "$<" and "$*" by their
      * runtime values. A '$' followed by any other character, by nothing, or by a "(" that no ')'
      * closes is dropped, so "a$xb" becomes "axb" and "a$(b" becomes "a(b". The first ')' ends an
      * expression, so an expression cannot contain ')'.
      */
     String expand(String value,String target,String[] dependencies) {
         StringBuffer buf=new StringBuffer();
         int len=value.length();
         for(int i=0;i<len;i++) {
             char c=value.charAt(i);
             switch(c) {
                case '$':
                   if(i+1==len) break;
                   switch(value.charAt(i+1)) {
                   case '(':
                       // The search starts at the '$', so the first ')' after it closes the
                       // expression. Setting i to that position lets the loop's i++ resume after
                       // it, e.g. "a$(X)b" with X=1 gives "a1b".
                       int encl=value.indexOf(')',i);
                       if(encl<0) break;
                       String expr=value.substring(i+2,encl);
                       // The macro's value is itself expanded again, so nested references resolve;
                       // macro definitions must therefore not reach themselves through references.
                       String m=expandMacroExpr(expr,target,dependencies);
                       buf.append(m);
                       i=encl;
                       break;
                   case '@':
                   case '<':
                   case '*':
                       String s=value.substring(i+1,i+2);
                       s=getMacro(s,target,dependencies);
                       buf.append(s);
                       // Skips the macro character already consumed.
                       i++;
                       break;
                    default:
                   }
                   break;
                default:
                   buf.append(c);
             }
         }
         return buf.toString();
     }

     String[] expand(String v[],String target,String[] dependencies) {
         String[] result=new String[v.length];
         for(int i=0;i<v.length;i++) {
             result[i]=expand(v[i],target,dependencies);
         }
         return result;
     }

     String expandMacro(String key,String target,String[] dependencies) {
        // Looks up the raw value and then expands it, e.g. with CC=$(BIN)/cc and BIN=/usr/bin,
        // "$(CC)" gives "/usr/bin/cc".
        String m=getMacro(key,target,dependencies);
        m=expand(m,target,dependencies);
        return m;
     }

     String expandMacroExpr(String expr,String target,String[] dependencies) {
         // Only the first ':' separates the name, and the rest, colon included, is the modifier
         // chain: "SRC:b:+.o" gives name "SRC" and ":b:+.o".
         int colon=expr.indexOf(":");
         String result;
         if(colon<0) result=expandMacro(expr,target,dependencies);
         else result=expandMacroWithModifiers(
                   expr.substring(0,colon),
                   expr.substring(colon),
                   target,
                   dependencies);
         return result;
     }

////////////////////////////////////////////////////////
// macro modifiers
////////////////////////////////////////////////////////

     private Hashtable modifiers=null;
     public Hashtable getModifiers() {
        if(modifiers==null) {modifiers=computeModifiers();}
        return modifiers;
     }

     protected Hashtable computeModifiers() {
        // Keys are single lower-case characters; expandMacroWithModifiers matches on the first
        // character of each modifier token, lower-cased, and hands the whole token to transform so
        // that the handler can read its own argument.
        Hashtable h=new Hashtable();
        h.put("f" ,new FileNameMacroModifier()        .init(this));
        h.put("b" ,new FileNameNoSuffixMacroModifier().init(this));
        h.put("+" ,new AppendSuffixMacroModifier()    .init(this));
        h.put("^" ,new AppendPrefixMacroModifier()    .init(this));
        h.put("u" ,new ToUpperCaseMacroModifier()     .init(this));
        h.put("l" ,new ToLowerCaseMacroModifier()     .init(this));
        h.put("s" ,new ReplaceMacroModifier()         .init(this));
        return h;
     }

     String expandMacroWithModifiers(
         String  key,
         String  mods, //  [:mod[:mod...]]
         String  target,
         String[] dependencies
         ) {
        String value=expandMacro(key,target,dependencies);
        // StringTokenizer skips the leading ':' and empty tokens, so "::b" acts like ":b".
        // Modifiers apply left to right, each to the previous result, an unknown letter is
        // ignored, and a modifier argument cannot contain ':' or ')'.
        StringTokenizer t=new StringTokenizer(mods,":");
        while(t.hasMoreTokens()) {
            String m=t.nextToken();
            String modifierKey=m.substring(0,1).toLowerCase();
            MacroModifierHandler h=(MacroModifierHandler)getModifiers().get(modifierKey);
            if(h!=null) {
                value=h.transform(m,value);
            }
        }
        return value;
     }

     /**
      * Builds a new table whose keys and values are expanded with no target and have '/' turned
      * into the platform separator. Lookups during the loop still read the original table, which
      * is only replaced at the end, and keys that expand to the same text overwrite each other in
      * Hashtable order.
      */
     void expandMakefileMacros() {
         Hashtable e=new Hashtable();
         Enumeration i=getMacros().keys();
         while(i.hasMoreElements()) {
            String srcKey=(String)i.nextElement();
            // Reads the field directly; during construction, before any option has run, it is
            // false.
            if(verbose) {show("srcKey: "+srcKey);}
            String srcValue=(String)getMacros().get(srcKey);
            String expandedKey=macroToFileName(expand(srcKey  ,null,null));
            String expandedVal=macroToFileName(expand(srcValue,null,null));
            e.put(expandedKey,expandedVal);
            if(getMostVerbose()) {
                show("srcVal: "+srcValue);
                show("expandedKey: "+expandedKey);
                show("expandedVal: "+expandedVal);
            }
         }
         setMacros(e);
     }

////////////////////////////////////////////////////////
//   targets stack
////////////////////////////////////////////////////////

     private Stack targets=null;
     public Stack getTargets() {
        if(targets==null) {targets=computeTargets();}
        return targets;
     }

     protected Stack computeTargets() {
        return new Stack();
     }

////////////////////////////////////////////////////////
//   system file name conversion
////////////////////////////////////////////////////////

     String macroToFileName(String s) {
       // On systems whose separator is '/' this changes nothing.
       return s.replace('/',File.separatorChar);
     }

     String[] macrosToFileNames(String[] names) {
       String[] result=new String[names.length];
       for(int i=0;i<names.length;i++) {
           result[i]=macroToFileName(names[i]);
       }
       return result;
     }

     File macroToFile(String name) {
       return new File(macroToFileName(name));
     }

////////////////////////////////////////////////////////
//   dates
////////////////////////////////////////////////////////

     boolean isFile(String target) {
       // A directory also counts as existing.
       return macroToFile(target).exists();
     }

     long lastModified(String target) {
       // File.lastModified gives 0 for a missing file.
       return macroToFile(target).lastModified();
     }

     boolean outOfDate(long at,String target) {
         // A dependency makes the target stale if it needs rebuilding itself, checked recursively
         // through its own dependencies, or if it is newer than at: a target time of 100 and a
         // dependency time of 150 gives true. A dependency that is not a file always counts as
         // stale, and the recursion needs an acyclic dependency graph.
         return outOfDate(target) || (at<lastModified(target));
     }

     boolean outOfDate(long at, String[] dependencies) {
         boolean result=false;
         // Stops at the first stale dependency; an empty list gives false.
         for(int k=0;!result && k<dependencies.length;k++) {
             String d=dependencies[k];
             result=outOfDate(at,d);
         }
         return result;
     }

     boolean outOfDate(String target, String[] dependencies) {
         if(trace) {trace("check outOfDate: "+target);}
         if(trace) {traceIn();}
         boolean isFile=isFile(target);
         if(trace) {trace("isFile: "+isFile);}
         // A missing target is stale whatever its dependencies are.
         if(!isFile) {
           if(trace) {traceOut();}
           return true;
         }
         boolean outOfDate=outOfDate(lastModified(target),dependencies);
         if(trace) {trace("file out of date: "+outOfDate);}
         if(outOfDate) {
           if(trace) {traceOut();}
           return true;
         }
         if(trace) {traceOut();}
         return false;
     }

     boolean outOfDate(String target) {
         return outOfDate(target,getDependencies(target));
     }

     /**
      * Dependencies are the list held in the macro named after the target. Only when that list is
      * empty do the pattern rule and then the suffix rule supply them; a pattern rule gets null, so
      * it uses its own list, a suffix rule gets the empty list.
      */
     String[] getDependencies(String target) {
         // Uses the raw macro table entry rather than getMacro, so neither the Settings bundle nor
         // system properties supply dependencies; a Makefile line "app.dll: a.obj b.obj" gives the
         // list for "app.dll".
         String[] result=MakeUtilities.listToArray(
             (String)getMacros().get(target));
         if((result.length==0)) {
             Actions actions=patternActions(target,null);
             if(actions==null) actions=suffixActions(target,null);
             if(actions!=null) {
                 result=actions.getDependencies(target,actions instanceof PatternAction?null:result);
             }
         }
         return result;
     }

////////////////////////////////////////////////////////
// update engine
////////////////////////////////////////////////////////

     private Stack targetsStack=null;
     public Stack getTargetsStack() {
        if(targetsStack==null) {targetsStack=computeTargetsStack();}
        return targetsStack;
     }

     protected Stack computeTargetsStack() {
         return new Stack();
     }

     void update(String[] targets) {
         Stack ts=getTargetsStack();
         // The entry lets actions such as "-f" see the whole argument list and, through idx, the
         // position being processed. It is on top while each target's actions run, because the
         // nested update calls have popped their own entries by then.
         TargetsStackEntry entry=new TargetsStackEntry(targets);
         ts.push(entry);
         for(int i=0;i<targets.length;i++) {
             entry.idx=i;
             update(targets[i]);
         }
         ts.pop();
     }

     void update(String target) {
         // Dependencies are computed once and used both for the staleness check and for the
         // actions.
         String[] dependencies=getDependencies(target);
         if(outOfDate(target,dependencies)) {
             // Dependencies are brought up to date before the target's own actions run.
             update(dependencies);
             executeActions(target,dependencies);
         }
     }

     void executeActions(String target,String dependencies[]) {
         // Precedence is an exact name in the actions table, then a pattern rule by suffix, then a
         // suffix rule, then "-D" definitions; a target matching none of these is skipped without
         // a message, even when stale.
         Actions actions=explicitActions(target,dependencies);
         if(actions==null) actions=patternActions (target,dependencies);
         if(actions==null) actions=suffixActions  (target,dependencies);
         if(actions==null) actions=implicitActions(target,dependencies);
         if(actions!=null) {
             actions.execute(target,dependencies);
         }
     }

////////////////////////////////////////////////////////
// actions
////////////////////////////////////////////////////////

     private Hashtable actions=null;
     public Hashtable getActions() {
        // Returns the live table; the constructor and subclasses add entries to it directly.
        if(actions==null) {actions=computeActions();}
        return actions;
     }

     protected Hashtable computeActions() {
        return new Hashtable();
     }

////////////////////////////////////////////////////////
// rules=patternActions
////////////////////////////////////////////////////////

     private Hashtable patternActions=null;
     public Hashtable getPatternActions() {
        if(patternActions==null) {patternActions=computePatternActions();}
        return patternActions;
     }

     protected Hashtable computePatternActions() {
        ResourceBundle b=null;
        String name="rules";
        try {
           b=ResourceBundle.getBundle(name,platform);
        } catch(Exception ex) {
           error("missing resource: "+name);
        }

        Hashtable h=new Hashtable();
        // Without the bundle there are no rules; the error above tells so.
        if(b==null) return h;
        // Only keys starting with "%." become rules, keyed by the expanded text after that prefix,
        // so "%.obj" maps the suffix "obj". A '%' after the first character draws a warning unless
        // '.' is the second character, and every other key is ignored.
        Enumeration i=b.getKeys();
        while(i.hasMoreElements()) {
          String a=(String)i.nextElement();
          if((a.indexOf('%')>0) && (a.indexOf('.')!=1)) {
              show("warning: target's pattern is too complex: "+a);
          } else {
              if(a.startsWith("%.")) {
                  // The rule text is the bundle value for the same key and is handed to
                  // PatternAction unexpanded.
                  String c=getResourceProperty(b,a);
                  String key=expand(a.substring(2),null,null);
                  h.put(key ,
                      new PatternAction(key,c)  .init(this));
              }
          }
        }
        return h;
     }


////////////////////////////////////////////////////////
// suffix rules suffixActions
////////////////////////////////////////////////////////


     private Hashtable suffixActions=null;
     public Hashtable getSuffixActions() {
        if(suffixActions==null) {suffixActions=computeSuffixActions();}
        return suffixActions;
     }

     protected Hashtable computeSuffixActions() {
         return new Hashtable();
     }

////////////////////////////////////////////////////////
//   target selection
////////////////////////////////////////////////////////

     Actions explicitActions(String target,String dependencies[]) {
       return (Actions)getActions().get(target);
     }

     Actions patternActions(String target,String dependencies[]) {
       Actions result=null;
       // The suffix is the text after the last '.', e.g. "lib/foo.dll" gives "dll"; a name with no
       // '.' gets no rule.
       int idx=target.lastIndexOf(".");
       if(idx>=0) {
         String suffix=target.substring(idx+1);
         result=(Actions)getPatternActions().get(suffix);
       }
       return result;
     }

     Actions suffixActions(String target,String dependencies[]) {
       Actions result=null;
       int idx=target.lastIndexOf(".");
       if(idx>=0) {
         String suffix=target.substring(idx+1);
         result=(Actions)getSuffixActions().get(suffix);
       }
       return result;
     }

     Actions implicitActions(String target,String dependencies[]) {
       // "-Dname=value" style targets define macros
       if(target.length()>2 && target.startsWith("-D")) {
           return new DefMacroAction().init(this);
       }
       return null;
     }

}//end
