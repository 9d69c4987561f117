/*
 * Stand-in for the server's oracle.sql.BLOB: an in-memory binary large object that a server
 * method writes and the dbserver stand-in reads back.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BLOB {

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

  public OutputStream getBinaryOutputStream() {
    return bytes;
  }

  public InputStream getBinaryStream() {
    return new ByteArrayInputStream(bytes.toByteArray());
  }
}
