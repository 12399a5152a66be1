/*
 * Talks HTTP to the service with Basic authentication, optionally through an HTTP proxy that has
 * its own credentials. invia posts a file's bytes, and getFile saves the response body; both go
 * through chiama. chiama splits the first response line into a two-character page code and a
 * message, and throws GestoreWebException on transport, authorisation or format failures. It
 * returns the remaining bytes. The last status, page code and message stay in fields for the
 * getters, so one instance serves one exchange at a time.
 */
package talvalix.V9TJU000.utility;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

/**
 * Colloquio HTTP con il servizio, autenticato con la chiave e la password della sezione 2 della
 * busta. Ogni risposta del servizio inizia con una riga "codice messaggio" (codice di pagina di
 * due cifre, "00" se l'operazione e' riuscita); nello scarico il resto della risposta e' il file.
 */
public class GestoreWeb
{
  private final String credenziali;
  private boolean https = false;
  private Proxy proxy = Proxy.NO_PROXY;
  private String utenteProxy = null;
  private int httpCode = 0;
  private String pageCode = "";
  private String risposta = "";

  public GestoreWeb(String chiave, String password)
  {
    // Encoded once, so every request sends the same header value.
    credenziali = base64(chiave + ":" + password);
  }

  private static String base64(String testo)
  {
    // ISO-8859-1 turns each character below 256 into one byte before encoding.
    return Base64.getEncoder().encodeToString(testo.getBytes(StandardCharsets.ISO_8859_1));
  }

  /** Il servizio si raggiunge con HTTPS: gli indirizzi http: diventano https: */
  public void setHTTPS()
  {
    https = true;
  }

  public void setProxy(String host, String porta)
  {
    // A port that is not a decimal integer throws NumberFormatException here, not at request time.
    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(porta)));
  }

  public void setProxyUser(String utente, String password)
  {
    utenteProxy = base64(utente + ":" + password);
  }

  /** Invia il file al servizio */
  public void invia(String url, String file) throws GestoreWebException
  {
    try
    {
      chiama(url, Files.readAllBytes(Paths.get(file)));
    }
    catch (IOException e)
    {
      // Only a failure to read the local file becomes code 1 here. Errors from chiama pass through
      // unchanged.
      throw new GestoreWebException(1, "File " + file + " non leggibile");
    }
  }

  /** Scarica il file restituito dal servizio nella destinazione, anche quando e' vuoto */
  public void getFile(String url, String destinazione) throws GestoreWebException
  {
    // The destination is opened only after chiama succeeds, so a rejected or invalid response
    // leaves an existing file untouched.
    byte[] file = chiama(url, null);
    try (OutputStream out = new FileOutputStream(destinazione))
    {
      out.write(file);
    }
    catch (IOException e)
    {
      throw new GestoreWebException(1, "File " + destinazione + " non scritto");
    }
  }

  /** Esegue la richiesta (POST del contenuto, se c'e'), legge codice e messaggio e restituisce il resto */
  private byte[] chiama(String indirizzo, byte[] contenuto) throws GestoreWebException
  {
    byte[] corpo;
    try
    {
      if (https && indirizzo.startsWith("http:"))
        indirizzo = "https:" + indirizzo.substring(5);
      HttpURLConnection connessione = (HttpURLConnection) new URL(indirizzo).openConnection(proxy);
      connessione.setRequestProperty("Authorization", "Basic " + credenziali);
      if (utenteProxy != null)
        connessione.setRequestProperty("Proxy-Authorization", "Basic " + utenteProxy);
      if (contenuto != null)
      {
        connessione.setDoOutput(true);
        connessione.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connessione.getOutputStream())
        {
          out.write(contenuto);
        }
      }
      // Set before any check, so after a status or format error the getters describe the failed
      // response. A connection failure keeps the previous values.
      httpCode = connessione.getResponseCode();
      // For statuses of 400 and above the body is on the error stream. That stream can be null, in
      // which case the body stays empty.
      InputStream in = httpCode < 400 ? connessione.getInputStream() : connessione.getErrorStream();
      ByteArrayOutputStream letto = new ByteArrayOutputStream();
      if (in != null)
        try (in)
        {
          in.transferTo(letto);
        }
      corpo = letto.toByteArray();
    }
    catch (IOException e)
    {
      throw new GestoreWebException(1, "Connessione con il servizio non riuscita: " + e.getMessage());
    }
    int fineRiga = 0;
    while (fineRiga < corpo.length && corpo[fineRiga] != '\n')
      fineRiga++;
    // Each byte up to the first newline becomes one char, and trim drops a trailing carriage
    // return. Example: "00 Inviato\r\n..." gives pageCode "00" and risposta "Inviato".
    String riga = new String(corpo, 0, fineRiga, StandardCharsets.ISO_8859_1).trim();
    pageCode = riga.length() >= 2 ? riga.substring(0, 2) : "";
    risposta = riga.length() > 3 ? riga.substring(3) : "";
    if (httpCode == 401 || httpCode == 407)
      throw new GestoreWebException(3, risposta.equals("") ? "Accesso non autorizzato" : risposta);
    // Any two-digit page code passes, not only 00, so callers must check getPageCode for the
    // outcome.
    if (httpCode != 200 || !pageCode.matches("[0-9][0-9]"))
      throw new GestoreWebException(2, "Risposta del servizio non valida (HTTP " + httpCode + ")");
    // If there is no newline, the whole body was the header line and an empty array is returned.
    return Arrays.copyOfRange(corpo, Math.min(fineRiga + 1, corpo.length), corpo.length);
  }

  /** Il messaggio del servizio nell'ultima risposta */
  public String getInvioResponse()
  {
    return risposta;
  }

  /** Il codice di pagina dell'ultima risposta */
  public String getPageCode()
  {
    return pageCode;
  }

  /** Il codice HTTP dell'ultima risposta */
  public int getHTTPCode()
  {
    return httpCode;
  }
}
