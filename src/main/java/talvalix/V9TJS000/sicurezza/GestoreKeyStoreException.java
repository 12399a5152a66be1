/*
 * Defines a checked exception for key store and smartcard operations that carries a numeric error
 * code, a detail supplied by the caller and an Italian message chosen from that code. The
 * two-argument constructor maps the code to its message and prints both message and detail to
 * standard output; callers read the three parts back through the getters.
 */
package talvalix.V9TJS000.sicurezza;

public class GestoreKeyStoreException extends Exception{

	/**
	 * Holds the text for the code and stays empty with the no-argument constructor; neither
	 * constructor passes it to Exception, so getMessage() stays null.
	 */
	private String messaggio = "";
	private String dettaglio = "";
	private int errornum = 0;

	public GestoreKeyStoreException(int ne, String det) {
		dettaglio = det;
		errornum = ne;

		// Codes 1 to 23 each select a fixed message; for example ne = 10 gives "Password errata."
		// and getErrornum() then returns 10.
		switch (ne) {
        case 1:
             messaggio = "Keystore gia' presente.";
             break;
        case 2:
             messaggio = "Impossibile inizializzare il Keystore.";
             break;
        case 3:
             messaggio = "Errore durante la creazione del Keystore.";
             break;
        case 4:
             messaggio = "Errore durante la generazione delle coppie di chiavi.";
             break;
        case 5:
             messaggio = "Errore durante la creazione della richiesta di certificato per la firma.";
             break;
        case 6:
             messaggio = "La verifica sulla richiesta di certificato per la firma e' fallita.";
             break;
        case 7:
             messaggio = "Errore durante la creazione della richiesta di certificato per la cifra.";
             break;
        case 8:
             messaggio = "La verifica sulla richiesta di certificato per la cifra e' fallita.";
             break; 
        case 9:
             messaggio = "Errore durante la creazione del file delle richieste.";
             break;
        case 10:
             messaggio = "Password errata.";
             break;
        case 11:
             messaggio = "Errore durante il cambio password.";
             break;
        case 12:
             messaggio = "Errore nella lettura del file di certificati.";
             break;
        case 13:
             messaggio = "Errore nell'import dei certificati nel Keystore.";
             break;
        case 14:
             messaggio = "Certificato di Firma non presente.";
             break;
        case 15:
             messaggio = "Certificato di Cifra non presente.";
             break;
        case 16:
             messaggio = "Errore nella lettura della chiave privata dal Keystore.";
             break;
        case 17:
             messaggio = "Errore nella lettura della chiave pubblica dal Keystore.";
             break;
        case 18:
             messaggio = "Errore nella lettura di un certificato dal Keystore.";
             break;
        case 19:
             messaggio = "Carta Non Inserita o Errore di Lettura della carta.";
             break;
        case 20:
             messaggio = "Errore nella lettura del file di configurazione.";
             break;
        case 21:
             messaggio = "Errore durante la configurazione della smartcard.";
             break;
        case 22:
             messaggio = "Errore durante la ricerca della smartcard.";
             break;
        case 23:
             messaggio = "Errore durante l'export delle chiavi.";
             break; 
        // Zero, negative numbers and numbers above 23 land here, while errornum still keeps the
        // number as given.
        default:
             messaggio = "Errore generico";
		}

		// Every construction through this constructor prints, even before any catch block sees the
		// exception; a null detail prints as "null".
		System.out.println(messaggio + " " + dettaglio);
	}
	
	/**
	 * Leaves every field at its initial value (empty strings and code 0) and prints nothing.
	 */
	public GestoreKeyStoreException(){
		//nothing
	}

	public String getDettaglio() {
		return dettaglio;
	}

	public int getErrornum() {
		return errornum;
	}

	public String getMessaggio() {
		return messaggio;
	}
}
