/*
 * Builds a key store for UTENTE with both certificates already imported. The constructor runs the
 * GestoreKeystore steps in order, has the ServizioTelematico decrypt the request file and issue
 * certificates, then imports them. The static svuota and rimuovi clear folders and files that
 * tests leave in the working tree.
 */
package talvalix.V9TJS000.sicurezza;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import servizio.ServizioTelematico;

/**
 * A user's security environment made through the library, with certificates issued by the service
 * stand-in; the certificate the service keeps is removed when the tests end.
 */
public class AmbienteUtente
{
  public static final String UTENTE = "RSSMRA80A01H501U";
  static final String PIN = "0123456789ABCDEF";

  public final String keystore;
  public final String password;
  public final ServizioTelematico servizio;
  /** The encrypted request file, req.der */
  public final Path richieste;

  /** Makes UTENTE.KS in the folder; the request and certificate files go to a folder of their own. */
  public AmbienteUtente(Path cartella, String password) throws Exception
  {
    this.keystore = cartella.resolve("UTENTE.KS").toString();
    this.password = password;
    // The service is rooted at the folder above the working directory, the same base as the
    // certificate path registered for deletion below.
    this.servizio = new ServizioTelematico(new File(".."));
    Path lavoro = Files.createTempDirectory("ambiente");
    richieste = lavoro.resolve("req.der");
    GestoreKeystore gestore = new GestoreKeystore(keystore, password);
    // The order is required: the store must exist before the key pairs go in, and the requests
    // need the pairs. GestoreKeystoreTest shows that without the final import the certificates
    // cannot be read (error 15).
    gestore.createKeyStore();
    gestore.generateKeyPairs();
    gestore.generatePKCS10s(UTENTE, PIN);
    gestore.generateFileRequests("REVOCA1234567890", richieste.toString());
    Path certificati = lavoro.resolve("certif.in");
    Files.write(certificati, servizio.emettiCertificati(servizio.decifra(Files.readAllBytes(richieste))));
    new GestoreKeystore(keystore, password).importFileCert(certificati.toString());
    // deleted in the reverse order: the files before their folders
    Path certificato = Path.of("../servizio/certificati", UTENTE + ".cer");
    // Registered as parent, certificate, lavoro, richieste, certificati. At exit certificati and
    // richieste therefore go first, then lavoro, then the certificate and its folder.
    for (Path file : new Path[] { certificato.getParent(), certificato, lavoro, richieste, certificati })
      file.toFile().deleteOnExit();
  }

  /** Deletes what each folder that exists holds, the folders within too, and leaves the folder. */
  public static void svuota(Path... cartelle) throws Exception
  {
    for (Path cartella : cartelle)
    {
      File[] file = cartella.toFile().listFiles();
      // listFiles gives null for a path that is missing or not a folder, so such entries are
      // skipped with no error.
      if (file != null)
        for (File f : file)
        {
          // A subfolder is emptied first because Files.delete fails on a folder that still holds
          // entries.
          if (f.isDirectory())
            svuota(f.toPath());
          Files.delete(f.toPath());
        }
    }
  }

  /** Removes the files, and the folders with the files they hold, that a test left in the tree. */
  public static void rimuovi(String... percorsi) throws Exception
  {
    for (String percorso : percorsi)
    {
      // For a plain file svuota does nothing and deleteIfExists removes it; a missing path is left
      // alone.
      svuota(Path.of(percorso));
      Files.deleteIfExists(Path.of(percorso));
    }
  }
}
