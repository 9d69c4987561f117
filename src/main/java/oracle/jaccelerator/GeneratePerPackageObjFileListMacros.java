/*
 * Defines one makefile list macro per module, holding that module's object file names. It then
 * defines an OBJLIST macro whose value is a reference to each of those per-module macros, in
 * module order. For modules a.b and c, OBJLIST lists references to a_b_OBJLIST and c_OBJLIST.
 */
package oracle.jaccelerator;

import java.util.Enumeration;
import java.util.Stack;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.make.MakefileMacroReference;

class GeneratePerPackageObjFileListMacros
    extends MakefileBuilder
{

    public GeneratePerPackageObjFileListMacros(String filename) {
        super(filename);
    }

    public void generate() {
        Stack macroReferences = new Stack();
        for(Enumeration e = getMaker().getModules().elements();
            e.hasMoreElements();) {
            Object a = e.nextElement();
            if(a != null && a instanceof ModuleAttributes) {
                ModuleAttributes m = (ModuleAttributes) a;
                String name = m.getName().toString();
                // Dots in the module name become underscores, so module x.y gets the macro name
                // x_y_OBJLIST.
                Identifier macroName =
                        Identifier.lookup
                        (name.replace('.', '_') +
                         "_OBJLIST");
                macroReferences.push(new MakefileMacroReference(macroName));
                add(makeListMacroDefinition("list of object files for module " +
                                            name,
                                            macroName,
                                            m.getObjectFileNames()));
            }
        }
        // The stack keeps push order, so copyInto yields the references in the order the modules
        // were enumerated. With no modules, OBJLIST is defined with an empty list.
        Syntax[] ss = new Syntax[macroReferences.size()];
        macroReferences.copyInto(ss);
        add(makeListMacroDefinition("list of all object files",
                                    "OBJLIST",
                                    ss));
        addCodeToSuper();
     }
}
