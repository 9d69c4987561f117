package oracle.jaccelerator;

/**
 * Ends the process with status 0, whatever threads are still running.
 */
class TerminateGreenThreads {
  static void doit() {
    System.exit(0);
  }
}
