/*
 * Switches the make run to both verbose and most-verbose output.
 */
package oracle.jaccelerator;

class MostVerboseOption extends Actions 
{

  void execute(String id, String[] prerequisites) {
    show("-- run most verbosely... ");         
    this.make.setVerbose(true);
    this.make.setMostVerbose(true);
  }

}
