/*
 * Reads a file's integrity trailer and recomputes it. The first line ends with 32 hex digits and a
 * one-character flag, and the MD5 covers every byte except those 33. readHash locates the trailer
 * and must run before computeHash for the exclusion to apply; computeHash ensures this by calling
 * it. The file stays open read-only until finalize closes it.
 */
package talvalix.V9TJU000.utility;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

/**
 * L'hash che il controllo di un file memorizza alla fine del suo record di testa: 32 cifre
 * esadecimali (MD5 del file senza questi 33 caratteri) seguite dal flag, "1" se il file e' stato
 * controllato. readHash legge l'hash memorizzato e il flag, computeHash calcola di nuovo l'hash
 * sul contenuto; finalize chiude il file.
 */
public class HashCodeManager
{
  private static final int LUNGHEZZA_HASH = 32;

  private final RandomAccessFile file;
  /** Posizione dell'hash nel file, -1 finche' readHash non l'ha letto */
  private long inizioHash = -1;
  private boolean hashFlag = false;

  public HashCodeManager(String percorso) throws IOException
  {
    file = new RandomAccessFile(percorso, "r");
  }

  /** @return l'hash memorizzato, "" se il record di testa e' troppo corto per contenerlo */
  public String readHash() throws IOException
  {
    file.seek(0);
    String testa = file.readLine();
    if (testa == null || testa.length() < LUNGHEZZA_HASH + 1)
      return "";
    // readLine turns each byte into one char, so this char index equals the byte offset. Example:
    // a 100-char first line puts the hash at 67..98 and the flag at 99.
    inizioHash = testa.length() - LUNGHEZZA_HASH - 1;
    hashFlag = testa.charAt(testa.length() - 1) == '1';
    return testa.substring((int) inizioHash, testa.length() - 1);
  }

  /** @return l'MD5 in esadecimale maiuscolo del file senza hash e flag memorizzati */
  public String computeHash() throws Exception
  {
    // This call also loads the stored flag, replacing any value set earlier with setHashFlag. A
    // header that is too short leaves inizioHash at -1, and then the whole file is hashed.
    if (inizioHash < 0)
      readHash();
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    byte[] blocco = new byte[65536];
    file.seek(0);
    long posizione = 0;
    for (int letti; (letti = file.read(blocco)) > 0; posizione += letti)
      for (int i = 0; i < letti; i++)
        if (inizioHash < 0 || posizione + i < inizioHash || posizione + i > inizioHash + LUNGHEZZA_HASH)
          md5.update(blocco[i]);
    StringBuffer hash = new StringBuffer();
    for (byte b : md5.digest())
      hash.append(String.format("%02X", b));
    return hash.toString();
  }

  public void finalize() throws IOException
  {
    file.close();
  }

  public boolean getHashFlag()
  {
    return hashFlag;
  }

  public void setHashFlag(boolean hashFlag)
  {
    this.hashFlag = hashFlag;
  }
}
