/*
 * Manages a signing and an encryption key, with their certificates, kept either in a
 * password-protected keystore file or on a smartcard, through the cybertrust2 repository classes
 * with IAIK as the crypto provider. For a file keystore the steps run in order: createKeyStore
 * opens a new FileRepository, generateKeyPairs creates both key pairs and closes it,
 * generatePKCS10s builds two signed PKCS#10 requests in memory, and generateFileRequests writes
 * them to a temporary file that GestoreFirma encrypts. Later, importFileCert reopens the file and
 * attaches the two returned certificates to the pending key pairs. The reading methods share the
 * repository field, which openRepository opens on demand and which stays open unless a method
 * closes it. Every failure becomes a GestoreKeyStoreException whose numeric code is listed in the
 * table at the end.
 */
package talvalix.V9TJS000.sicurezza;

import cybertrust2.repository.FileRepository;
import cybertrust2.repository.Repository;
import cybertrust2.repository.RepositoryException;
import cybertrust2.repository.RepositoryProperties;
import cybertrust2.repository.RepositoryReader;
import cybertrust2.repository.SmartcardRepositoryReader;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.PrintableString;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.security.provider.IAIK;
import iaik.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.Vector;

import talvalix.V9TJU000.utility.XProperties;

/**
 * Questa classe incapsula le operazioni di accesso e gestione del keystore
 */

public class GestoreKeystore
{
  /**
   * Loaded by both constructors and loaded again before every open, so a DLL path rewritten by
   * setSmartcardDLL or searchSmartcardDLL takes effect at the next open.
   */
  private RepositoryProperties repositoryProperties=null;
  /**
   * Left null by the smartcard constructor; only the file-keystore methods read it.
   */
  private String keystorePath=null;
  /**
   * Passed to open and openNew, used as the old password by changePassword, and used to protect
   * the PKCS#12 files from writePKCS12; changePassword leaves it as it was.
   */
  private String password=null;
  /**
   * Set to true only by the one-argument constructor; openRepository uses it to choose between the
   * file branch and the smartcard branch.
   */
  private boolean useSmartcard=false;
  
  private String pendingText = "";
  /**
   * These three values, set in both constructors, become the OU, O and C parts of the subject
   * built in generatePKCS10s.
   */
  private String organizationalUnit = "";
  private String organizationName = "";
  private String countryCode = "";
  
  /**
   * Handle shared by the read methods; null means closed. openRepository fills it, and
   * closeRepository, changePassword and viewInfo set it back to null.
   */
  private Repository repository=null;
  /**
   * Separate handle for creating the keystore, generating keys and importing certificates.
   * createKeyStore or openFileRepository sets it, and generateKeyPairs or
   * updatePendingCertificates closes it and sets it to null, so each of those must follow an open.
   */
  private FileRepository fileRepository=null;
  
  /**
   * The four keys are filled by generateKeyPairs and read by generatePKCS10s, so both calls must
   * run on the same object in that order.
   */
  private PrivateKey signingPrivateKey=null;
  private PublicKey signingPublicKey=null;
  
  private PrivateKey encryptionPrivateKey=null;
  private PublicKey encryptionPublicKey=null;
  
  /**
   * The same subject is placed in both requests.
   */
  private Name subjectName=null;

  /**
   * DER bytes of the two requests, written by generatePKCS10s; generateFileRequests reads their
   * sizes and contents, so it fails if run first.
   */
  private ByteArrayOutputStream signingRequestBytes=null;
  private ByteArrayOutputStream encryptionRequestBytes=null;
  
  /**
   * A relative name, so the plaintext staging file is created in the working directory;
   * generateFileRequests deletes it whatever the outcome.
   */
  private static final String requestFileName="pkcs10.out";
  
  /**
   * Both certificates are filled by loadCertificateFile and consumed by updatePendingCertificates.
   */
  private X509Certificate signingCertificate=null;
  private X509Certificate encryptionCertificate=null;

  /** 
   * Indica se si desidera visualizzare i messaggi diagnostici
  */
  private static final boolean logEnabled = true;
  
  
  /**
  * Costruttore della classe per l'accesso alla smartcard
  *	@param password la password per l'accesso alla smartcard
  */
  public GestoreKeystore(String password)
  {
    // aggiunge come provider criptografico la libreria Iaik
    IAIK.addAsProvider();
    
    // Makes openRepository read through SmartcardRepositoryReader instead of a keystore file.
    this.useSmartcard = true;
    
    this.password=password;
    this.organizationalUnit = "Servizi Telematici";
    this.organizationName = "Ente Esempio";
    this.countryCode = "IT";
    
    // If loading fails, the exception is dropped and the field stays null; every open method loads
    // the file again, so the problem shows up there as code 10 or 20.
    try
    {
      repositoryProperties = new RepositoryProperties("cfg/repository.properties");
    }
    catch (RepositoryException e)
    {
    }

  }


