/*
 * Stand-in for the tax service that the program talks to (a server that cannot be had here).
 * "setup" makes, once, the service's CA and its encryption certificate with their private keys,
 * kept on the service's side in servizio/servizio.p12, and writes the certstore/ the program runs
 * with (prog/certstore/trusted). The service opens what users send it, issues their certificates
 * from their PKCS#10 requests and signs, compresses and encrypts receipts for them.
 * "server" answers, over HTTP on the address of URL_INVIO and URL_SCARICO in prog/options.cfg,
 * the users listed in servizio/utenti ("KEY PASSWORD" lines, the section 2 credentials of their
 * envelopes): an uploaded request file (PKS1000001 + the encrypted requests) is opened and its
 * certificates issued under a new 17-digit protocol number, then served as certif.in for
 * ?PROT=<number>; an uploaded authenticated file (.ccf: a 10-byte header, then a signed document
 * encrypted for the service) is decrypted, its signature checked and it is accepted under a new
 * protocol number, its receipt written with the user's other receipts to
 * servizio/ricevute/<common name>_0001.rel (a RICE3 receipts file, encrypted for the user), or
 * refused with page code 03. Every answer starts with a line
 * "<page code> <message>" ("00" when done); a download goes on with the file.
 * Run from the install root: java servizio.ServizioTelematico setup|server
 */
package servizio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

public class ServizioTelematico
{
  private static final char[] PASSWORD = "servizio".toCharArray();
  private static final long GIORNO = 24L * 60 * 60 * 1000;

  private final PrivateKey chiaveCA;
  private final X509Certificate certificatoCA;
  private final PrivateKey chiave;
  private final X509Certificate certificato;
  private final File root;
  /** The receipts of the files accepted from each user, by codice fiscale */
  private final Map<String, List<String>> ricevute = new ConcurrentHashMap<>();

