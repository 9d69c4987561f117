/*
 * Stand-in for the server's loadjava deployment support: only its Action interface, which the
 * generated installers implement.
 */
package oracle.aurora.server.tools.loadjava;

public class Deploy {

  /** An action run in the server once its jar is deployed. */
  public interface Action {
    String act() throws Exception;
  }
}
