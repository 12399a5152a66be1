/*
 * Builds and unpacks a protected file format by chaining steps over temporary files in the working
 * directory. makeSign signs the source with a keystore key, compresses it with an external
 * command, prefixes a length-tagged header and encrypts the result for the first trusted
 * encryption certificate in the cert store. makeVerify decrypts with the keystore, decompresses,
 * then checks the signature and the signer's trust. The keystore file, password and signing
 * certificate are instance fields set by the make methods and read by firma and decifra, so those
 * two rely on a prior make call or on values an earlier call left behind. The cert store is loaded
 * once in the constructor and reused by cifra and the trust checks.
 */
package talvalix.V9TJS000.sicurezza;

import com.engiweb.certificate.repository.CertStore;
import com.engiweb.certificate.repository.CertStoreException;

import cybertrust2.crypto.server.Document;
import cybertrust2.crypto.server.Encrypter;
import cybertrust2.crypto.server.StreamSigner;

import iaik.security.provider.IAIK;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.PrivateKey;

import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.ExecutorExt;
import talvalix.V9TJU000.utility.FileCopy;
import talvalix.V9TJU000.utility.LogError;

/**
 * Classe di gestione per la firma digitale
 * 
 */
public class GestoreFirma {

	/**
	 * When non-null, firma opens the keystore with the password only and looks up key and
	 * certificate under this certificate's alias. When null, firma opens keystoreFile and uses the
	 * alias FIRMA. The file-based makeSign resets it to null and the certificate-based one sets
	 * it.
	 */
	private GestoreCertificato signingCertificate = null;
	/**
	 * Set by the file-based makeSign and by makeVerify; the certificate-based makeSign leaves
	 * whatever value an earlier call stored.
	 */
	private String keystoreFile = null;
	private String keystorePassword = null;
	/**
	 * Loaded from the relative certstore/ directory, so it resolves against the process working
	 * directory. cifra takes the encryption certificate from it and the verify methods pass it to
	 * TrustController.
	 */
	private CertStore certStore = null;
	
	private String configValue = "";
	
	/**
	 * Written by addHeader in front of the compressed data. Unless setHeader is called before
	 * makeSign it stays empty, and the header is then only a zero length prefix.
	 */
	private String header = "";
	
	private static final String fileSeparator = File.separator;
	private static final String certStorePath = "certstore/";
	/**
	 * The three temporary paths are static and fixed under user.dir, so every instance and every
	 * call in the same working directory reads and writes the same files. The make methods delete
	 * them in their finally blocks.
	 */
	private static final String signedTempPath = System.getProperty("user.dir") + fileSeparator + "tmp.p7m";
	private static final String headerTempPath = System.getProperty("user.dir") + fileSeparator + "tmp.hea";

	private static final String compressedTempPath = System.getProperty("user.dir") + fileSeparator + "tmp.cmp";
	private static final boolean consoleLogging = true;
	
	/**
	 * Static, so it holds the content of the last successful verifica or verificaFirmato across
	 * all instances. It is replaced on each success and left unchanged when a verification fails.
	 */
	private static ByteArrayInputStream verifiedBuffer = null;
	
