/*
 * Stand-in for the outside library's smart-card reader (a device): the "card" is the key store
 * file named by repository.smartcard.keystore in cfg/repository.properties; it is inserted when
 * that file exists.
 */
package cybertrust2.repository;

import java.io.File;
import java.io.IOException;

public class SmartcardRepositoryReader implements RepositoryReader
{
  private final String cardFile;

  public SmartcardRepositoryReader(RepositoryProperties properties) throws IOException
  {
    cardFile = properties.getProperty("repository.smartcard.keystore");
    if (cardFile == null)
      throw new IOException("repository.smartcard.keystore non impostato");
  }

  public String[] getAvaiableRepositorys()
  {
    return new File(cardFile).exists() ? new String[] { cardFile } : new String[0];
  }

  public Repository getInstance(int index)
  {
    String[] repositories = getAvaiableRepositorys();
    if (index >= repositories.length)
      throw new IllegalStateException("Carta non inserita");
    return new Repository(repositories[index]);
  }
}
