/*
 * Stand-in for the outside library's cybertrust2.repository.RepositoryProperties: the settings file
 * cfg/repository.properties.
 */
package cybertrust2.repository;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RepositoryProperties extends Properties
{
  public RepositoryProperties(String path) throws RepositoryException
  {
    try (InputStream in = new FileInputStream(path))
    {
      load(in);
    }
    catch (IOException e)
    {
      throw new RepositoryException(RepositoryException.NON_TROVATO, path + ": " + e.getMessage());
    }
  }
}
