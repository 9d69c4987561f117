package oracle.jaccelerator;

/**
 * The argument list being updated, and the index of the argument now at work, so that an option
 * such as "-f" can read the argument after it.
 */
class TargetsStackEntry {
  String[] targets;
  int idx = 0;

  TargetsStackEntry(String[] targets) {
    this.targets = targets;
  }
}