  /** Opens the service's keys kept in servizio/servizio.p12 under the install root. */
  public ServizioTelematico(File root) throws Exception
  {
    this.root = root;
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(new File(root, "servizio/servizio.p12")))
    {
      store.load(in, PASSWORD);
    }
    chiaveCA = (PrivateKey) store.getKey("ca", PASSWORD);
    certificatoCA = (X509Certificate) store.getCertificate("ca");
    chiave = (PrivateKey) store.getKey("servizio", PASSWORD);
    certificato = (X509Certificate) store.getCertificate("servizio");
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length == 1 && args[0].equals("setup"))
      setup(new File("."));
    else if (args.length == 1 && args[0].equals("server"))
      System.out.println("Servizio in ascolto su " + server(new File(".")).getAddress());
    else
      System.err.println("uso: ServizioTelematico setup|server");
  }

  /** Makes the service's keys unless they are there, and writes prog/certstore/trusted. */
  public static void setup(File root) throws Exception
  {
    File file = new File(root, "servizio/servizio.p12");
    if (!file.exists())
    {
      KeyPair ca = coppia();
      X500Name nomeCA = new X500Name("CN=CA Servizi Telematici,OU=Certificazione,O=Servizio Telematico,C=IT");
      X509Certificate certCA = emetti(nomeCA, ca.getPublic(), KeyUsage.keyCertSign | KeyUsage.cRLSign,
          true, nomeCA, ca.getPrivate());
      KeyPair servizio = coppia();
      X509Certificate certServizio = emetti(new X500Name("CN=Servizio Telematico,OU=Servizi Telematici,O=Servizio Telematico,C=IT"),
          servizio.getPublic(), KeyUsage.digitalSignature | KeyUsage.keyEncipherment, false, nomeCA,
          ca.getPrivate());
      KeyStore store = KeyStore.getInstance("PKCS12");
      store.load(null, null);
      store.setKeyEntry("ca", ca.getPrivate(), PASSWORD, new Certificate[] { certCA });
      store.setKeyEntry("servizio", servizio.getPrivate(), PASSWORD, new Certificate[] { certServizio, certCA });
      file.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(file))
      {
        store.store(out, PASSWORD);
      }
    }
    ServizioTelematico servizio = new ServizioTelematico(root);
    File trusted = new File(root, "prog/certstore/trusted");
    trusted.mkdirs();
    Files.write(new File(trusted, "ca.cer").toPath(), servizio.certificatoCA.getEncoded());
    Files.write(new File(trusted, "servizio.cer").toPath(), servizio.certificato.getEncoded());
  }

  private static KeyPair coppia() throws Exception
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  private static X509Certificate emetti(X500Name soggetto, PublicKey chiavePubblica, int usi, boolean ca,
      X500Name emittente, PrivateKey chiaveEmittente) throws Exception
  {
    long ora = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(emittente,
        new BigInteger(64, new SecureRandom()), new Date(ora - GIORNO), new Date(ora + (ca ? 3650 : 730) * GIORNO),
        soggetto, chiavePubblica);
    builder.addExtension(Extension.keyUsage, false, new KeyUsage(usi));
    if (ca)
      builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
    return new JcaX509CertificateConverter().getCertificate(
        builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(chiaveEmittente)));
  }

  /** Opens a document encrypted for the service's certificate. */
  public byte[] decifra(byte[] cifrato) throws Exception
  {
    RecipientInformation destinatario = new CMSEnvelopedData(cifrato).getRecipientInfos()
        .get(new JceKeyTransRecipientId(certificato));
    if (destinatario == null)
      throw new IOException("Documento non cifrato per il servizio");
    return destinatario.getContent(new JceKeyTransEnvelopedRecipient(chiave));
  }

  /**
   * Issues the signing and the encryption certificate from a decrypted request file (a text, the
   * two lengths, the two PKCS#10 requests) and returns them in the certif.in layout: the two
   * lengths, then the two certificates. Refuses a request whose signature does not verify.
   */
  public byte[] emettiCertificati(byte[] richieste) throws Exception
  {
    PKCS10CertificationRequest[] richiesta = leggiRichieste(richieste);
    X509Certificate firma = emetti(richiesta[0],
        KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
    X509Certificate cifra = emetti(richiesta[1], KeyUsage.keyEncipherment | KeyUsage.dataEncipherment);
    File certificati = new File(root, "servizio/certificati");
    certificati.mkdirs();
    Files.write(new File(certificati, nomeComune(richiesta[1].getSubject()) + ".cer").toPath(), cifra.getEncoded());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(firma.getEncoded().length);
    out.writeInt(cifra.getEncoded().length);
    out.write(firma.getEncoded());
    out.write(cifra.getEncoded());
    return bytes.toByteArray();
  }

  /** The two requests of a request file, whose leading text has no length of its own. */
  public static PKCS10CertificationRequest[] leggiRichieste(byte[] richieste) throws IOException
  {
    ByteBuffer buffer = ByteBuffer.wrap(richieste);
    for (int testo = 0; testo + 8 <= richieste.length; testo++)
    {
      long firma = buffer.getInt(testo);
      long cifra = buffer.getInt(testo + 4);
      if (firma > 0 && cifra > 0 && testo + 8 + firma + cifra == richieste.length)
      {
        int inizio = testo + 8;
        return new PKCS10CertificationRequest[] {
            new PKCS10CertificationRequest(Arrays.copyOfRange(richieste, inizio, inizio + (int) firma)),
            new PKCS10CertificationRequest(Arrays.copyOfRange(richieste, inizio + (int) firma, richieste.length)) };
      }
    }
    throw new IOException("File delle richieste non valido");
  }

  private X509Certificate emetti(PKCS10CertificationRequest richiesta, int usi) throws Exception
  {
    JcaPKCS10CertificationRequest jca = new JcaPKCS10CertificationRequest(richiesta);
    if (!richiesta.isSignatureValid(new JcaContentVerifierProviderBuilder().build(jca.getPublicKey())))
      throw new IOException("Firma della richiesta non valida");
    return emetti(richiesta.getSubject(), jca.getPublicKey(), usi, false,
        X500Name.getInstance(certificatoCA.getSubjectX500Principal().getEncoded()), chiaveCA);
  }

  /**
   * A receipt for the user: the content signed by the service, compressed as the member "fcmp" of
   * an exe/macro archive (its name on a line, then gzip), encrypted for the user's certificate.
   */
  public byte[] ricevuta(byte[] contenuto, X509Certificate destinatario) throws Exception
  {
    CMSSignedDataGenerator firma = new CMSSignedDataGenerator();
    firma.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
        .build(new JcaContentSignerBuilder("SHA256withRSA").build(chiave), certificato));
    firma.addCertificates(new JcaCertStore(Arrays.asList(certificato)));
    byte[] firmato = firma.generate(new CMSProcessableByteArray(contenuto), true).getEncoded();

    ByteArrayOutputStream archivio = new ByteArrayOutputStream();
    archivio.write("fcmp\n".getBytes(StandardCharsets.US_ASCII));
    try (GZIPOutputStream gzip = new GZIPOutputStream(archivio))
    {
      gzip.write(firmato);
    }

    CMSEnvelopedDataGenerator cifra = new CMSEnvelopedDataGenerator();
    cifra.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(destinatario));
    return cifra.generate(new CMSProcessableByteArray(archivio.toByteArray()),
        new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded();
  }

  /**
   * Opens a signed document sent by a user (GestoreFirma.makeSign): decrypts it, skips its header
   * (a length, then the text), extracts the member "fcmp" of the archive and checks the signature,
   * whose certificate must be issued by the service's CA. Returns the signed content.
   */
  public byte[] apriDocumento(byte[] cifrato) throws Exception
  {
    return (byte[]) apriFirmato(cifrato).getSignedContent().getContent();
  }

  private CMSSignedData apriFirmato(byte[] cifrato) throws Exception
  {
    ByteBuffer chiaro = ByteBuffer.wrap(decifra(cifrato));
    chiaro.position(4 + chiaro.getInt());
    byte[] archivio = new byte[chiaro.remaining()];
    chiaro.get(archivio);
    int finenome = 0;
    while (finenome < archivio.length && archivio[finenome] != '\n')
      finenome++;
    if (!new String(archivio, 0, finenome, StandardCharsets.US_ASCII).equals("fcmp"))
      throw new IOException("Archivio non valido");
    byte[] firmato;
    try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(archivio, finenome + 1, archivio.length)))
    {
      firmato = gzip.readAllBytes();
    }
    CMSSignedData dati = new CMSSignedData(firmato);
    SignerInformation firmatario = dati.getSignerInfos().getSigners().iterator().next();
    X509CertificateHolder certificatoFirma =
        (X509CertificateHolder) dati.getCertificates().getMatches(firmatario.getSID()).iterator().next();
    if (!certificatoFirma.isSignatureValid(new JcaContentVerifierProviderBuilder().build(certificatoCA))
        || !firmatario.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificatoFirma)))
      throw new IOException("Firma non valida");
    return dati;
  }

  private static String nomeComune(X500Name nome)
  {
    return IETFUtils.valueToString(nome.getRDNs(BCStyle.CN)[0].getFirst().getValue());
  }

  /**
   * Accepts a signed upload (see apriDocumento) under the protocol and adds its receipt to the
   * signer's receipts, which are written, signed and encrypted for the signer's encryption
   * certificate, to servizio/ricevute/<the signer's common name>_0001.rel.
   */
  public void accetta(byte[] cifrato, String protocollo) throws Exception
  {
    CMSSignedData dati = apriFirmato(cifrato);
    X509CertificateHolder firmatario = (X509CertificateHolder) dati.getCertificates()
        .getMatches(dati.getSignerInfos().getSigners().iterator().next().getSID()).iterator().next();
    String utente = nomeComune(firmatario.getSubject());
    List<String> proprie = ricevute.computeIfAbsent(utente, k -> new ArrayList<>());
    proprie.add(ricevutaDocumento(protocollo, (byte[]) dati.getSignedContent().getContent()));
    File certificato = new File(root, "servizio/certificati/" + utente + ".cer");
    if (certificato.exists())
    {
      File cartella = new File(root, "servizio/ricevute");
      cartella.mkdirs();
      Files.write(new File(cartella, utente + "_0001.rel").toPath(), fileRicevute(proprie,
          (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509")
              .generateCertificate(new ByteArrayInputStream(Files.readAllBytes(certificato.toPath())))));
    }
  }

  /** Starts the HTTP service on the address of the options file under root/prog. */
  public static HttpServer server(File root) throws Exception
  {
    ServizioTelematico servizio = new ServizioTelematico(root);
    Map<String, String> opzioni = new HashMap<>();
    for (String riga : Files.readAllLines(new File(root, "prog/options.cfg").toPath(), StandardCharsets.ISO_8859_1))
      if (riga.indexOf(':') > 0)
        opzioni.put(riga.substring(0, riga.indexOf(':')).trim(), riga.substring(riga.indexOf(':') + 1).trim());
    Map<String, String> utenti = new HashMap<>();
    for (String riga : Files.readAllLines(new File(root, "servizio/utenti").toPath(), StandardCharsets.ISO_8859_1))
      if (riga.trim().split(" +").length == 2)
        utenti.put(riga.trim().split(" +")[0], riga.trim().split(" +")[1]);
    Map<String, byte[]> emessi = new ConcurrentHashMap<>();
    URL invio = new URL(opzioni.get("URL_INVIO"));
    HttpServer server = HttpServer.create(new InetSocketAddress(invio.getHost(), invio.getPort()), 0);
    server.createContext(invio.getPath(), e -> {
      byte[] richiesta = e.getRequestBody().readAllBytes();
      if (!autorizzato(e, utenti))
        return;
      if (!new String(richiesta, 0, Math.min(10, richiesta.length), StandardCharsets.US_ASCII).equals("PKS1000001"))
      {
        try
        {
          String protocollo = protocollo(emessi.size());
          servizio.accetta(Arrays.copyOfRange(richiesta, Math.min(10, richiesta.length), richiesta.length), protocollo);
          rispondi(e, "00 File acquisito con protocollo n. " + protocollo, null);
        }
        catch (Exception x)
        {
          rispondi(e, "03 File non accettato: non e' un documento firmato e cifrato per il servizio (" + x.getMessage() + ")", null);
        }
        return;
      }
      try
      {
        byte[] certificati = servizio.emettiCertificati(servizio.decifra(Arrays.copyOfRange(richiesta, 10, richiesta.length)));
        String protocollo = protocollo(emessi.size());
        emessi.put(protocollo, certificati);
        rispondi(e, "00 Richiesta acquisita con protocollo n. " + protocollo, null);
      }
      catch (Exception x)
      {
        rispondi(e, "02 Richiesta di certificazione non valida: " + x.getMessage(), null);
      }
    });
    server.createContext(new URL(opzioni.get("URL_SCARICO")).getPath(), e -> {
      String query = String.valueOf(e.getRequestURI().getQuery());
      byte[] certificati = emessi.get(query.startsWith("PROT=") ? query.substring(5) : "");
      if (autorizzato(e, utenti))
        rispondi(e, certificati == null ? "14 Nessuna richiesta con il protocollo indicato" : "00 Certificati emessi", certificati);
    });
    server.start();
    return server;
  }

  /** A new 17-digit protocol number */
  private static String protocollo(int numero)
  {
    return String.format("%017d", System.currentTimeMillis() * 100 + numero % 100);
  }

  /** Refuses with 401 and page code 01 a request without a listed key and password. */
  private static boolean autorizzato(HttpExchange e, Map<String, String> utenti) throws IOException
  {
    String credenziali = String.valueOf(e.getRequestHeaders().getFirst("Authorization"));
    String[] chiavePassword = credenziali.startsWith("Basic ")
        ? new String(Base64.getDecoder().decode(credenziali.substring(6)), StandardCharsets.ISO_8859_1).split(":", 2)
        : new String[0];
    if (chiavePassword.length == 2 && chiavePassword[1].equals(utenti.get(chiavePassword[0])))
      return true;
    byte[] risposta = "01 Chiave o password della sezione 2 errata\n".getBytes(StandardCharsets.ISO_8859_1);
    e.sendResponseHeaders(401, risposta.length);
    try (OutputStream out = e.getResponseBody())
    {
      out.write(risposta);
    }
    return false;
  }

  private static void rispondi(HttpExchange e, String riga, byte[] file) throws IOException
  {
    ByteArrayOutputStream risposta = new ByteArrayOutputStream();
    risposta.write((riga + "\n").getBytes(StandardCharsets.ISO_8859_1));
    if (file != null)
      risposta.write(file);
    e.sendResponseHeaders(200, risposta.size());
    try (OutputStream out = e.getResponseBody())
    {
      risposta.writeTo(out);
    }
  }

  /**
   * The receipt of an accepted supply file: a first line with the protocol (0-16), the outcome P
   * (17), the format RICEVU (18-23), the supply code (27-31), the documents accepted (32-37) and
   * rejected (38-43), the date aaaammgg (46-53) and the format version RV1000 (60-65), then a
   * line, starting with a space, for each document of the file.
   */
  public static String ricevutaDocumento(String protocollo, byte[] documento)
  {
    List<String> righe = new ArrayList<>(List.of(new String(documento, StandardCharsets.ISO_8859_1).split("\r\n")));
    List<String> documenti = new ArrayList<>();
    for (String riga : righe)
      if (riga.startsWith("B") && riga.length() >= 69)
        documenti.add(" CF " + riga.substring(1, 17) + " " + riga.substring(17, 57) + " " + riga.substring(57, 69) + " ACCOLTO");
    String oggi = new java.text.SimpleDateFormat("yyyyMMdd").format(new Date());
    StringBuilder ricevuta = new StringBuilder(String.format("%-17sPRICEVU   %-5s%06d%06d  %s      RV1000\r\n",
        protocollo, righe.get(0).substring(15, 20), documenti.size(), 0, oggi));
    ricevuta.append(" File acquisito il ").append(oggi, 6, 8).append('/').append(oggi, 4, 6).append('/')
        .append(oggi, 0, 4).append(" con protocollo n. ").append(protocollo).append("\r\n");
    ricevuta.append(" Fornitore: ").append(righe.get(0).substring(20, 36)).append("\r\n");
    for (String riga : documenti)
      ricevuta.append(riga).append("\r\n");
    return ricevuta.toString();
  }

  /**
   * A receipts file (header 00000RICE3, the date and the number of receipts) holding the receipts
   * signed, compressed and encrypted for the user's certificate, in base64 lines.
   */
  public byte[] fileRicevute(List<String> ricevute, X509Certificate destinatario) throws Exception
  {
    String testata = String.format("00000RICE3%s%06d\r\n", new java.text.SimpleDateFormat("ddMMyyyy").format(new Date()),
        ricevute.size());
    byte[] cifrate = ricevuta(String.join("", ricevute).getBytes(StandardCharsets.ISO_8859_1), destinatario);
    return (testata + java.util.Base64.getMimeEncoder().encodeToString(cifrate) + "\r\n").getBytes(StandardCharsets.US_ASCII);
  }
}