 /**
  * Costruttore della classe per l'accesso a un file keystore
  *	@param keystorePath percorso del file keystore associato a questo oggetto
  *	@param password la password per accedere al keystore indicato dal precedente parametro\n
  */
  public GestoreKeystore(String keystorePath, String password)
  {
    // aggiunge come provider criptografico la libreria Iaik
    IAIK.addAsProvider();
    
    this.keystorePath=keystorePath;
    this.password=password;
    this.organizationalUnit = "Servizi Telematici";
    this.organizationName = "Ente Esempio";
    this.countryCode = "IT";
    
    try
    {
      repositoryProperties = new RepositoryProperties("cfg/repository.properties");
    }
    catch (RepositoryException e)
    {
    }

  }


    /**
     * Esegue il cambio password del keystore
     *  @param newPassword nuova password
     *  @exception GestoreKeyStoreException errori associati
     */
  public void changePassword(String newPassword) throws GestoreKeyStoreException
  {
      try
      {
        // openRepository is used, so this works for a keystore file and for a smartcard alike.
        this.openRepository();
        // The current password is the one given to the constructor.
        repository.changePassword(password,newPassword);

        logMessage("Eseguito il cambio password");
        repository.close();
        this.repository=null;
      }
      catch (RepositoryException e)
      {
        e.printStackTrace();
        // Releases the handle if the open succeeded before the failure.
        this.closeRepository();
        throw new GestoreKeyStoreException(11,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
      }
  }

  
  /**
  * Esegue l'uscita dalla sessione di lavoro sul keystore\n
  */
  public void closeRepository() throws GestoreKeyStoreException
  {
      // Safe to call more than once: a null handle is skipped.
      if(repository!=null) repository.close();
      this.repository=null;
  }


  /**
  * Esegue la creazione del keystore associato
  */
  public void createKeyStore() throws GestoreKeyStoreException
  {
    try
    {
      File file = new File(this.keystorePath);
      // An existing file is never overwritten; the method stops with code 1 before touching it.
      if(file.exists())
      {
        logMessage("File keystore non esiste");
        throw new GestoreKeyStoreException(1, "");
      }

      repositoryProperties = new RepositoryProperties("cfg/repository.properties");
      fileRepository = new FileRepository(repositoryProperties, this.keystorePath);
      if(fileRepository == null)
      {
        logMessage("Errore nell'apertura del keystore");
        throw new GestoreKeyStoreException(2, "");
      }

      // The new keystore is left open in fileRepository so that generateKeyPairs can add keys to
      // it.
      fileRepository.openNew(password);
      logMessage("Keystore creato");
    }
    catch (RepositoryException e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(3,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
  }


  /**
  * Visualizza la stringa per mezzo del meccanismo standard dei messaggi\n
  *	@param message la stringa da visualizzare
  */
  private void logMessage(String message)
  {
    // logEnabled is a compile-time true, so every message goes to standard output.
    if(logEnabled)
    {
      System.out.println(message);
    }
  }
   

/**
  * Carica i certificati di firma e cifra da un file che contiene le due
  * lunghezze seguite dai due certificati codificati
  * @param fileName il nome del file
  */
  private void loadCertificateFile(String fileName)
  throws GestoreKeyStoreException
  {
    RandomAccessFile raf = null;
    try
    {
      raf = new RandomAccessFile(fileName, "r");
      // The file starts with two 4-byte big-endian lengths and then the two encodings back to
      // back. With lengths 900 and 950 the file is 8+900+950 = 1858 bytes: the signing certificate
      // is bytes 8 to 907 and the encryption certificate is bytes 908 to 1857.
      int signLength = raf.readInt();
      int crypLength = raf.readInt();
      
      byte[] signByte = new byte[signLength];
      byte[] cripByte = new byte[crypLength];
      
      // readFully throws if the file is shorter than the stated lengths, and a negative length
      // fails when the array is allocated; both end as code 12.
      raf.readFully(signByte);
      raf.readFully(cripByte);
      
      signingCertificate=new X509Certificate(signByte);
      encryptionCertificate=new X509Certificate(cripByte);

      logMessage("Estratti i certificati di firma e cifra dal file");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(12,"Messaggio: "+e.getMessage());
    }
    finally
    {
      try { if(raf!=null) raf.close(); } catch(IOException e) {}
    }
  }
  

/**
  * Crea il file cifrato delle richieste di rinnovo dei due certificati
  * @param partitaIVA il testo scritto in testa al file
  * @param destinationFileName il nome del file generato
  */
  public void generateFileRequests(String partitaIVA, String destinationFileName)
  throws GestoreKeyStoreException
  {
    RandomAccessFile raf = null;
    try
    {
      File file = new File(destinationFileName);
      // Removes an older output first, so a failed run leaves no stale encrypted file.
      file.delete();
      raf = new RandomAccessFile(requestFileName, "rw");
      // writeBytes writes one byte per character with no length prefix, so whoever reads the file
      // must know how long this header is. An 11-character header puts the two 4-byte sizes at
      // bytes 11 to 18 and the signing request from byte 19 on.
      raf.writeBytes(partitaIVA);
      // Sizes come before contents, the same layout that loadCertificateFile reads for
      // certificates; a NullPointerException here, when generatePKCS10s has not run, ends as code
      // 9.
      raf.writeInt(signingRequestBytes.size());
      raf.writeInt(encryptionRequestBytes.size());
      raf.write(signingRequestBytes.toByteArray());
      raf.write(encryptionRequestBytes.toByteArray());
      // Closed before encryption so that GestoreFirma reads a complete file.
      raf.close();
      raf = null;

      logMessage("Il file delle richieste è stato generato");

      GestoreFirma gestoreFirma = new GestoreFirma(".");
      // The plaintext in requestFileName is encrypted into destinationFileName.
      gestoreFirma.cifra(requestFileName, destinationFileName);
 
      logMessage("Il file delle richieste è stato cifrato");
      
      gestoreFirma = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(9,"Messaggio: "+e.getMessage());
    }
    finally
    {
      try { if(raf!=null) raf.close(); } catch(IOException e) {}
      // cancella il file non cifrato
      File file = new File(requestFileName);
      // Runs on success and on failure, so the unencrypted requests never stay on disk.
      file.delete();
    }
  }
  
  
 /**
  * Esegue la generazione delle coppie di chiavi per i certificati di firma e di cifra
  */
  public void generateKeyPairs() throws GestoreKeyStoreException
  {
    try
    {
      // 1: coppia di firma, 0: coppia di cifra
      KeyPair keyPair=fileRepository.generateKeyPair(1);
      // The pair from argument 1 is stored as the signing keys; the one from argument 0 below is
      // stored as the encryption keys.
      signingPrivateKey=keyPair.getPrivate();
      signingPublicKey=keyPair.getPublic();
      logMessage("Generata coppia di chiavi per la Firma");

      keyPair=fileRepository.generateKeyPair(0);
      encryptionPrivateKey=keyPair.getPrivate();
      encryptionPublicKey=keyPair.getPublic();
      logMessage("Generata coppia di chiavi per la Cifra");
      // Closing here means the keystore must be reopened, through openFileRepository, before
      // certificates can be imported.
      fileRepository.close();
      fileRepository=null;
    }
    catch(RepositoryException e)
    {
        e.printStackTrace();
        // The handle is closed on failure too, so a retry has to start again from an open.
        fileRepository.close();
        fileRepository=null;
        throw new GestoreKeyStoreException(4,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
  }

  
 /**
  * Esegue la generazione delle richieste dei certificati di firma e cifra
  * @param utente il nome comune (CN) del soggetto delle richieste \n
  * @param challengePassword la password di associazione alla richiesta
  */
  public void generatePKCS10s(String utente, String challengePassword) throws GestoreKeyStoreException
  {
  // genera il subject associato alle richieste
    subjectName =  new Name();
    // RDNs are added in the order C, O, OU, CN, and utente supplies the common name.
    subjectName.addRDN(ObjectID.country,countryCode);
    subjectName.addRDN(ObjectID.organization,organizationName);
    subjectName.addRDN(ObjectID.organizationalUnit,organizationalUnit);
    subjectName.addRDN(ObjectID.commonName,utente);
    
    // crea la challengePassword (password di richiesta)
    Attribute[] atts = new Attribute[1];
    // The challenge password is stored as a PrintableString attribute, and the same attribute
    // array goes into both requests.
    ASN1Object[] values = new ASN1Object[1];
        values[0] = new PrintableString(challengePassword);
    atts[0] = new Attribute(ObjectID.challengePassword, values);
    
    // richiesta di certificato di firma
    try
    {
      // Each request carries its own public key and is signed below with the matching private key,
      // so verify can check the signature against the key inside the request.
      CertificateRequest pkcs10 = new CertificateRequest(signingPublicKey, subjectName);
        pkcs10.setAttributes(atts);
        pkcs10.sign(AlgorithmID.md5WithRSAEncryption, signingPrivateKey);
      logMessage("La richiesta del certificato di firma è stata firmata");

      // verify checks the fresh signature against the public key embedded in the request, which
      // catches a private key that does not match its public key.
      if(pkcs10.verify() == false)
      {
        logMessage("Errore nella verifica della richiesta del certificato di firma");
        throw new GestoreKeyStoreException(6,"");
      }
      this.signingRequestBytes = new ByteArrayOutputStream();
      // writeTo writes the DER encoding of the signed request into the buffer that
      // generateFileRequests reads.
      pkcs10.writeTo(signingRequestBytes);
      logMessage("La richiesta del certificato di firma è stata creata");
      
      pkcs10 = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(5,"Messaggio: "+e.getMessage());
    }

    // richiesta di certificato di cifra
    try
    {
      // Same steps as above with the encryption pair; the shared subject and challenge password
      // make the two requests differ only in key and signature.
      CertificateRequest pkcs10 = new CertificateRequest(encryptionPublicKey, subjectName);
        pkcs10.setAttributes(atts);
        pkcs10.sign(AlgorithmID.md5WithRSAEncryption, encryptionPrivateKey);

      logMessage("La richiesta del certificato di cifra e' stata firmata");

      if(pkcs10.verify() == false)
      {
        logMessage("Errore nella verifica della richiesta del certificato di cifra");
        throw new GestoreKeyStoreException(8,"");
      }
      this.encryptionRequestBytes = new ByteArrayOutputStream();
      pkcs10.writeTo(encryptionRequestBytes);
      logMessage("La richiesta del certificato di cifra e' stata creata");
      
      pkcs10 = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(7,"Messaggio: "+e.getMessage());
    }
  }
  
  
  /**
   * The lookup alias is the repository's ENCRYPTION_ALIAS text followed by "0", encoded with the
   * platform default charset; getPriK, getPubK, getX509, getX509Cifra and writePKCS12 use it.
   */
  private byte[] encryptionAliasBytes()
  {
  		return ((repository.ENCRYPTION_ALIAS)+"0").getBytes();
  }
  
  /**
   * Same construction from SIGNATURE_ALIAS, used wherever the signing key or certificate is
   * wanted.
   */
  private byte[] signatureAliasBytes()
  {
  		return ((repository.SIGNATURE_ALIAS)+"0").getBytes();
  }
  
  
  /**
    * Estrae i certificati di firma dalla smartcard
    * @return Vector elenco dei certificati di firma
    * @exception GestoreKeyStoreException
    */
  public Vector getAllX509Firma() throws GestoreKeyStoreException
  {

        Vector ret = new Vector();
 
        try
        {
            // Opens the repository only if it is not already open; it is closed again at the end.
            if(repository==null) this.openRepository();
            
			X509Certificate x509 = null;
			
        	// Aliases come back as byte arrays, the same form that getX509Certificate and
        	// GestoreCertificato.setAlias take.
        	Enumeration enumerator = repository.aliases();
        	while (enumerator.hasMoreElements())
        	{
        		byte[] b = (byte[])enumerator.nextElement();
        		
				logMessage("Alias: "+new String(b));

				x509 = repository.getX509Certificate(b);
		          // tenta di estrarre il certificato di firma
		        boolean keyUsage[] = x509.getKeyUsage();
                // controlla se il certificato è un certificato di firma
        			if(keyUsage!=null && keyUsage[1])
                	{
		                logMessage("Trovato il certificato di firma");
		                GestoreCertificato gestoreCertificato = new GestoreCertificato();
		     
		                gestoreCertificato.setCertificate(x509);
		                gestoreCertificato.setAlias(b);
		                
		                ret.addElement(gestoreCertificato);
                	}

        	}
              
              // Closing here means callers that need keys afterwards must open the repository
              // again.
              this.closeRepository();

              logMessage("Sono stati individuati n."+ret.size()+" certificati di firma nella smartcard");
        }
        catch (RepositoryException e)
        {
            e.printStackTrace();
            throw new GestoreKeyStoreException(14,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
        }
        return ret;
  }
  

  
  /**
    * Restituisce la chiave privata correlata all' "alias"
    * @param alias
    * @return PrivateKey
    * @exception GestoreKeyStoreException
    */
  
  public PrivateKey getPriK(byte alias[]) throws GestoreKeyStoreException
  {
      try
      {
          // Unlike getX509, this does not open the repository: openRepository must have run, with
          // no closing method since, or the null handle is not turned into a
          // GestoreKeyStoreException.
          return repository.getPrivateKey(alias);
      }
      catch (RepositoryException e)
      {
          e.printStackTrace();
          throw new GestoreKeyStoreException(16,"Chiave di "+new String(alias)+". Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
      }
  }

  
  
  /**
    * Restituisce la chiave privata correlata alla carta : SIGNATURE_ALIAS o ENCRYPTION_ALIAS
    * @param keyUsage
    * @return PrivateKey
    * @exception GestoreKeyStoreException
    */
  
  public PrivateKey getPriK(String keyUsage) throws GestoreKeyStoreException
  {
      try
      {
          // The match ignores case, so "firma" or "Firma" selects the signing key; any other text,
          // including a misspelling, selects the encryption key, and a null argument throws before
          // the try can map it. As with getPriK by alias, the repository must already be open.
          if (keyUsage.toUpperCase().equals("FIRMA"))
          {
              return repository.getPrivateKey(this.signatureAliasBytes());
          }
          else
          {
              return repository.getPrivateKey(this.encryptionAliasBytes());
          }
      }
      catch (RepositoryException e)
      {
          e.printStackTrace();
          throw new GestoreKeyStoreException(16,"Chiave di "+keyUsage+". Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
      }
  }
  
  
 /**
    * Restituisce la chiave pubblica correlata alla carta : SIGNATURE_ALIAS o ENCRYPTION_ALIAS
    * @param keyUsage
    * @return PublicKey
    * @exception GestoreKeyStoreException
    */
  
  public PublicKey getPubK(String keyUsage) throws GestoreKeyStoreException
  {
        try
        {
            // Same choice as in getPriK: only "FIRMA", in any case, selects the signing key, and
            // the repository must already be open.
            if (keyUsage.toUpperCase().equals("FIRMA"))
            {
                return repository.getPublicKey(this.signatureAliasBytes());
            }
            else
            {
                return repository.getPublicKey(this.encryptionAliasBytes());
            }
        }
        catch (RepositoryException e)
        {
            e.printStackTrace();
            throw new GestoreKeyStoreException(17,"Chiave di "+keyUsage+". Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
        }
  }
  
  
  /**
  	*	Restituisce l'oggetto associato al repository
  	*	@return Repository repository
  	*/
  	public Repository getRepository()
  	{
  		// Returns null whenever the repository is closed, for example right after getAllX509Firma
  		// or viewInfo.
  		return this.repository;
  	}
  	
  	
 /**
    * Restituisce il certificato correlato all' "alias"
    * @return X509Certificate
    * @exception GestoreKeyStoreException
    */
  
  public X509Certificate getX509(byte alias[]) throws GestoreKeyStoreException
  {
      try
      {
          // Opens on demand and leaves the repository open, so getPriK and getPubK can follow.
          if(repository==null) this.openRepository();

          return repository.getX509Certificate(alias);
      }
      catch (RepositoryException e)
      {
          e.printStackTrace();
          throw new GestoreKeyStoreException(18,"Chiave di "+new String(alias)+". Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
      }
  }
  
  
  
  /**
    * Restituisce il certificato correlato alla carta : SIGNATURE_ALIAS o ENCRYPTION_ALIAS
    * @param keyUsage
    * @return X509Certificate
    * @exception GestoreKeyStoreException
    */
  
  public X509Certificate getX509(String keyUsage) throws GestoreKeyStoreException
  {
      try
      {
          if(repository==null) this.openRepository();

        // Only "FIRMA", in any case, selects the signing certificate; every other value selects
        // the encryption one.
        if (keyUsage.toUpperCase().equals("FIRMA"))
        {
            return repository.getX509Certificate(this.signatureAliasBytes());
        }
        else
        {
            return repository.getX509Certificate(this.encryptionAliasBytes());
        }
    }
    catch (RepositoryException e)
    {
        e.printStackTrace();
        throw new GestoreKeyStoreException(18,"Chiave di "+keyUsage+". Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
  }

  
/**
  * Restituisce l'oggetto X509Certificate associato alla chiave di
  * cifra\n
  * @return GestoreCertificato
  */
  public GestoreCertificato getX509Cifra() throws GestoreKeyStoreException
  {

    GestoreCertificato gestoreCertificato = null ;
    X509Certificate x509 = null;
    
    try
    {
    		if(repository==null) this.openRepository();

        x509 = repository.getX509Certificate(this.encryptionAliasBytes());
        // A missing certificate comes back as null rather than an exception, so it is turned into
        // code 15 here.
        if(x509 == null)
        {
            logMessage("Certificato di cifra non trovato");
            throw new GestoreKeyStoreException(15," Messaggio: Certificato non presente");
        }

        gestoreCertificato = new GestoreCertificato();
        gestoreCertificato.setCertificate(x509);
        
        x509 = null;
        
        logMessage("Certificato di cifra letto");
    }
    catch(GestoreKeyStoreException ee)
    {
      ee.printStackTrace();
      if(ee.getErrornum()==15) throw ee;
      throw new GestoreKeyStoreException(10,"");
    }
    catch (RepositoryException e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(15,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
   
    return gestoreCertificato;
  }
  
  
 
 /**
  * Restituisce l'oggetto Certificate associato alla chiave di
  * firma\n
  * @return GestoreCertificato
  */
  public GestoreCertificato getX509Firma() throws GestoreKeyStoreException
  {
    logMessage("Ricerca Certificato di firma");

    try
    {
      // An open failure with any code, such as 19 or 20, is reported as code 10.
      if(repository==null) this.openRepository();
    }
    catch(GestoreKeyStoreException ee)
    {
      ee.printStackTrace();
      throw new GestoreKeyStoreException(10,"");
    }

    GestoreCertificato gestoreCertificato = null ;
    X509Certificate x509 = null;
    try
    {
        x509 = repository.getX509Certificate(this.signatureAliasBytes());
        if(x509 == null)
        {
            logMessage("Certificato di firma non trovato");
            throw new GestoreKeyStoreException(14," Messaggio: Certificato non presente");
        }
        
        gestoreCertificato = new GestoreCertificato();
        gestoreCertificato.setCertificate(x509);

        x509 = null;
        logMessage("Certificato di firma letto");
    }
    catch (RepositoryException e)
    {
        e.printStackTrace();
        throw new GestoreKeyStoreException(14,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(14,"");
    }
    return gestoreCertificato;
  }

  
 /**
  * Esegue l'importazione dei certificati di firma e cifra da un file
  * @param fileCertificati percorso del file dei certificati
  */
  public void importFileCert(String fileCertificati) throws GestoreKeyStoreException
  {
      // The order is required: updatePendingCertificates writes into the fileRepository opened
      // here, using the certificates set by loadCertificateFile.
      this.openFileRepository();  // open del fileRepository
      this.loadCertificateFile(fileCertificati); // carica i certificati dal fileCertificati
      this.updatePendingCertificates(); // aggiorna i certificati nel fileRepository
      logMessage("Import dei certificati nel keystore effettuato con successo");
  }
  
  
  /**
   * Opens an existing keystore file into fileRepository, as opposed to openNew in createKeyStore,
   * so that importFileCert can update it.
   */
  private void openFileRepository() throws GestoreKeyStoreException
  {
    try
    {
      repositoryProperties = new RepositoryProperties("cfg/repository.properties");

      fileRepository = new FileRepository(repositoryProperties, this.keystorePath);
      if(fileRepository == null)
      {
        logMessage("Errore nell'apertura del keystore");
        throw new GestoreKeyStoreException(2, "");
      }

      // A wrong password or a missing file surfaces as a RepositoryException and becomes code 10.
      fileRepository.open(password);
      logMessage("Keystore aperto");
    }
    catch (RepositoryException e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(10,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
  }
  
  public void openRepository() throws GestoreKeyStoreException
  {
		RepositoryReader reader = null;

		try
		{
			// Reloaded at every open so that a rewritten repository.smartcard.dll entry is used at
			// once; an IOException from this load becomes code 20.
			repositoryProperties = new RepositoryProperties("cfg/repository.properties");

			// The file branch maps repository errors to code 10 through the outer handler.
			if(this.useSmartcard==false)
			{
			    repository = new FileRepository(repositoryProperties, this.keystorePath);
			    if(repository == null)
			    {
			        logMessage("Errore nell'apertura del repository");
			        throw new GestoreKeyStoreException(2, "");
			    }
				repository.open(password);
			    logMessage("Repository aperto");
			}
			else
			{
				// Tries smartcard repository 0, then 1, then 2, moving on only when the previous
				// open throws a RuntimeException and enough repositories are listed. With three
				// available where 0 and 1 fail, repository 2 is used; with two available where
				// both fail, the result is code 19.
				reader = new SmartcardRepositoryReader(repositoryProperties);
            	logMessage("Istanziato lo Smartcard reader");
	        	try
    	    	{
		        	// A checked exception from getInstance or open in this inner block is caught
		        	// by the last handler below and reported as code 19.
		        	repository = reader.getInstance(0);
			        logMessage("Letto il repository 0 ");
		        	repository.open(password);
            		logMessage("Aperto il repository 0 ");
        		}
        		catch(RuntimeException re)
        		{
        			String repositorys[] = reader.getAvaiableRepositorys();
        			logMessage("----------"+repositorys.length);
        			if(repositorys.length>1)
        			{
        				try
        				{
		        			repository = reader.getInstance(1);
					        logMessage("Letto il repository 1 ");
		        			repository.open(password);
            				logMessage("Aperto il repository 1 ");
        				}
        				catch(RuntimeException rex)
	        			{
        					if (repositorys.length>2)
		        			{
        						// A RuntimeException from this last attempt is not caught here and
        						// leaves the method unchanged.
        						repository = reader.getInstance(2);
					        	logMessage("Letto il repository 2 ");
		        				repository.open(password);
            					logMessage("Aperto il repository 2 ");
	        				}
    	    	    		else
        	    				throw new GestoreKeyStoreException(19,"");
        				}

        				
        			}
    	    		else
        	    		throw new GestoreKeyStoreException(19,"");
        		}
        		catch(Exception e)
        		{
        			e.printStackTrace();
        			throw new GestoreKeyStoreException(19,"");
        		}
		    }
		}
		catch (RepositoryException e)
		{
			// Reached only from the file branch or from the properties load, because the smartcard
			// branch catches its own repository errors.
			System.out.println("RepositoryException");
		  e.printStackTrace();
		  throw new GestoreKeyStoreException(10,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
		}
		catch (IOException e)
		{
			System.out.println("IOException");
			e.printStackTrace();
          	throw new GestoreKeyStoreException(20,"cfg/repository.properties");
		}
  }

    /**
     * Tenta di rintracciare, tra i driver DLL elencati in cfg/dllist.properties,
     * uno con cui accedere ai certificati di firma nella smartcard.
     * Restituisce true se lo trova, false altrimenti.
     */
  public boolean searchSmartcardDLL() throws GestoreKeyStoreException
  {
      RandomAccessFile randomAccessFile = null;
      try
      {
          // One candidate DLL path per line; blank lines are skipped.
          randomAccessFile = new RandomAccessFile("cfg/dllist.properties","r");
          String dll = "";

          boolean found = false;
          // The loop ends at end of file or once a candidate has worked.
          while((dll=randomAccessFile.readLine())!=null & !found)
          {
              if(dll.trim().equals("")) continue;

                XProperties properties = new XProperties();

                FileInputStream propertiesInputStream = null;

                // Each candidate is written into cfg/repository.properties before it is tried, and
                // the change is permanent: a working DLL stays configured, and if none works the
                // last one tried stays.
                propertiesInputStream = new FileInputStream("cfg/repository.properties");
                properties.load(propertiesInputStream);
                propertiesInputStream.close();
                propertiesInputStream = null;

                properties.remove("repository.smartcard.dll");
                properties.add("repository.smartcard.dll",dll);

                FileOutputStream propertiesOutputStream = null;
                propertiesOutputStream = new FileOutputStream("cfg/repository.properties");
                properties.store(propertiesOutputStream,null);
                propertiesOutputStream.close();
                propertiesOutputStream = null;

                try
                {
                    // A candidate counts as working when the open and the certificate listing both
                    // succeed, even if no signing certificate is found, since getAllX509Firma then
                    // returns an empty list without an error.
                    this.openRepository();
                    this.getAllX509Firma();
                    this.closeRepository();

                    found = true;
                }
                catch(Exception ex)
                {
                    logMessage("Fallito tentativo con dll="+dll);
                }
          }
          return found;
      }
      catch(Exception ee)
      {
          logMessage(ee.toString());
          throw new GestoreKeyStoreException(22,"");
      }
      finally
      {
          try { if(randomAccessFile!=null) randomAccessFile.close(); } catch(IOException e) {}
      }
  }

    /**
     * Cambia il driver DLL da utilizzare per l'accesso al repository
     * puntando al percorso del driver indicato dall'argomento
     */

    public void setSmartcardDLL(String dllPath) throws GestoreKeyStoreException
    {
        try
        {
            // Reads the whole configuration, replaces only the repository.smartcard.dll entry and
            // writes it back; the new path is used at the next openRepository.
            XProperties properties = new XProperties();

            FileInputStream propertiesInputStream = null;

            propertiesInputStream = new FileInputStream("cfg/repository.properties");
            properties.load(propertiesInputStream);
            propertiesInputStream.close();
            propertiesInputStream = null;

            properties.remove("repository.smartcard.dll");
            properties.add("repository.smartcard.dll",dllPath);

            FileOutputStream propertiesOutputStream = null;
            propertiesOutputStream = new FileOutputStream("cfg/repository.properties");
            properties.store(propertiesOutputStream,null);
            propertiesOutputStream.close();
            propertiesOutputStream = null;
        }
        catch(Exception e)
        {
            // Every failure becomes code 21 and the original exception is dropped.
            throw new GestoreKeyStoreException(21,"");
        }
    }

  /**
   * Esegue l'aggiornamento del keystore con i certificati ottenuti\n
   */
  private void updatePendingCertificates()
  throws GestoreKeyStoreException
  {
    try
    {
      // Each pending key pair gets a chain of exactly one certificate; the 1 and 0 key-pair
      // numbers match those in generateKeyPairs.
      X509Certificate certificate[] = new X509Certificate[1];
      X509Certificate encryptionCertificates[] = new X509Certificate[1];

      // 1: coppia di firma, 0: coppia di cifra
      certificate[0] = signingCertificate;
      encryptionCertificates[0] = encryptionCertificate;
      // Needs fileRepository open through openFileRepository and both certificates set by
      // loadCertificateFile, which importFileCert provides in that order.
      fileRepository.updatePendingKeypair(1, certificate);
      logMessage("Aggiornato il certificato di firma del keystore");

      fileRepository.updatePendingKeypair(0, encryptionCertificates);
      logMessage("Aggiornato il certificato di cifra del keystore");

      // Closes the keystore file, which ends the import; a later step has to open it again.
      fileRepository.close();
      fileRepository=null;
    }
    catch(RepositoryException e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(13,"Errore n."+e.getErrorCode()+" Messaggio: "+e.getMessage());
    }
  }


    /**
     * Esegue una visualizzazione a video di informazioni relative
     * al repository utilizzato
     */

  public void viewInfo()
  {
    try
    {
    	// Opens on demand; the finally block below closes it even if it was already open before
    	// this call.
    	if(repository==null) this.openRepository();
        
        Enumeration enumeration = repository.aliases();

         while (enumeration.hasMoreElements())
         {
           // Each alias is printed with the platform default charset, followed by the full text
           // dump of its certificate.
           byte b[] = (byte[]) enumeration.nextElement();
           System.out.println("Alias certificato: "+new String(b));
           
           // estrae il certificato
            X509Certificate x509Certificate=repository.getX509Certificate(b);
            System.out.println("Dump certificato: ");
            System.out.println(x509Certificate.toString());
         }

         System.out.println("SIGNATURE_ALIAS="+repository.SIGNATURE_ALIAS);
         System.out.println("ENCRYPTION_ALIAS="+repository.ENCRYPTION_ALIAS);
    }
    catch(Exception k)
    {
      // Errors are only printed, never thrown, so the caller cannot tell whether the dump
      // finished.
      k.printStackTrace();
    }
    finally
    {
        // Always leaves the repository closed, so the next read method opens it again.
        if(repository!=null) repository.close();
        this.repository=null;
    }
  }
  
  
  /**
   * Esegue l'esportazione delle due chiavi in formato PKCS#12\n
   */
  public void writePKCS12(String signingDestinationPath, String encryptionDestinationPath)
  throws GestoreKeyStoreException
  {
    OutputStream out = null;
    try
    {
      // An open failure, whatever its code, is reported below as code 10.
      if(repository==null) this.openRepository();

      // chiave di firma
      out = new FileOutputStream(new File(signingDestinationPath));
      // Each PKCS#12 file is protected with the same password as the keystore or smartcard.
      repository.exportPKCS12(this.signatureAliasBytes(), out, this.password);
      out.close();
      out=null;

      // chiave di cifra
      out = new FileOutputStream(new File(encryptionDestinationPath));
      // The encryption key is exported after the signing key, so a failure here can leave only the
      // signing file written.
      repository.exportPKCS12(this.encryptionAliasBytes(), out, this.password);
      out.close();
      out=null;
    }
    catch(GestoreKeyStoreException ee)
    {
      ee.printStackTrace();
      throw new GestoreKeyStoreException(10,"");
    }
    catch(FileNotFoundException ff)
    {
      ff.printStackTrace();
      throw new GestoreKeyStoreException(23,"Verificare che il supporto non sia protetto in scrittura");
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new GestoreKeyStoreException(23,"");
    }
    finally
    {
      // Closes a stream left open by a failed export; the repository itself stays open after this
      // method.
      try { if(out!=null) out.close(); } catch(IOException e) {}
    }
  }
  
}

/*
 GestoreKeyStoreException tipi associati

 codice di errore     descrizione

  1                   file keystore esiste
  2                   file repository non inizializzato
  3                   errore nella creazione del file keystore
  4                   errore durante la generazione delle coppie di chiavi
  5                   errore nella generazione della richiesta di certificato
  6                   errore in fase di verifica della richiesta di certificato
  7                   errore nella generazione della richiesta di certificato
  8                   errore in fase di verifica della richiesta di certificato
  9                   errore in fase di scrittura del file delle richieste di rinnovo
  10                  errore generico accesso file repository
  11                  errore cambio password
  12                  errore caricamento file certificati
  13                  errore aggiornamento keystore con il pending
  14                  certificato firma non presente
  15                  certificato cifra non presente
  16                  errore in fase di lettura della chiave privata
  17                  errore in fase di lettura della chiave pubblica
  18                  errore in fase di lettura del certificato 509
  19                  errore nell'accesso al repository
  20                  file di configurazione repository.properties non trovato

  21                  errore nell'impostazione del driver .dll
  22                  errore generico nella ricerca del driver .dll

  23                  errore esportazione in formato pkcs #12
 */
