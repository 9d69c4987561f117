/*
 * Emits one makefile rule per module, with no recipe. The rule's target is the module's
 * generated-file base name, and its prerequisites are the module's log file and its library phony
 * file. The collected entries are passed on by addCodeToSuper once every module has been visited.
 */
package oracle.jaccelerator;

import java.util.Enumeration;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.make.MakefileTargetEntry;
import oracle.aurora.ncomp.tree.make.MakefileValueList;

class GenerateModuleTargets
    extends MakefileBuilder
{
  GenerateModuleTargets(String filename) {
      super(filename);
  }
  public void generate() {
    for(Enumeration e = getMaker().getModules().elements(); e.hasMoreElements();) {
      Object a = e.nextElement();
      // Any element of the module collection that is not a ModuleAttributes produces no rule.
      if(a != null && a instanceof ModuleAttributes) {
        ModuleAttributes m = (ModuleAttributes) a;
        Identifier genFileId = m.getGenFileBaseName();
        Syntax[] targets = { genFileId };
        Syntax[] predecessors = {
            m.getLogFileName(),
            m.getLibPhonyFileName(),
        };
        add(new MakefileTargetEntry("make module " +  m.getName(),
                                    new MakefileValueList(targets),
                                    new MakefileValueList(predecessors),
                                    null // no body
                                    ));
      }
    }
    addCodeToSuper();
  }
}
