package oracle.jaccelerator;

import java.util.Stack;

/**
 * A make rule given as one line: dependencies first, then actions, separated by ';'.
 */
class PatternAction extends Actions 
{

  String[] dependencies;

  PatternAction(String id, String line) {

    // The first ';'-separated part holds the dependencies and the remaining parts are the actions.
    Stack chopped = MakeUtilities.chop(line,";");

    String[] reduced = MakeUtilities.listToArray((String)chopped.elementAt(0));

    // replace each '%' in the dependencies by "$(*)"
    for (int i=0; i<reduced.length; i++) {
      String el = reduced[i];

      int index = -1;

      while ((index = el.indexOf('%')) > -1) {

 	// Each '%' is replaced, e.g. "%.o" becomes "$(*).o".
 	el = el.substring(0,index) + "$(*)" + el.substring(index+1);

      }

      reduced[i] = el;

    }

    this.dependencies = reduced;
    // and what's left over are the actions

    chopped.removeElementAt(0);
    String[] coms = new String[chopped.size()];
    chopped.copyInto(coms);
    this.actions = coms;

  }

  /**
   * given a name, a pattern actions can determine dependencies
   */
  String[] getDependencies(String id, String[] specifiedDependencies) {

    // id is our goal specification... 
    // specifiedDependencies, when given, replace our own dependencies

    String[] values = (specifiedDependencies == null)
      ? this.dependencies : specifiedDependencies;

    // Dependencies given by the caller replace this rule's own. They are expanded for id and then
    // split into separate list items.
    values = make.expand(values,id,null);

    Stack items = new Stack();
      // want to flatten out a bit

    for (int i=0; i<values.length; i++)
	MakeUtilities.listTo(values[i],items);

    String[] flattened = new String[items.size()];
    items.copyInto(flattened);
    
    return flattened;
  }

  void execute(String id, String[] specifiedDependencies) {

    String[] depends = 
      this.getDependencies(id,specifiedDependencies);

    for (int i=0; i<this.actions.length; i++) {

      // Each action is expanded with the goal and its dependencies. It runs only when the exec
      // flag is set; otherwise it is only shown.
      String command = make.expand(this.actions[i],id,depends);

      if (make.getExecFlag()) {
	this.execute(command);
      } else {
	show("command: "+command);
      }

    }

  }

  public String toString() {

    StringBuffer buffer = new StringBuffer("");

    // Dependencies are printed as " ; dep" before the inherited text.
    if (this.dependencies != null) { 
      for (int i=0; i<this.dependencies.length; i++) {
	String dependency = this.dependencies[i];
	buffer.append(" ; "+dependency);
      }
    }

    buffer.append(super.toString());

    return buffer.toString();
  }

}
