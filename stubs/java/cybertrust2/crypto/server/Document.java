/*
 * Stand-in for the outside library's cybertrust2.crypto.server.Document: the bytes of an
 * encrypted or decrypted document.
 */
package cybertrust2.crypto.server;

import java.io.IOException;
import java.io.OutputStream;

public class Document
{
  private final byte[] content;

  public Document(byte[] content)
  {
    this.content = content;
  }

  public void writeTo(OutputStream out) throws IOException
  {
    out.write(content);
  }
}
