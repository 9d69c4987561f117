/*
 * Gives targets a default dependency named from their own base name and a configured suffix.
 */
package oracle.jaccelerator;

class SuffixActions extends Actions {

  private String dependencySuffix = "";
  public void setDependencySuffix (String optionVal) {
    dependencySuffix = optionVal;
  }
  public String getDependencySuffix () {
    return dependencySuffix;
  }

  /**
   * A dependency is made only when none were found earlier: the target's base name without its
   * suffix, plus dependencySuffix. Otherwise lastDeps is returned unchanged.
   */
  String[] getDependencies(String target, String[] lastDeps) {
    if (lastDeps.length == 0) {
      String base = MakeUtilities.baseNameNoSuffix(target);
      return new String[] {base + dependencySuffix};
    } else {
      return lastDeps;
    }
  }

}
