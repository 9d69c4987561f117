/*
 * Stand-in for the translator framework's oracle.aurora.ncomp.tree.make.MakefileTargetEntry:
 * small working replacement, written from its callers in oracle.jaccelerator. A rule after a
 * blank line and its comment: "target: prerequisites", then its commands, if any, one a line
 * after a tab. java.util.Properties reads the rule line as key target with the prerequisites as
 * value, which is where the make engine looks up a target's dependencies.
 */
package oracle.aurora.ncomp.tree.make;

import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;

public class MakefileTargetEntry extends Syntax {

  private final String comment;
  private final Syntax target;
  private final MakefileValueList prerequisites;
  private final Syntax[] commands;

  /** target: a MakefileName or a MakefileValueList. */
  public MakefileTargetEntry(String comment, Syntax target, MakefileValueList prerequisites,
                             Syntax[] commands) {
    this.comment = comment;
    this.target = target;
    this.prerequisites = prerequisites;
    this.commands = commands;
  }

  public void print(SourcePrintStream out) {
    MakefileMacro.printComment(out, comment);
    target.print(out);
    out.print(":");
    String deps = prerequisites.toString();
    if (!deps.isEmpty()) out.print(" " + deps);
    out.println();
    if (commands != null) for (Syntax c : commands) {
      out.print("\t");
      c.print(out);
      out.println();
    }
  }
}
