package oracle.jaccelerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * A thread, started by its constructor, that copies the lines of a process stream to System.out
 * or to the stream given, until the stream ends.
 */
class ProcessOutputConsumer extends Thread {

  private InputStream in;
  private PrintStream out;

  ProcessOutputConsumer(String name, InputStream in) {
    this(name, in, System.out);
  }

  ProcessOutputConsumer(String name, InputStream in, PrintStream out) {
    super(name);
    this.in = in;
    this.out = out;
    start();
  }

  public void run() {
    BufferedReader r = new BufferedReader(new InputStreamReader(in));
    try {
      String line;
      while ((line = r.readLine()) != null) out.println(line);
    } catch (IOException e) {
      // A read error ends the copy; it is only reported.
      out.println("-- " + getName() + ": " + e);
    }
    out.flush();
  }
}