	/**
	 * Costruttore di default
	 * 
	 */
	public GestoreFirma() throws GestoreFirmaException {
		// Registers the IAIK provider before any certificate or crypto call; this happens on every
		// instantiation.
		IAIK.addAsProvider();
		try {
			certStore = new CertStore();
			certStore.setRoot(certStorePath);
			// A load failure is rethrown as APERTURA_CERTSTORE with the store's error number and
			// message in the detail, so no instance exists without a loaded store.
			certStore.load();
			logMessage("Caricato il certstore con successo");
		} catch (CertStoreException csE) {
			logMessage("Errore nel caricamento del certstore");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_CERTSTORE,
										    "Errore n." +
										    csE.getErrorNumber() +
										    " Messaggio: "+
										    csE.getMessage());
		}
	}

	/**
	 * Costruttore di default + Configurazione
	 *
	 */
	public GestoreFirma(String confValue) throws GestoreFirmaException {
		IAIK.addAsProvider();
		try {
			// Apart from keeping confValue, this behaves exactly like the default constructor.
			configValue = confValue;
			certStore = new CertStore();
			certStore.setRoot(certStorePath);
			certStore.load();
			logMessage("Caricato il certstore con successo");
		} catch (CertStoreException csE) {
			logMessage("Errore nel caricamento del certstore");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_CERTSTORE,
										    "Errore n." +
										    csE.getErrorNumber() +
										    " Messaggio: "+
										    csE.getMessage());
		}
	}

	/**
	 * Aggiunge l'header ad un file cifrato
	 * 
	 * @param inputFilePath Path del file da cifrare
	 * @param outputFilePath Path del file cifrato
	 * @return void
	 */
	public void addHeader(String inputFilePath, String outputFilePath) throws GestoreFirmaException {
		try {
			InputStream input = new FileInputStream(new File(inputFilePath));
			RandomAccessFile output = new RandomAccessFile(outputFilePath, "rw");
			// writeInt writes the length as four big-endian bytes and writeBytes keeps only the
			// low byte of each char, so the prefix equals the number of header bytes. For example,
			// header ABC gives 00 00 00 03 41 42 43, followed by the input copied in 1024-byte
			// chunks.
			output.writeInt(header.length());
			output.writeBytes(header);
			
			int b;
			byte[] buffer = new byte[1024];
			while ((b = input.read(buffer)) != -1) {
				output.write(buffer, 0, b);
			}
			input.close();
			output.close();
		} catch (Exception exc) {
			logMessage("Errore nell'aggiunta dell'header");
			exc.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_HEADER,"");
		}
	}

	/**
	 * Cifra il file
	 * 
	 * @param sourceFilePath Path del file da cifrare
	 * @param destFilePath Path del file cifrato
	 * @return void
	 */
	public void cifra(String sourceFilePath, String destFilePath) throws GestoreFirmaException {
		InputStream input = null;
		Document elaboratedFile = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Il file da cifrare non si trova");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_CIFRARE,"");
		}
		logMessage("Aperto il file da cifrare");

		// Only the first certificate returned for trusted encryption use becomes the recipient, so
		// with several trusted entries the store's order decides which key can decrypt.
		String[] encryptionCertificates = certStore.getCertificates(CertStore.TRUSTED, new Integer(CertStore.CIFRA));
		if (encryptionCertificates == null || encryptionCertificates.length == 0) {
			logMessage("Non ci sono certificati nella cartella TRUSTED del certstore");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_ENCRYPTION_CERT,"");
		}

		try {
			X509Certificate encryptionCertificate = certStore.getX509(encryptionCertificates[0]);
			logMessage("Letto il certificato di cifra nel certstore");

			Encrypter enc = new Encrypter();
			// Encryption consumes the whole input and yields a Document, which is written out only
			// after the source stream is closed.
			elaboratedFile = enc.encrypt(input, encryptionCertificate);
			input.close();
			logMessage("Eseguita la cifra del file con successo");
		} catch (Exception exc) {
			logMessage("Errore durante la cifra del file");
			exc.printStackTrace();
			try { input.close(); } catch (IOException cE) {}
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_CIFRA,"Messaggio: " + exc.getMessage());
		}

		try {
			// The destination is created or overwritten here, and makeSign then checks that it is
			// not empty.
			output = new FileOutputStream(destFilePath);
			elaboratedFile.writeTo(output);
			output.close();
			logMessage("Eseguita la scrittura del file cifrato con successo");
		}
		catch (Exception exc)
		{
			logMessage("Errore nella scrittura del file cifrato");
			exc.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_CIFRATO,"");
		}
	}
	
	/**
	 * Comprime il file
	 * 
	 * @param sourceFilePath Path del file da comprimere
	 * @param destFilePath Path del file compresso
	 * @return void
	 */
	public void comprimi(String sourceFilePath, String destFilePath) throws GestoreFirmaException {
		try {
			/* COMANDO: CODA CMP -LIB <("nomefile")> -FIN <("nomefile")> -NP <("PATH FILE DESTINAZIONE")> -NN <("NOMEFILE")> -MODE <(0,1,...)> -O */
			String makeCompression = "exe/macro CODA cmp -lib \"" + destFilePath + "\" -fin \"" + sourceFilePath + "\" -np . -nn fcmp -mode 5 -s -o";
			/* Seguenti path relativi */
			ExecutorExt exec = new ExecutorExt(makeCompression);
			int errno = exec.exec();
			// The exception thrown here is caught by the enclosing catch(Exception), which throws
			// a new ERRORE_COMPRESSIONE with empty detail. The exit code therefore reaches only
			// the log.
			if (errno != 0) { 
				logMessage("Errore durante la compressione. errno " + errno + " " + makeCompression);
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_COMPRESSIONE, "Errore n." + errno);
			}
		}
		catch (Exception fE) {
			logMessage("Errore durante la compressione");
			fE.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_COMPRESSIONE,"");
		}
	}

	private String toMacPath(String oldPath) {
		String newPath = new String(oldPath);
		String substPath = "";
		// The path is rewritten only when CostantiGlobali.SistemaOp is MAC: each platform
		// separator becomes a colon and one leading colon is dropped, so /a/b turns into :a:b and
		// then a:b. On other systems a copy of the path is returned.
		if (CostantiGlobali.SistemaOp.equals("MAC")) {
			substPath = oldPath.replace(fileSeparator.charAt(0),':');
			if (substPath.substring(0,1).equals(":"))
				newPath = substPath.substring(1);
			else
				newPath = substPath;
		}
		return newPath;
	}

	/**
	 * Writes to standard output while consoleLogging is true, and always to the debug log.
	 */
	private void logMessage(String msg) {
		if (consoleLogging)
			System.out.println(msg);
		LogError.getLogError().debug(msg);
	}
	
	/**
	 * Decifra il file
	 * 
	 * @param sourceFilePath Path del file da decifrare
	 * @param destFilePath Path del file decifrato
	 * @return void
	 */
	public void decifra(String sourceFilePath, String destFilePath) throws GestoreFirmaException,GestoreKeyStoreException {
		InputStream input = null;
		byte[] decryptedContent = null;
		try {
			input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Il file da decifrare non si trova");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_DECIFRARE,"");
		}
		logMessage("Aperto il file da decifrare");

		// apertura del keystore
		GestoreKeystore keyStore = new GestoreKeystore(keystoreFile,keystorePassword);
		try {
			keyStore.openRepository();
		} catch (GestoreKeyStoreException gksE) {
			// Closes the source before rethrowing, so a keystore failure does not leave the input
			// file open.
			try { input.close(); } catch (IOException cE) {}
			throw gksE;
		}
		logMessage("Aperto il keystore");
		
		try {
			Encrypter dec = new Encrypter();
			// Decryption uses the keys of the opened keystore, and the finally block closes the
			// keystore whether decryption succeeds or fails.
			decryptedContent = dec.decrypt(input, keyStore.getRepository());
			input.close();
			logMessage("Eseguita la decifra del file con successo");
		} catch (Exception exc) {
			logMessage("Errore nella decifra del file");
			exc.printStackTrace();
			try { input.close(); } catch (IOException cE) {}
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_DECIFRA,"Messaggio: " + exc.getMessage());
		} 
		finally {
			keyStore.closeRepository();
		}

		try {
			// The decrypted bytes are held fully in memory and written through a Document to the
			// destination.
			Document contentDocument = new Document(decryptedContent);
			OutputStream output = new FileOutputStream(destFilePath);
			contentDocument.writeTo(output);
			output.close();
			logMessage("Eseguita la scrittura del file decifrato con successo");
		} catch (IOException ioE) {
			logMessage("Errore nella scrittura del file decifrato");
			ioE.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_DECIFRA,"");
		}
	}

	/**
	 * Decomprime il file
	 * 
	 * @param sourceFilePath Path del file da decomprimere
	 * @param destFilePath Path del file decompresso
	 * @return void
	 */
	public void decomprimi(String sourceFilePath, String destFilePath) throws GestoreFirmaException {
		int errno = 0;
		try {
			/* COMANDO: CODA DCP -lib <("nomefile")> -fout <("nomefile")> -np <("PATH FILE DESTINAZIONE")> -nn <("NOMEFILE")> -dcpbin -o
QUESTO COMANDO VIENE CHIAMATO PRIMA DI VERIFICARE LA FIRMA DEL FILE. 
*/
			String path = "";
			String name = "";
			// Splits the destination into directory and file name because the external command
			// takes them as separate arguments. For example, /tmp/x/out.p7m gives /tmp/x and
			// out.p7m, while out.p7m alone gives . and out.p7m.
			int lastSeparator = destFilePath.lastIndexOf(fileSeparator);
			if (lastSeparator!=-1) {
				path = destFilePath.substring(0,lastSeparator);
				name = destFilePath.substring(lastSeparator+1);
			}
			else {
				path = ".";
				name = destFilePath;
			}

			// fcmp here is the same name comprimi passes with -nn.
			String makeDecompression = "exe/macro CODA dcp -lib \"" + sourceFilePath + "\" -fout fcmp -np \"" + path +
			"\" -nn " + name + " -dcpbin -s -o";
			// Path relativi	
			ExecutorExt exec = new ExecutorExt(makeDecompression);
			errno = exec.exec();
			if (errno != 0) {
				logMessage("Errore durante la decompressione. errno " + errno + " " + makeDecompression);
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_DECOMPRESSIONE, "Errore n." + errno);
			}
		}
		catch (Exception exc) {
			logMessage("Errore durante la decompressione");
			// errno is read again here, so the exit code survives into the rethrown detail. It
			// stays 0 when the failure happened before the command ran.
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_DECOMPRESSIONE, "Errore n." + errno);
		}
	}

	/**
	 * Firma il file
	 * 
	 * @param sourceFilePath Path del file da firmare
	 * @param destFilePath Path del file firmato
	 * @return void
	 */
	public void firma(String sourceFilePath, String destFilePath) throws GestoreFirmaException,GestoreKeyStoreException {
		GestoreKeystore keyStore = null;
		// Which keystore constructor is used depends on signingCertificate: with a certificate
		// only the password is given, otherwise keystoreFile is opened as well.
		if (signingCertificate!=null)
			keyStore = new GestoreKeystore(keystorePassword);
		else
			keyStore = new GestoreKeystore(keystoreFile,keystorePassword);
		// A failure to open the keystore propagates as GestoreKeyStoreException before the source
		// file is opened.
		keyStore.openRepository();
		logMessage("Aperto il keystore");

		InputStream input = null;
		try {
			input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Il file da firmare non si trova");
			keyStore.closeRepository();
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_FIRMARE,"");
		}

		StreamSigner sign = new StreamSigner();
		
		PrivateKey signingKey = null;
		// The signature carries just the signer's own certificate.
		X509Certificate[] certificates2Add = new X509Certificate[1];
		if (signingCertificate!=null)
		{
			signingKey = keyStore.getPriK(signingCertificate.getAlias());
			logMessage("Letta la chiave privata per la firma");
			certificates2Add[0] = keyStore.getX509(signingCertificate.getAlias());
			logMessage("Letto il certificato per la firma");
		}
		else
		{
			// Without a signing certificate, key and certificate are looked up under the fixed
			// alias FIRMA.
			signingKey = keyStore.getPriK("FIRMA");
			logMessage("Letta la chiave privata per la firma");
			certificates2Add[0] = keyStore.getX509("FIRMA");
			logMessage("Letto il certificato per la firma");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
		// Signs into an in-memory buffer, so the destination is touched only after signing
		// succeeds. Throwable is caught so that even errors become ERRORE_FIRMA, and the finally
		// block closes the keystore in both cases.
		try {
			// signing the file:
			sign.sign(input, certificates2Add, signingKey, baos);
			input.close();
			logMessage("Eseguita la firma con successo");
		} catch (Throwable eo) {
			logMessage("Errore durante la firma");
			eo.printStackTrace();
			try { input.close(); } catch (IOException cE) {}
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_FIRMA,"");
		} finally {
			keyStore.closeRepository();
		}

		try {
			File destFile = new File(destFilePath);
			// An existing destination is removed before it is rewritten with the signed bytes.
			if (destFile.exists()) {
				destFile.delete();
			}
			OutputStream output = new FileOutputStream(destFilePath);
			baos.writeTo(output);
			baos.flush();
			output.flush();
			output.close();
			logMessage("Eseguita scrittura del file firmato con successo");
		}
		catch (Throwable ioE)
		{
			logMessage("Errore nella scrittura del file firmato");
			ioE.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_FIRMATO,"");
		}
	}
	
	/**
	 * Restituisce il buffer dell'ultimo file verificato
	 * 
	 * @return buffer del contenuto verificato
	 */
	public ByteArrayInputStream getBufferFileFirmato() 
	{
		// Returns the shared static buffer, which is null until some instance has completed a
		// verification.
		return verifiedBuffer;
	}

	/**
	 * GetFirmato
	 * 
	 * @param sourceFilePath Path del file firmato
	 * @param destFilePath Path del file da copiare
	 * @return certificato del firmatario, null se il file non risulta firmato
	 */
	public GestoreCertificato getFirmato(String sourceFilePath, String destFilePath) throws GestoreFirmaException {
		// Unlike verifica, this accepts any signature that parses and checks no trust. An
		// unreadable format or a null signer returns null instead of throwing; only a missing
		// input or a write failure throws.
		InputStream input = null;
		try {
			 input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Errore nell'apertura del file di input");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_VERIFICARE,"");
		}		
		StreamSigner verify = new StreamSigner();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		X509Certificate signer = null;

		try {
		// verify the file:
			signer = verify.verify(input, baos);
			input.close();
			logMessage("Il file risulta firmato");
		} catch (IOException ioE) {
			logMessage("Il file non risulta firmato");
			try { input.close(); } catch (IOException cE) {}
			return null;
		}
		if (signer != null) {
			// se la verify va a buon fine allora si scrive nel file di output
			try {
				OutputStream output = new FileOutputStream(destFilePath);
				baos.writeTo(output);
				baos.flush();
				output.flush();
				output.close();
				baos.close();
				logMessage("Eseguita scrittura del file con successo");
			} catch (Exception exc) {
				logMessage("Errore nella scrittura del file");
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_VERIFICATO, "");
			}
		
			GestoreCertificato certificato = new GestoreCertificato();
			certificato.setCertificate(signer);
			return certificato;
		} else {
			logMessage("Il file non risulta firmato");
			return null;
		}
	}

	/**
	 * MAKE MODULE
	 * 
	 */

	public void makeSign(String keyStoreFile, String keyStorePassword, String sourceFilePath, String destFilePath, boolean exePath) throws GestoreFirmaException,GestoreKeyStoreException {
		// Stores the keystore credentials for firma and resets signingCertificate, so firma uses
		// keystoreFile and the FIRMA alias.
		keystoreFile = keyStoreFile;
		keystorePassword = keyStorePassword;
		signingCertificate = null;
		String fileToCompress = "";
		logMessage("Inizio processo di firma");
		try {
			// With exePath false the source is compressed unsigned and no keystore is opened.
			if (exePath) {
				fileToCompress = signedTempPath;
				firma(sourceFilePath, fileToCompress);
				// Each step writes a temporary file whose length is checked. A missing file has
				// length 0, so it fails the same way as an empty one.
				if (new File(fileToCompress).length() == 0) {
					throw new GestoreFirmaException(GestoreFirmaException.ERRORE_FIRMA,
							"Il file decifrato temporaneo non è stato creato o è vuoto");
				}
				logMessage("Eseguita la firma con successo");
			}
			else 
				fileToCompress = sourceFilePath;
			// The order is sign, compress, add header, encrypt; makeVerify works from the other
			// end with decrypt, decompress and verify.
			comprimi(fileToCompress, compressedTempPath);
			if (new File(compressedTempPath).length() == 0) {
					throw new GestoreFirmaException(GestoreFirmaException.ERRORE_COMPRESSIONE,
					"Il file firmato compresso temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la compressione con successo");
			addHeader(compressedTempPath, headerTempPath);
			if (new File(headerTempPath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_HEADER,
				"Il file Header temporaneo non è stato creato o è vuoto");
			}
			logMessage("Aggiunta header con successo");
			cifra(headerTempPath, destFilePath);
			if (new File(destFilePath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_CIFRA,
				"Il file cifrato temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la cifra con successo");
			logMessage("Terminato il processo di firma con successo");
			
			fileToCompress = null;
		}
		catch (GestoreFirmaException gfe) {
			throw gfe;
		}
		catch (GestoreKeyStoreException gkse) {
			throw gkse;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SGN_GENERICO,
					"Messaggio: "+e.getMessage());
		} 
		finally
		{
			(new File(signedTempPath)).delete();
			(new File(compressedTempPath)).delete();
			(new File(headerTempPath)).delete();
		}
	}
	
	public void makeSign(GestoreCertificato signCertificate, String keyStorePassword, String sourceFilePath, String destFilePath) throws GestoreFirmaException,GestoreKeyStoreException {
		// keystoreFile is not reset here. firma opens the keystore from the password alone because
		// signingCertificate is non-null, but a null signCertificate makes firma fall back to
		// whatever keystoreFile an earlier call left.
		signingCertificate = signCertificate;
		keystorePassword = keyStorePassword;
		String fileToCompress = "";
		logMessage("Inizio processo di firma");
		try {
			// This variant always signs; unlike the file-based one it has no path that compresses
			// the unsigned source.
			fileToCompress = signedTempPath;
			firma(sourceFilePath, fileToCompress);
			if (new File(fileToCompress).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_FIRMA,
						"Il file decifrato temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la firma con successo");
			comprimi(fileToCompress, compressedTempPath);
			if (new File(compressedTempPath).length() == 0) {
					throw new GestoreFirmaException(GestoreFirmaException.ERRORE_COMPRESSIONE,
					"Il file firmato compresso temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la compressione con successo");
			addHeader(compressedTempPath, headerTempPath);
			if (new File(headerTempPath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_HEADER,
				"Il file Header temporaneo non è stato creato o è vuoto");
			}
			logMessage("Aggiunta header con successo");
			cifra(headerTempPath, destFilePath);
			if (new File(destFilePath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_CIFRA,
				"Il file cifrato temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la cifra con successo");
			logMessage("Terminato il processo di firma con successo");
			
			fileToCompress = null;
		}
		catch (GestoreFirmaException gfe) {
			throw gfe;
		}
		catch (GestoreKeyStoreException gkse) {
			throw gkse;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SGN_GENERICO,
					"Messaggio: "+e.getMessage());
		} 
		finally
		{
			(new File(signedTempPath)).delete();
			(new File(compressedTempPath)).delete();
			(new File(headerTempPath)).delete();
		}
	}
	
	public void makeVerify(String keyStoreFile, String keyStorePassword, String sourceFilePath, String destFilePath) throws GestoreFirmaException,GestoreKeyStoreException {
		keystoreFile = keyStoreFile;
		keystorePassword = keyStorePassword;
		
		logMessage("Inizio processo di verifica");
		try {
			// Decryption writes to tmp.cmp and decompression to tmp.p7m, the same paths makeSign
			// uses, so a sign and a verify running at once in one working directory share them.
			decifra(sourceFilePath, compressedTempPath);
			if (new File(compressedTempPath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_DECIFRA,
						"Il file decifrato temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la decifra con successo");
			decomprimi(compressedTempPath, signedTempPath);
			if (new File(signedTempPath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_DECOMPRESSIONE,
						"Il file decompresso temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la decompressione con successo");
			// verifica also applies the trust check and refreshes the static buffer.
			verifica(signedTempPath, destFilePath);
			if (new File(destFilePath).length() == 0) {
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_VERIFICATO,
						"Il file verificato temporaneo non è stato creato o è vuoto");
			}
			logMessage("Eseguita la verifica con successo");
			logMessage("Terminato il processo di verifica con successo");

			
		} 
		catch (GestoreFirmaException gfe) {
			throw gfe;
		}
		catch (GestoreKeyStoreException gkse) {
			throw gkse;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_VRF_GENERICO,
					"Messaggio: "+e.getMessage());
		}
		finally
		{
			System.out.println("DENTRO FINALLY MakeVerify");
			// On both success and failure, the finally block copies tmp.p7m to ricevuta.rel in the
			// working directory before deleting the temporaries. tmp.hea is not created on this
			// path.
			FileCopy copia = new FileCopy(signedTempPath);
			copia.copyInto("ricevuta.rel");
			System.out.println("Copia file effettuata");
			(new File(compressedTempPath)).delete();
			(new File(signedTempPath)).delete();
		}
	}

	public void setHeader(String head) {
		// Must be called before makeSign for the value to reach addHeader.
		header = head;
	}
	
	public void verifica(String sourceFilePath, String destFilePath) throws GestoreFirmaException {
		InputStream input = null;
		try {
			input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Il file da verificare non si trova");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_VERIFICARE,"");
		}
		logMessage("Aperto il file da verificare");

		StreamSigner verify = new StreamSigner();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		X509Certificate signerCertificate = null;

		// The verifier writes the signed content into the buffer and returns the signer
		// certificate. An IOException is reported as a malformed file, and a null signer as a
		// failed signature.
		try {
			// verify the file:
			signerCertificate = verify.verify(input, baos);
			input.close();
			logMessage("Eseguita la verifica della firma con successo");
		} catch (IOException ioE) {
			logMessage("Errore nella verifica della firma");
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_FORMATO_FIRMATO,"");
		}

		if (signerCertificate == null) {
			logMessage("Errore nella verifica della firma");
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_VERIFICA,"");
		}
		
		TrustController trustControl = new TrustController(certStore);
		// Only a positive TrustController result is accepted; zero or negative throws
		// TRUST_CERTIFICATO. The validity dates below are printed, not checked here.
		int result = trustControl.getCertificateTrustInfo(signerCertificate,-1);
		logMessage("Trust Result: "+result);
		if (result > 0)
		{
			System.out.println("data inizio: " + signerCertificate.getNotBefore());
			System.out.println("data fine  : " + signerCertificate.getNotAfter());
			// se la verify va a buon fine allora si scrive nel file di output
			try {
				System.out.println("****************Scrittura buffer input");
				// The content is stored in the static verifiedBuffer before the file is written,
				// so getBufferFileFirmato returns it even if writing the file then fails.
				verifiedBuffer = new ByteArrayInputStream(baos.toByteArray());
				OutputStream output = new FileOutputStream(destFilePath);
				baos.writeTo(output);
				baos.flush();
				output.flush();
				output.close();
				output = null;
				logMessage("Eseguita la scrittura del file verificato con successo");
			} catch (Exception exc) {
				logMessage("Errore nella scrittura del file verificato");
				exc.printStackTrace();
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_VERIFICATO, "");
			}
		}
		else
			throw new GestoreFirmaException(GestoreFirmaException.TRUST_CERTIFICATO, "");
	}
	
	/**
	 * Applies the same signature and trust checks as verifica but returns the verified content
	 * instead of writing a file; the result is also kept in the static verifiedBuffer.
	 */
	public ByteArrayInputStream verificaFirmato(String sourceFilePath) throws GestoreFirmaException {
		InputStream input = null;
		try {
			input = new FileInputStream(new File(sourceFilePath));
		} catch (FileNotFoundException fE) {
			logMessage("Il file da verificare non si trova");
			throw new GestoreFirmaException(GestoreFirmaException.APERTURA_DA_VERIFICARE,"");
		}
		logMessage("Aperto il file da verificare");

		StreamSigner verify = new StreamSigner();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		X509Certificate signerCertificate = null;

		try {
		// verify the file:
			signerCertificate = verify.verify(input, baos);
			input.close();
			System.out.println("Eseguita la verifica della firma con successo");
		} catch (IOException ioE) {
			System.out.println("Errore nella verifica della firma");
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_FORMATO_FIRMATO,"");
		}

		if (signerCertificate == null) {
			System.out.println("Errore nella verifica della firma");
			throw new GestoreFirmaException(GestoreFirmaException.ERRORE_VERIFICA,"");
		}
		
		TrustController trustControl = new TrustController(certStore);
		int result = trustControl.getCertificateTrustInfo(signerCertificate,-1);
		System.out.println("Trust Result: "+result);
		if (result>0) {
			System.out.println("data inizio: " + signerCertificate.getNotBefore());
			System.out.println("data fine  : " + signerCertificate.getNotAfter());
			// se la verify va a buon fine allora si restituisce il contenuto verificato
			try {
				System.out.println("****************Scrittura buffer input");
				verifiedBuffer = new ByteArrayInputStream(baos.toByteArray());
				logMessage("Eseguita la scrittura del buffer dal file verificato con successo");
				return verifiedBuffer;
			} catch (Exception exc) {
				logMessage("Errore nella scrittura del file verificato");
				exc.printStackTrace();
				throw new GestoreFirmaException(GestoreFirmaException.ERRORE_SALVATAGGIO_VERIFICATO, "");
			}
		}
		else
			throw new GestoreFirmaException(GestoreFirmaException.TRUST_CERTIFICATO, "");
	}
		
}
