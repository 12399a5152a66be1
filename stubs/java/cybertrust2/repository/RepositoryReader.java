/*
 * Stand-in for the outside library's cybertrust2.repository.RepositoryReader: a reader of the
 * key stores held by a device.
 */
package cybertrust2.repository;

public interface RepositoryReader
{
  Repository getInstance(int index);

  String[] getAvaiableRepositorys();
}
