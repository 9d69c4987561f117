/*
 * Gives a library target its prerequisite. When none are given, it expands one shared-library path
 * template against the target; otherwise it returns the given list unchanged. execute only
 * computes this.
 */
package oracle.jaccelerator;

class LibActions extends Actions
{
  String[] getDependencies(String target, String[] prerequisites)
  {
    String[] refined = null ;
    if (prerequisites.length == 0) {
      String pre = make.expand("$(WORK_DIR)/lib/libjox8_$(NCOMP_TIMESTAMP)_$(SCHEMA)_$*.so", target, prerequisites) ;
      if (make.getVerbose()) show("-- command: " + pre) ; 
      refined = new String[] {pre} ;
    }
    else refined = prerequisites ;
    return refined ;
  }

  void execute(String target, String[] prerequisites)
  {
    getDependencies(target, prerequisites) ;
  }
}
