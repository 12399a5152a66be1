/*
 * Class-loader front that hands every load to one shared inner loader per absolute folder path.
 * These loaders are kept in a static map that is never emptied. The inner loader asks the
 * application's loader first, and only then reads the .class file under the folder. So a class is
 * defined at most once per folder, and its dependencies resolve through that same inner loader.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Carica le classi dei moduli dai file .class sotto una cartella (la directory di lavoro).
 * Tutti i LocalClassLoader della stessa cartella condividono un solo caricatore, quindi una
 * classe e' definita una volta sola e le variabili statiche dei moduli sono condivise tra
 * chiamate, istanze e thread.
 */
public class LocalClassLoader extends ClassLoader
{
  private static final Map<String, ClassLoader> caricatori = new HashMap<>();

  private final ClassLoader caricatore;

  public LocalClassLoader(String cartella)
  {
    File base = new File(cartella).getAbsoluteFile();
    synchronized (caricatori)
    {
      // Synchronised because the map is a plain HashMap shared by all threads. Relative folders
      // are made absolute against the working directory before the lookup.
      caricatore = caricatori.computeIfAbsent(base.getPath(), k -> new Caricatore(base));
    }
  }

  protected Class<?> loadClass(String nome, boolean risolvi) throws ClassNotFoundException
  {
    return caricatore.loadClass(nome);
  }

  private static class Caricatore extends ClassLoader
  {
    private final File base;

    Caricatore(File base)
    {
      super(LocalClassLoader.class.getClassLoader());
      this.base = base;
    }

    protected Class<?> findClass(String nome) throws ClassNotFoundException
    {
      // Example: a.b.C maps to a/b/C.class under the folder. A missing or unreadable file becomes
      // ClassNotFoundException.
      File file = new File(base, nome.replace('.', File.separatorChar) + ".class");
      try
      {
        byte[] codice = Files.readAllBytes(file.toPath());
        return defineClass(nome, codice, 0, codice.length);
      }
      catch (IOException e)
      {
        throw new ClassNotFoundException(nome, e);
      }
    }
  }
}
