package reader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the contents of a stream as bytes.
 */
public interface StreamReader {
  /**
   * Reads the given stream and returns its bytes; read failures surface as IOException.
   */
  byte[] readBytes(InputStream in) throws IOException;
}
