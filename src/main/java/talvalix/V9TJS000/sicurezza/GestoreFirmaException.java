/*
 * Carries a numeric error code and a detail string for the signing and verification pipeline. The
 * two-argument constructor maps each code constant to a fixed Italian message, exposed through
 * getMessaggio. It prints message and detail to standard output as soon as the exception is
 * created. The code and detail are kept as given for getErrornum and getDettaglio.
 */
package talvalix.V9TJS000.sicurezza;

/**
 * Eccezione di gestione per la firma digitale
 * 
 */
public class GestoreFirmaException extends Exception {
	
	private String messaggio = "";
	private String dettaglio = "";
	/**
	 * Stays 0, with messaggio empty, when the no-argument constructor is used.
	 */
	private int errornum = 0;
	/**
	 * Codes run from 1 to 23 without gaps. A new code needs both a constant here and a case in the
	 * constructor, or it receives the generic message.
	 */
	public static final int APERTURA_DA_FIRMARE					 = 1;
	public static final int ERRORE_FIRMA					     = 2;
	public static final int ERRORE_SALVATAGGIO_FIRMATO		     = 3;
	public static final int ERRORE_COMPRESSIONE					 = 4;
	public static final int ERRORE_DECOMPRESSIONE				 = 5;
	public static final int APERTURA_DA_CIFRARE                  = 6;
	public static final int APERTURA_ENCRYPTION_CERT             = 7;
	public static final int ERRORE_CIFRA                         = 8;
	public static final int ERRORE_SALVATAGGIO_CIFRATO           = 9;
	public static final int APERTURA_CERTSTORE                   = 10;
	public static final int APERTURA_DA_DECIFRARE				 = 11;
	public static final int ERRORE_DECIFRA						 = 12;
	public static final int ERRORE_SALVATAGGIO_DECIFRA			 = 13;
	public static final int APERTURA_DA_VERIFICARE				 = 14;
	public static final int ERRORE_FORMATO_FIRMATO 				 = 15;
	public static final int ERRORE_VERIFICA 					 = 16;
	public static final int	NOT_VALID_CERTIFICATE				 = 17;
	public static final int EXPIRED_CERTIFICATE				     = 18;
	public static final int ERRORE_SALVATAGGIO_VERIFICATO        = 19;
	public static final int ERRORE_SGN_GENERICO                  = 20;
	public static final int ERRORE_VRF_GENERICO                  = 21;
	public static final int ERRORE_HEADER                  		 = 22;
	public static final int TRUST_CERTIFICATO                  	 = 23;
	
	/** Costruttore di default
	 *  Costruttore attraverso il numero d'errore
	 *  
	 */
	public GestoreFirmaException() {}
    /**
     * The superclass is built without a message, so the inherited getMessage returns null; the
     * text is read through getMessaggio and getDettaglio.
     */
    public GestoreFirmaException(int errnum,String det) {
    	dettaglio = det;
    	errornum = errnum;
    	switch(errnum)
    	{
            case APERTURA_DA_FIRMARE: messaggio = "Impossibile accedere al file da firmare."; break;
            case ERRORE_FIRMA: messaggio = "Errore durante la firma."; break;
            case ERRORE_SALVATAGGIO_FIRMATO: messaggio = "Errore nel salvataggio del file firmato."; break;
            case ERRORE_COMPRESSIONE: messaggio = "Errore nella compressione del file."; break;
            case ERRORE_DECOMPRESSIONE: messaggio = "Errore nella decompressione del file."; break;
            case APERTURA_DA_CIFRARE: messaggio = "Impossibile accedere al file da cifrare."; break;
            case APERTURA_ENCRYPTION_CERT: messaggio = "Non e' presente il certificato di cifra.";break;
            case ERRORE_CIFRA: messaggio = "Errore durante la cifratura del file."; break;
            case ERRORE_SALVATAGGIO_CIFRATO: messaggio = "Errore nel salvataggio del file cifrato.";break;
            case APERTURA_CERTSTORE: messaggio = "Errore nell'apertura del database dei certificati.";break;
            case APERTURA_DA_DECIFRARE: messaggio = "Impossibile accedere al file da decifrare.";break;
            case ERRORE_DECIFRA: messaggio = "Errore durante la decifratura del file.";break;
            case ERRORE_SALVATAGGIO_DECIFRA: messaggio = "Errore nel salvataggio del file decifrato.";break;
            case APERTURA_DA_VERIFICARE: messaggio = "Impossibile accedere al file da verificare."; break;
            case ERRORE_FORMATO_FIRMATO: messaggio = "Formato non valido del file firmato."; break;
            case ERRORE_VERIFICA: messaggio = "Fallita la verifica della firma."; break;
            case NOT_VALID_CERTIFICATE: messaggio = "Il certificato del mittente non e' ancora valido."; break;
            case EXPIRED_CERTIFICATE: messaggio = "Il certificato del mittente e' scaduto."; break;
            case ERRORE_SALVATAGGIO_VERIFICATO: messaggio = "Errore nel salvataggio del file verificato."; break;
            case ERRORE_SGN_GENERICO: messaggio = "Errore generico nella firma."; break;
            case ERRORE_VRF_GENERICO: messaggio = "Errore generico nella verifica."; break;
            case ERRORE_HEADER: messaggio = "Errore nell'inserimento della testata."; break;
            case TRUST_CERTIFICATO: messaggio = "Errore nel Trust del certificato.";break;
            
            // Any number outside the listed constants, such as 0 or 99, is still stored in
            // errornum but gets Errore generico as its message.
            default:messaggio = "Errore generico";break;
    	}
    	// Printing happens in the constructor, so every exception built is logged even when it is
    	// caught and replaced, as comprimi does with its exit-code exception.
    	System.out.println(messaggio + " " + dettaglio);
    }
    public String getDettaglio()
    {
    	return dettaglio;
    }
    public int getErrornum()
    {
    	return errornum;
    }
    public String getMessaggio()
    {
    	return messaggio;
    }
}
