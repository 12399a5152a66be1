/*
 * First page of the security-environment wizard. It holds only text, listing what the user needs
 * before the keys and the certification request are generated, and has no fields or getters.
 */
package talvalix.V9TJS000.sicurezza;

/**
 * Pagina introduttiva di "Imposta ambiente"
 */
public class PSec1 extends PannelloDati
{
  public PSec1()
  {
    super("Genera ambiente");
    testo("La procedura genera l'ambiente di sicurezza dell'utente:",
        "le coppie di chiavi per l'autenticazione e la cifratura e la",
        "richiesta di certificazione, che viene inviata al servizio.",
        "",
        "Occorrono:",
        "  - la busta con il pincode e le chiavi delle sezioni 1 e 2;",
        "  - il codice fiscale o la partita IVA e il progressivo sede;",
        "  - un supporto vuoto su cui salvare l'ambiente ed un secondo",
        "    supporto vuoto per la copia di sicurezza.",
        "",
        "Premere \"Avanti\" per proseguire.");
  }
}
