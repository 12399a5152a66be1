/*
 * Handles a receipts file given by path. It reads the first line, checks the tag in characters 5
 * to 9 of its ten-character header and, for a receipt file, may warn that same-named .rel or .rcc
 * output will be overwritten; it then shows the old- or new-format elaboration dialog, while a
 * header without a tag goes straight to preparation. Preparation reads the program code in
 * characters 27 to 31 and, for the RR operation, has a dynamically loaded module write the list
 * file elenric and supply headers, which are then printed or made into a PDF. Slow steps run on
 * worker threads started on this Runnable, and the field azione tells run() which job to do. The
 * elaboration dialogs report back through finePerformed, which leads to ritorno and then to
 * preparaElaborazione.
 */
package talvalix.V9TJR000.ricevute;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import talvalix.V9TJU000.utility.CercaClasse;
import talvalix.V9TJU000.utility.ClassRunner;
import talvalix.V9TJU000.utility.CreaPDF;
import talvalix.V9TJU000.utility.DAttenzione1;
import talvalix.V9TJU000.utility.DAttenzioneContinua;
import talvalix.V9TJU000.utility.DElaborazioneInCorso;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.DStampaParziale;
import talvalix.V9TJU000.utility.LocalClassLoader;
import talvalix.V9TJU000.utility.VerificaLunghezzaNome;

/**
 * Although it extends FileDialog, its show() override never calls the superclass, so no chooser
 * window is displayed. The parent Frame serves as owner of the helper dialogs and as the
 * constructor argument of the modules.
 */
public class SeqStampaTutto extends FileDialog implements Runnable, talvalix.V9TJR000.ricevute.SeqElaborazioneRicevuteListener {
    private String nomeTemporaneo = "";
    private String messaggioAttenzione = "";
    private String testoLungo = "";
    private String testoPrecedente = "";
    String dati[] = new String[2];
    String datiFile[];
    private String estensione = "";
    private String nomeBase = "";
    private String nomeFile = "";
    /**
     * Used to cut the file name from percorsoFile and to build the help and PDF paths.
     */
    private static String separatoreFile = File.separator;
    /**
     * Holds the first ten characters of the file's first line. Characters 5 to 9 hold the tag
     * (RICEV, RICE1, RICE2 or RICE3) that inizializzaFile and ritorno test, so any value stored
     * here needs at least ten characters.
     */
    private String intestazioneFile = "";
    private DAttenzione1 attenzioneDialog = null;
    private DAttenzioneContinua attenzioneContinuaDialog = null;
    private DElaborazioneInCorso elaborazioneDialog = null;
    private DErrore erroreDialog = null;
    private DStampaParziale stampaParzialeDialog = null;
    private talvalix.V9TJR000.ricevute.SeqElaborazioneRicevute elaborazioneRicevute = null;
    /**
     * Holds the full path of the receipts file. It is set by setNomeFile or show(Vector) and
     * replaced in ritorno by the name the elaboration dialog returns.
     */
    private String percorsoFile = "";
    private int contatoreFor = 0;
    /**
     * The value 2 marks an exit after a preparation error, set by terminaSeErrore, and makes
     * ritorno return at once. verificaFileEsistenti resets it to 0.
     */
    private int stato = 0;
    /**
     * Relative name of the list file that the module's scriviFile writes. The partial-print dialog
     * and CreaPDF read it, and eliminaFileTemporaneo deletes it when show() starts and after
     * printing.
     */
    private String nomeElencoFile = "elenric";
    private int contatoreM = 0;
    private int contatoreCase = 0;
    private int indice = 0;
    private boolean attivo = false;
    private boolean formatoPDF = false;
    private Vector listaU = null;
    private Vector listaT = null;
    /**
     * The value 2 selects the print titles and help pages, and any other value the view ones. It
     * is also passed to the module's show.
     */
    private int tipoOperazione = 0;
    private int contatoreG = 0;
    private int contatoreH = 0;
    /**
     * Tells run() which job a new thread does: 1 shows the elaboration dialog, and 2 runs the
     * module and closes the progress dialog. It must be set before start().
     */
    private int azione = 0;
    /**
     * -9 means the list was not written or its headers not read (the file needs a newer version,
     * or the module failed), and 0 means the list file was written.
     */
    private Integer esitoScrittura = new Integer(0);
    /**
     * Holds characters 27 to 31 of the file's first line, read in preparaElaborazione and used for
     * every module lookup.
     */
    private String codiceProgramma = "";
    private String codiceRicevuta = "";
    private Thread threadRicevute = null;
    private Thread threadStampa = null;
    private String tipoElaborazione = "";
    /**
     * The module's getHeader and getPagine fill this and pagine after a successful scriviFile, and
     * both go to the print dialog; intestazione also goes to CreaPDF.
     */
    private Vector intestazione = null;
    private Vector pagine = null;
    /**
     * Set to 0 when the run starts through show() and to 1 through show(Vector), then passed to
     * the module's setRitorno.
     */
    private int modalita = 0;
    /*
    * contiene la stringa con i caratteri da usare per l'intestazione del riepilogo
    */
    private Vector intestazioneStampa = new Vector();
    /**
     * Both flags default to true and are reset in eseguiRicevuta. The module's getPrintPage and
     * getPrintLine overwrite them when those methods exist.
     */
    boolean printPage = true;
    boolean printLine = true;
    /**
     * Set by gestioneRicevute. eseguiRicevuta also uses it to ask the module for
     * getVersioneRicevutaFile.
     */
    private String nomeClasse = "";
    private talvalix.V9TJU000.utility.LocalClassLoader classLoader;
    private talvalix.V9TJU000.utility.ClassRunner runner = null;
    /**
     * Holds "old" for the RICEV, RICE1 and RICE2 tags and "new" for RICE3, and picks which
     * elaboration dialog mostraDialogo shows. Any other value shows none.
     */
    private String versioneFormato = "";
    private talvalix.V9TJR000.ricevute.SeqElaborazioneRicevuteNew elaborazioneRicevuteNew = null;

    /**
     * Through inizializzaComponenti it also creates both elaboration dialogs and registers this
     * object with them, which needs the parent already set by super.
     */
    public SeqStampaTutto(Frame parent) {
        super(parent);
        inizializzaComponenti();
    }

    /**
     * Unlike the one-argument constructor, it skips inizializzaComponenti. The name and null
     * layout are not set, and this object is not added through addSeqElaborazioneRicevuteListener.
     */
    public SeqStampaTutto(Frame parent, String title) {
        super(parent, title);
    }

    /**
     * Opens the receipts view (section "RIV") through a dynamically loaded class. LOC00 uses the
     * generic lookup without the file path, and every other code uses the file-specific one.
     * A failure is printed and shown with the same module error as caricaModulo.
     */
    public void annulla() {

        String classe = "";
        String programma = "1";
        String sezione = "RIV";

        CercaClasse verCl = new CercaClasse();

        if (codiceProgramma.equals("LOC00")) {
            classe = verCl.getClasse(codiceProgramma, sezione);
        } else {
            classe = verCl.getClasseRicevute(codiceProgramma, sezione, percorsoFile);
        }

        LocalClassLoader loader = new LocalClassLoader(".");

        try {

            ClassRunner runner = new ClassRunner(loader, classe, "show");

            runner.setNumArgConstructor(1);
            runner.addArgConstructor(this.getParent());
            runner.createInstance();
            runner.setNumberOfArguments(3);
            runner.addArgument(percorsoFile);
            // The program argument is the Integer 1, parsed from the string above, and "RI" is
            // passed as the third argument of show.
            runner.addArgument(new Integer(programma));
            runner.addArgument("RI");
            runner.invokeMethod();
        } catch (Throwable t) {
            t.printStackTrace();
            getErroreDialog().cancellaRighe();
            getErroreDialog().setRiga2("Modulo non installato:");
            getErroreDialog().setRiga3("Tipo - " + codiceProgramma);
            getErroreDialog().show();
        }
    }

    /**
     * The height is cut by CostantiGlobali.riduzione before centering, once: a later call keeps
     * it. With riduzione 0.1 a 231-pixel dialog becomes 207. On a 1024x768 screen with width
     * 500 and offsets 120/30, it lands at x=382, y=310.
     */
    private void centerComponent(Component c, int x, int y) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Dimension cSize = c.getSize();
        cSize.height = talvalix.V9TJU000.utility.CostantiGlobali.altezzaRidotta(c);
        c.setSize(cSize.width, cSize.height);
        c.setLocation((screenSize.width - cSize.width) / 2 + x, (screenSize.height - cSize.height) / 2 + y);
    }

    /**
     * Runs on a worker thread when azione is 1. It deletes any elabric file left in the working
     * directory and then shows the dialog matching versioneFormato. For a print RR run on
     * abc_42.rel the title reads "Stampa ricevute ed elenco - abc_42.rel".
     */
    private void mostraDialogo() {
        //finestra di dialogo SeqElaborazioneRicevute     //

//cancellazione del file temporaneo
//utilizzato per la stampa del modello unico elettronico
        File f = new File("elabric");

        if (f.exists()) {
            f.delete();
        }

        // The dialog receives the path as the only element of a one-item array.
        String[] par = new String[1];
        par[0] = percorsoFile;

        String titolo = impostaTitolo();

        if (versioneFormato.equals("old")) {
            getElaborazioneRicevuteDialog().setTitle(titolo + percorsoFile.substring(percorsoFile.lastIndexOf(separatoreFile) + 1, percorsoFile.length()));
            getElaborazioneRicevuteDialog().show(par);
        } else if (versioneFormato.equals("new")) {
            getElaborazioneRicevuteNewDialog().setTitle(titolo + percorsoFile.substring(percorsoFile.lastIndexOf(separatoreFile) + 1, percorsoFile.length()));
            getElaborazioneRicevuteNewDialog().show(par);
        }
    }

    /**
     * Prints the list written by the module through the modal partial-print dialog, using the
     * headers, pages and print flags collected in eseguiRicevuta. The OP_RIC option from
     * options.cfg is passed only when it is "1" or "2"; any other value, including the empty
     * string for a missing file, is not passed.
     */
    private void eseguiStampaRiepilogo() {

        String opzioneRicevute = leggiOpzioneRicevute();

        getStampaParzialeDialog().setModal(true);
        getStampaParzialeDialog().setTitle("Stampa ricevute ed elenco - " + nomeFile);
        getStampaParzialeDialog().setFunzione("ril");
        getStampaParzialeDialog().setFileName(nomeElencoFile);

        getStampaParzialeDialog().setSubHeader(pagine, intestazione);

        getStampaParzialeDialog().setPrintPar(intestazioneStampa, printPage, printLine);

        if ((opzioneRicevute.equals("1")) || (opzioneRicevute.equals("2"))) {
            getStampaParzialeDialog().setOpzioni(opzioneRicevute);
        }

        getStampaParzialeDialog().show();
        //cancellazione file temporaneo
        eliminaFileTemporaneo();
        // A dialog return of 1 or 2 goes on to open the receipts view through annulla.
        if ((getStampaParzialeDialog().getRitorno() == 1) || (getStampaParzialeDialog().getRitorno() == 2)) {
            annulla();
        }
    }


    /**
     * Errors end in gestisciErrore, which prints them.
     */
    private void onFineElaborazione(java.util.EventObject e) {
        try {
            ritorno();
        } catch (Throwable throwable) {
            gestisciErrore(throwable);
        }
    }

    /**
     * Works the same as onFineElaborazione for the new-format dialog. ritorno then chooses which
     * dialog to query by the header tag, not by this entry point.
     */
    private void onFineElaborazioneNew(java.util.EventObject e) {
        try {
            ritorno();
        } catch (Throwable throwable) {
            gestisciErrore(throwable);
        }
    }

    /**
     * Trims the string, then drops every CR and LF left inside it, so " 1\r2 " becomes "12". A
     * null argument throws.
     */
    private String rimuoviACapo(String stringa) {
        String stringaRitorno = "";
        String stringaPartenza = stringa.trim();
        int lunghezza = stringaPartenza.length();

        for (int c = 0; c < lunghezza; c++) {
            if (!stringaPartenza.substring(c, c + 1).equals("\r") && !stringaPartenza.substring(c, c + 1).equals("\n")) {
                stringaRitorno = stringaRitorno + stringaPartenza.substring(c, c + 1);
            }
        }
        return stringaRitorno;
    }

    /**
     * The names are prefix + nomeBase + ".rel" and prefix + nomeBase + ".rcc", with the prefixes
     * taken from Userinfo. When the compressed file exists, its name and the wording "da
     * elaborare" are the ones shown.
     */
    private void verificaFileEsistenti() {
        String prefissoRic = talvalix.V9TJU000.utility.Userinfo.getRicevute();
        String prefissoRRel = talvalix.V9TJU000.utility.Userinfo.getRicCompresse();
        String nomeFileRel = prefissoRic + nomeBase + ".rel";
        File fileRel = new File(nomeFileRel);
        String nomeFileRRel = prefissoRRel + nomeBase + ".rcc";
        File fileRRel = new File(nomeFileRRel);
        String valoreDaMostrare;
        // Clears an earlier error exit so that ritorno can go on after this run.
        stato = 0;
        int lunghTot = percorsoFile.length();
        // A path shorter than four characters throws StringIndexOutOfBoundsException here.
        estensione = percorsoFile.substring(lunghTot - 4, lunghTot);

        VerificaLunghezzaNome saltaNome = new VerificaLunghezzaNome();

        valoreDaMostrare = nomeFileRel;
        if (fileRRel.exists()) {
            valoreDaMostrare = nomeFileRRel;
        }

        String stringa = "elaborato";

        if (fileRRel.exists()) {
            stringa = "da elaborare";
        }

        if (fileRel.exists() || fileRRel.exists()) {
            if (fileRel.exists() || fileRRel.exists()) {
                getAttenzioneContinuaDialog();
                String titolo = impostaTitolo();

                String nomeFileHelp = impostaHelp();
                getAttenzioneContinuaDialog().setHelp(nomeFileHelp);
                attenzioneContinuaDialog.setTitle(titolo + nomeFile);
                attenzioneContinuaDialog.cancellaRighe();
                attenzioneContinuaDialog.setLabel11Text("Attenzione!  Esiste gi\u00e0 un file di ricevute " + stringa);
                attenzioneContinuaDialog.setLabel12Text("con il nome:                  ");
                attenzioneContinuaDialog.setLabel13Text("  " + saltaNome.controllaLunghezza(valoreDaMostrare, 46));
                attenzioneContinuaDialog.setLabel14Text("Se  si  procede nella elaborazione  tale file  verr\u00e0");
                attenzioneContinuaDialog.setLabel15Text("sovrascritto.          ");
                attenzioneContinuaDialog.setFontLabel13(new Font("dialog", Font.BOLD, 14));
                // When both files exist, the single-file wording set above is replaced so that
                // both names are listed.
                if (fileRel.exists() && fileRRel.exists()) {
                    attenzioneContinuaDialog.setLabel11Text("Attenzione!  Esistono  gi\u00e0  i seguenti file:");
                    attenzioneContinuaDialog.setLabel12Text("  " + saltaNome.controllaLunghezza(nomeFileRel, 46));
                    attenzioneContinuaDialog.setLabel13Text("  " + saltaNome.controllaLunghezza(nomeFileRRel, 46));
                    attenzioneContinuaDialog.setLabel14Text("Se  si  procede nella elaborazione  tali  file  verranno");
                    attenzioneContinuaDialog.setLabel15Text("sovrascritti.                      ");
                    attenzioneContinuaDialog.setFontLabel12(new Font("dialog", Font.BOLD, 14));
                    attenzioneContinuaDialog.setFontLabel13(new Font("dialog", Font.BOLD, 14));
                }
                // setBounds fixes the 500x231 size, which centerComponent then shortens and
                // centers; the position given here is overwritten.
                attenzioneContinuaDialog.setBounds(257, 513, 500, 231);
                centerComponent(attenzioneContinuaDialog, 120, 30);
                attenzioneContinuaDialog.show();
                // Return 1 starts the elaboration on a new thread and return 3 closes this dialog.
                // Any other value closes it and calls show() again, which re-reads the same file
                // and repeats this check.
                if (attenzioneContinuaDialog.getRitorno() == 1) {
                    azione = 1;
                    threadRicevute = new Thread(this);
                    threadRicevute.start();
                } else if (attenzioneContinuaDialog.getRitorno() == 3) {
                    dispose();
                } else {
                    dispose();
                    show();
                }
            }
        } else {
            // No earlier output exists, so processing starts without asking.
            azione = 1;
            threadRicevute = new Thread(this);
            threadRicevute.start();
        }
    }

    /**
     * Accepts only .rel, .REL, .rcc and .RCC, so a mixed-case extension such as .Rel fails. It
     * also stores the last four characters in estensione and throws on a path shorter than four
     * characters.
     */
    private boolean isEstensioneValida() {
        int lunghTot = percorsoFile.length();
        estensione = percorsoFile.substring(lunghTot - 4, lunghTot);
        if (!(estensione.equals(".rel") || estensione.equals(".REL") || estensione.equals(".RCC") || estensione.equals(".rcc"))) {
            return false;
        }
        return true;
    }

    /**
     * Decides the path after show(). An empty header, which leggiIntestazione returns for an
     * empty, short or unreadable file, shows a read error and closes. A header without a receipt
     * tag goes straight to ritorno. A receipt file gets the overwrite check only when its name
     * carries a positive number; otherwise the elaboration thread starts at once.
     */
    private void inizializzaFile() {
        try {
            intestazioneFile = leggiIntestazione();

            if (intestazioneFile.equals("")) {
                getErroreDialog().setTitle("Errore");
                erroreDialog.cancellaRighe();
                erroreDialog.setRiga2("Errore nella lettura del");
                erroreDialog.setRiga3("file delle ricevute.    ");
                centerComponent(erroreDialog, 120, 30);
                erroreDialog.show();
                dispose();
            }
            else {
                // No header shorter than ten characters reaches this line, because
                // leggiIntestazione returns "" for it and the branch above handles that.
                if (!(intestazioneFile.substring(5, 10).equals("RICEV") || intestazioneFile.substring(5, 10).equals("RICE1") || intestazioneFile.substring(5, 10).equals("RICE2") || intestazioneFile.substring(5, 10).equals("RICE3"))) {
                    ritorno();
                } else {  //verifica prot.telematico
                    long provaNum;
                    try {
                        // versioneFormato is set before the number is parsed, so a parse failure
                        // still leaves it chosen for mostraDialogo.
                        versioneFormato = "old";
                        if (intestazioneFile.substring(5, 10).equals("RICE3")) {
                            versioneFormato = "new";
                        }

                        // For "abc_42.rel" this parses "42" and leads to verificaFileEsistenti.
                        // With no '_', parsing starts at position 0, so "abc.rel" fails and gives
                        // -1, as does a name with no '.'. A value of 0 also skips the check.
                        provaNum = Long.parseLong(nomeFile.substring(nomeFile.indexOf("_") + 1, nomeFile.indexOf(".")));
                    } catch (Throwable t) {
                        provaNum = -1;
                    }
                    if (provaNum > 0) {
                        verificaFileEsistenti();
                    } else {
                        azione = 1;
                        threadRicevute = new Thread(this);
                        threadRicevute.start();
                    }
                }
            }
        } catch (IOException ioe) {
            getErroreDialog().setTitle("Errore");
            erroreDialog.cancellaRighe();
            erroreDialog.setRiga2("Errore nella lettura del");
            erroreDialog.setRiga3("file delle ricevute.    ");
            centerComponent(erroreDialog, 120, 30);
            erroreDialog.show();
            dispose();
        }
    }

    /**
     * Turns the list file into a PDF beside the receipts file: with '/' as separator,
     * "/dati/abc_42.rel" gives "/dati/abc_42.pdf". The PDF is opened only when CreaPDF did not
     * return -1 and the file exists with a nonzero length; an empty or absent file is only logged.
     * A return of -1 shows an error. The dialog is closed in every case.
     */
    private void creaPdf() {
        String filePDF = percorsoFile.substring(0, percorsoFile.lastIndexOf(separatoreFile) + 1) + nomeBase + ".pdf";
        // When the module has no getPrintHeader, intestazioneStampa is still null here, so CreaPDF
        // gets a one-element vector holding an empty string.
        if (intestazioneStampa == null) {
            intestazioneStampa = new Vector();
            intestazioneStampa.removeAllElements();
            intestazioneStampa.addElement("");
        }

        CreaPDF pdf = new CreaPDF(nomeElencoFile, filePDF, intestazioneStampa, intestazione);
        boolean esito = true;

        File f = new File(filePDF);

        if (!f.exists() || (f.length()
        == 0)) {
            esito = false;
            System.out.println("filePDF: " + filePDF);
            System.out.println("il file delle ricevute in formato PDF non e' stato creato");
        }

        if (pdf.getRitorno() != -1) {
            if (esito) {
                pdf.visualizzaPDF(filePDF);
            }
        }

        if (pdf.getRitorno() == -1) {
            getErroreDialog().setTitle("Errore");
            erroreDialog.cancellaRighe();
            erroreDialog.setRiga2("Errore durante  la  creazione  del");
            erroreDialog.setRiga3("file delle ricevute in formato PDF.");
            centerComponent(erroreDialog, 120, 30);
            erroreDialog.show();
        }
        dispose();
    }

    /**
     * Deletes the list file from the working directory. A missing file is ignored, because
     * File.delete just returns false.
     */
    private void eliminaFileTemporaneo() {
        File fTemp = new File(nomeElencoFile);

        fTemp.delete();
    }

    /**
     * When preparaElaborazione fails, this closes the dialog and sets stato to 2, so a later
     * ritorno returns at once.
     */
    private void terminaSeErrore() {
        if (!preparaElaborazione()) {
            dispose();
            // stato di uscita per errore
            setStato(2);
        }
    }

    /**
     * Checks that a module class for codiceProgramma and the section exists and can be built with
     * no arguments. It returns 0 when the file-specific getClasseRicevute found it, 1 when only
     * the generic getClasse did, and -1 when both give an empty name or the instance cannot be
     * made. Failing to build the instance also shows the module error and closes this dialog.
     */
    private int caricaModulo(String specificaSezione) {
        int ritorno = 0;

        talvalix.V9TJU000.utility.LocalClassLoader loader = new talvalix.V9TJU000.utility.LocalClassLoader(".");

        try {
            talvalix.V9TJU000.utility.CercaClasse verCl = new talvalix.V9TJU000.utility.CercaClasse();
            String classe = verCl.getClasseRicevute(codiceProgramma, specificaSezione, percorsoFile);

            if (classe.trim().equals("")) {
                classe = verCl.getClasse(codiceProgramma, specificaSezione);
                ritorno =   1;
            }

            // An empty name from the generic lookup gives -1 here. The instance is still attempted
            // below, and a failure there also yields -1.
            if (classe.equals("")) {
                ritorno = - 1;
            }

            // The class name is also passed as the method name. Only the instance is created, and
            // no method is invoked on it.
            talvalix.V9TJU000.utility.ClassRunner runner = new talvalix.V9TJU000.utility.ClassRunner(loader, classe, classe);
            runner.setNumArgConstructor(0);

            runner.createInstance();
        } catch (Throwable t) {
            ritorno = - 1;
            t.printStackTrace();
            getErroreDialog().cancellaRighe();
            getErroreDialog().setRiga2("Modulo non installato:");
            getErroreDialog().setRiga3("Tipo - " + codiceProgramma);
            getErroreDialog().show();
            dispose();
        }
    return ritorno;
    }

    /**
     * Listener callback from the elaboration dialogs. The source is compared with each cached
     * dialog, and the getters build a dialog if it is absent.
     */
    public void finePerformed(java.util.EventObject e) {
        if (e.getSource() == getElaborazioneRicevuteDialog()) {
            onFineElaborazione(e);
        }

        if (e.getSource() == getElaborazioneRicevuteNewDialog()) {
            onFineElaborazioneNew(e);
        }
    }

    /**
     * Runs on the worker thread when azione is 2. It repeats the module check with
     * tipoElaborazione as the section, then looks the name up again with whichever lookup
     * succeeded (file-specific for 0, generic for 1) and runs that class. The second lookup uses
     * "RR" as the section only for the RR operation, and an empty section otherwise.
     */
    public void gestioneRicevute() {
        String tipoSezione = "";
        int ritorno = 0;
        if (tipoElaborazione == "RR") {
            tipoSezione = "RR";
        }

        ritorno = caricaModulo(tipoElaborazione);

        //se la classe è  trovata
        if (ritorno != -1) {
            talvalix.V9TJU000.utility.CercaClasse verCl = new talvalix.V9TJU000.utility.CercaClasse();
            if (ritorno != 1) {
                nomeClasse = verCl.getClasseRicevute(codiceProgramma, tipoSezione, percorsoFile);
            } else {
                nomeClasse = verCl.getClasse(codiceProgramma, tipoSezione);
            }
            eseguiRicevuta(nomeClasse);
        }
    }

    /**
     * The owner is created in two steps. If the cast of getParent() to Frame throws, the error is
     * printed and the first instance, with its own Frame, is kept.
     */
    private DAttenzione1 getAttenzioneDialog() {

        if (attenzioneDialog == null) {
            try {
                attenzioneDialog = new DAttenzione1(new Frame());
                attenzioneDialog.setName("DAttenzione11");

                attenzioneDialog = new DAttenzione1((Frame) getParent());
                attenzioneDialog.setName("DAttenzione11");
                attenzioneDialog.setSize(350, 220);
                attenzioneDialog.setTitle(impostaTitolo() + nomeFile);
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return attenzioneDialog;
    }

    /**
     * Built once and reused. Its owner is the parent Frame; if that cast fails, the error is
     * printed and the instance owned by a new Frame is kept.
     */
    private DAttenzioneContinua getAttenzioneContinuaDialog() {

        if (attenzioneContinuaDialog == null) {
            try {
                attenzioneContinuaDialog = new DAttenzioneContinua(new Frame());
                attenzioneContinuaDialog.setName("DAttenzioneContinua1");

                attenzioneContinuaDialog = new DAttenzioneContinua((Frame) getParent());
                attenzioneContinuaDialog.setName("DAttenzioneContinua1");
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return attenzioneContinuaDialog;
    }

    /**
     * The progress dialog is owned by the parent Frame only when CostantiGlobali.SistemaOp is WIN
     * or AIX; on other systems a new Frame stays the owner. preparaElaborazione, run and
     * eseguiRicevuta all share this one instance.
     */
    private DElaborazioneInCorso getElaborazioneDialog() {
        if (elaborazioneDialog == null) {

            try {
                elaborazioneDialog = new DElaborazioneInCorso(new Frame());
                elaborazioneDialog.setName("DElaborazioneInCorso1");

                if (talvalix.V9TJU000.utility.CostantiGlobali.SistemaOp.equals("WIN") || talvalix.V9TJU000.utility.CostantiGlobali.SistemaOp.equals("AIX")) {
                    elaborazioneDialog = new DElaborazioneInCorso((Frame) getParent());
                    elaborazioneDialog.setName("DElaborazioneInCorso1");
                }
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return elaborazioneDialog;
    }

    /**
     * Uses the same owner rule as the progress dialog, and the dialog is set modal, which every
     * caller relies on before its following dispose.
     */
    private DErrore getErroreDialog() {

        if (erroreDialog == null) {
            try {
                erroreDialog = new DErrore(new Frame());
                erroreDialog.setName("DErrore11");

                if (talvalix.V9TJU000.utility.CostantiGlobali.SistemaOp.equals("WIN") || talvalix.V9TJU000.utility.CostantiGlobali.SistemaOp.equals("AIX")) {
                    erroreDialog = new DErrore((Frame) getParent());
                    erroreDialog.setName("DErrore11");
                }
                erroreDialog.setModal(true);
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return erroreDialog;
    }

    /**
     * Looks up the module for the receipt code in characters 27 to 31 of the given header line,
     * using the generic lookup for LOC00 as annulla does. It calls getDocOK when informazione is
     * "OK" and getDocNOK otherwise, with the whole line as argument, and returns its int. Any
     * failure is printed and rethrown, including a header shorter than 32 characters or a
     * non-Integer result.
     */
    private int eseguiMetodoDoc(String informazione, String specificaSezio, String intestazioneRicevuta) throws Throwable {

        talvalix.V9TJU000.utility.LocalClassLoader loader = new talvalix.V9TJU000.utility.LocalClassLoader(".");
        try {
            int sezStmp = 1;
            codiceRicevuta = intestazioneRicevuta.substring(27, 32);

            talvalix.V9TJU000.utility.CercaClasse verCl = new talvalix.V9TJU000.utility.CercaClasse();
            String classe = "";

            if (codiceProgramma.equals("LOC00")) {
                classe = verCl.getClasse(codiceRicevuta, specificaSezio);
            } else {
                classe = verCl.getClasseRicevute(codiceRicevuta, specificaSezio, percorsoFile);
            }

            talvalix.V9TJU000.utility.ClassRunner runner;
            if (informazione.equals("OK")) {
                runner = new talvalix.V9TJU000.utility.ClassRunner(loader, classe, "getDocOK");
            } else {
                runner = new talvalix.V9TJU000.utility.ClassRunner(loader, classe, "getDocNOK");
            }
            runner.setNumArgConstructor(0);

            runner.createInstance();
            runner.setNumberOfArguments(1);
            runner.addArgument(intestazioneRicevuta);

            sezStmp = ((Integer) runner.invokeMethod()).intValue();

            return sezStmp;
        } catch (Throwable t) {
            t.printStackTrace();
            throw t;
        }
    }


    /**
     * Built once, with the parent Frame as owner. If the cast fails, the instance owned by a new
     * Frame is kept.
     */
    private DStampaParziale getStampaParzialeDialog() {

        if (stampaParzialeDialog == null) {
            try {
                stampaParzialeDialog = new DStampaParziale(new Frame());
                stampaParzialeDialog.setName("DStampaParziale1");

                stampaParzialeDialog = new DStampaParziale((Frame) getParent());
                stampaParzialeDialog.setName("DStampaParziale1");
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return stampaParzialeDialog;
    }

    public boolean getFormatoPDF() {
        return formatoPDF;
    }

    /**
     * Runs a module class on the worker thread. For RR it calls scriviFile, getHeader, getPagine
     * and the optional print getters, each on a fresh instance. For other operations it calls
     * setRitorno(modalita) and then show. The per-run results are reset first so nothing carries
     * over from an earlier file. Any failure is printed and sets esitoScrittura to -9.
     */
    private void eseguiRicevuta(String classePresa) {
        classLoader = new talvalix.V9TJU000.utility.LocalClassLoader(".");
        runner =null;

        intestazioneStampa =null;
        printLine = true;
        printPage = true;

        esitoScrittura = new Integer(0);

        try {
            if (tipoElaborazione == "RR") {

                runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "scriviFile");
                runner.setNumArgConstructor(0);
                runner.createInstance();
                runner.setNumberOfArguments(3);

                runner.addArgument(new String("RR"));
                runner.addArgument(percorsoFile);
                runner.addArgument(nomeElencoFile);

                // The module writes the list to nomeElencoFile and returns one of the outcome
                // codes described at esitoScrittura.
                esitoScrittura = (Integer) runner.invokeMethod();

                runner = null;

                if (esitoScrittura.intValue() == -9) {
                    String versioneDaInstallare = "";
                    try {
                        classLoader = new talvalix.V9TJU000.utility.LocalClassLoader(".");
                        runner = null;
                        runner = new ClassRunner(classLoader, nomeClasse, "getVersioneRicevutaFile");

                        runner.setNumArgConstructor(0);
                        runner.createInstance();
                        runner.setNumberOfArguments(0);

                        // If the module has no getVersioneRicevutaFile, the version stays empty
                        // and the message asks for the new version in general terms.
                        versioneDaInstallare = (String) runner.invokeMethod();
                    } catch (Throwable t) {  //lasciare vuoto
                        // versione trovata ""
                    }

                    getErroreDialog().setTitle("Errore");
                    erroreDialog.cancellaRighe();
                    erroreDialog.setModal(true);
                    erroreDialog.setRiga1("Il file di ricevute selezionato non puo'");
                    erroreDialog.setRiga2("essere visualizzato ne' stampato con la");
                    erroreDialog.setRiga3("versione corrente di Entratel.  Bisogna");

                    if (versioneDaInstallare.trim().equals("")) {
                        erroreDialog.setRiga4("installare la nuova versione.");
                    } else {
                        // The character at 2, the character at 3 and the rest from 4 form the
                        // dotted version: "AB512" reads "5.1.2", and "0X3104" reads "3.1.04". A
                        // value shorter than four characters throws here and ends in the outer
                        // catch.
                        erroreDialog.setRiga4("installare la versione " + versioneDaInstallare.substring(2, 3) + "." + versioneDaInstallare.substring(3, 4) + "." + versioneDaInstallare.substring(4) + " .");
                    }

                    centerComponent(erroreDialog, 120, 30);

                    (getElaborazioneDialog()).dispose();
                    getElaborazioneDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    erroreDialog.show();
                    dispose();
                    return;
                }

                if (esitoScrittura.intValue() == 0) {
                    runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "getHeader");
                    runner.setNumArgConstructor(0);
                    runner.createInstance();
                    runner.setNumberOfArguments(1);
                    runner.addArgument("RR");
                    intestazione = (Vector) runner.invokeMethod();

                    runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "getPagine");
                    runner.setNumArgConstructor(0);
                    runner.createInstance();
                    runner.setNumberOfArguments(1);
                    runner.addArgument("RR");
                    pagine = (Vector) runner.invokeMethod();

                    // The three print getters are optional. The first one that throws leaves its
                    // own value and the later ones at their defaults: a null header and both flags
                    // true.
                    try {
                        runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "getPrintHeader");
                        runner.setNumArgConstructor(0);
                        runner.createInstance();
                        runner.setNumberOfArguments(0);

                        intestazioneStampa = (Vector) runner.invokeMethod();

                        runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "getPrintPage");
                        runner.setNumArgConstructor(0);
                        runner.createInstance();
                        runner.setNumberOfArguments(0);

                        printPage = ((Boolean) runner.invokeMethod()).booleanValue();

                        runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "getPrintLine");
                        runner.setNumArgConstructor(0);
                        runner.createInstance();
                        runner.setNumberOfArguments(0);

                        printLine = ((Boolean) runner.invokeMethod()).booleanValue();
                    }
                    catch (Throwable t) {
                        //lasciare vuoto
                    }
                }

            } else {
                // setRitorno and show are invoked on two separate instances, each constructed with
                // the parent.
                runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "setRitorno");
                runner.setNumArgConstructor(1);
                runner.addArgConstructor(getParent());
                runner.createInstance();
                runner.setNumberOfArguments(1);
                runner.addArgument(new Integer(modalita));
                runner.invokeMethod();

                runner = new talvalix.V9TJU000.utility.ClassRunner(classLoader, classePresa, "show");
                runner.setNumArgConstructor(1);
                runner.addArgConstructor(getParent());
                runner.createInstance();
                runner.setNumberOfArguments(3);
                runner.addArgument(percorsoFile);
                runner.addArgument(new Integer(tipoOperazione));
                runner.addArgument(tipoElaborazione); // tipo di operazione
                runner.invokeMethod();
                runner = null;

            }
        } catch (Throwable t) {
            t.printStackTrace();
            esitoScrittura = new Integer(-9);
        }

    }

    /**
     * With the one-argument constructor this runs during construction, while nomeFile is still
     * empty, so the title set here ends in " - "; mostraDialogo sets the real title before each
     * show. This object is also passed to it through passaChiamante.
     */
    private SeqElaborazioneRicevute getElaborazioneRicevuteDialog() {
        if (elaborazioneRicevute == null) {
            try {
                elaborazioneRicevute = new SeqElaborazioneRicevute(new Frame());
                elaborazioneRicevute.setName("SeqElaborazioneRicevute1");
                elaborazioneRicevute.setTitle("Visualizza ricevute documenti");
                elaborazioneRicevute = new SeqElaborazioneRicevute((Frame) getParent());
                elaborazioneRicevute.setName("SeqElaborazioneRicevute1");
                elaborazioneRicevute.setTitle("Visualizza ricevute documenti - " + nomeFile);
                elaborazioneRicevute.setModal(true);
                elaborazioneRicevute.passaChiamante(this, 1);
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return elaborazioneRicevute;
    }


    /**
     * New-format counterpart of getElaborazioneRicevuteDialog, built and titled the same way.
     */
    private SeqElaborazioneRicevuteNew getElaborazioneRicevuteNewDialog() {
        if (elaborazioneRicevuteNew == null) {
            try {
                elaborazioneRicevuteNew = new SeqElaborazioneRicevuteNew(new Frame());
                elaborazioneRicevuteNew.setName("SeqElaborazioneRicevuteNew1");
                elaborazioneRicevuteNew = new SeqElaborazioneRicevuteNew((Frame) getParent());
                elaborazioneRicevuteNew.setName("SeqElaborazioneRicevuteNew1");
                elaborazioneRicevuteNew.setTitle("Visualizza ricevute documenti - " + nomeFile);
                elaborazioneRicevuteNew.setModal(true);
                elaborazioneRicevuteNew.passaChiamante(this, 1);
            } catch (Throwable t) {
                gestisciErrore(t);
            }
        }
        return elaborazioneRicevuteNew;
    }

    /**
     * Only prints the stack trace to standard output, so callers carry on with whatever state they
     * had, including a null dialog from a failed getter.
     */
    private void gestisciErrore(Throwable throwable) {

        throwable.printStackTrace(System.out);

    }

    /**
     * Builds a help page path under the help folder of the working directory. For print
     * (tipoOperazione 2), RI, QI and RR have pages; for other operations only RI and QI do, and
     * any other pair gives an empty string. A print RR run started from /app gives
     * /app/help/11.2.4.
     */
    public String impostaHelp() {

        String fileHelp = "";

        if (tipoOperazione == 2) {
            if (tipoElaborazione == "RI") {

                //stampa ricevute
                fileHelp = System.getProperty("user.dir") + separatoreFile + "help" + separatoreFile + "ricevute2a.html";
            }
            else if (tipoElaborazione == "QI") {
                //stampa scartati
                fileHelp = System.getProperty("user.dir") + separatoreFile + "help" + separatoreFile + "ricevutexx.html";
            }
            else if (tipoElaborazione == "RR") {
                //stampa ricevute ed elenco
                fileHelp = System.getProperty("user.dir") + separatoreFile + "help" + separatoreFile + "11.2.4";
            }
        }
        else {
            if (tipoElaborazione == "RI") {
                //ver ricevute
                fileHelp = System.getProperty("user.dir") + separatoreFile + "help" + separatoreFile + "ricevute1d.html";
            }
            else if (tipoElaborazione == "QI") {
                //ver scartati
                fileHelp = System.getProperty("user.dir") + separatoreFile + "help" + separatoreFile + "ricevutexx.html";
            }
        }
        return fileHelp;
    }

    private void setStato(int liv) {
        stato = liv;
    }

    /**
     * imposta  differenti titoli per le varie operazioni
     */

    public String impostaTitolo() {

        // Each title ends in " - " so that callers can append the file name. A view RR run, or any
        // pair not listed, gives an empty title.
        String titolo = "";
        if (tipoOperazione == 2) {

            if (tipoElaborazione == "RI") {
                //sul file spedito  o acquisito  selezionare stampa ricevute
                titolo = "Stampa ricevute documenti - ";
            }
            else if (tipoElaborazione == "QI") {
                //sul file spedito  o acquisito  selezionare  stampa scartati
                titolo = "Stampa documenti scartati - ";
            }

            else if (tipoElaborazione == "RR") {
                //sul file spedito  o acquisito  selezionare  stampa ricevute ed elenco
                titolo = "Stampa ricevute ed elenco - ";
            }
        }
        else {
            if (tipoElaborazione == "RI") {
                //sul file spedito  o acquisito  selezionare  visualizza ricevute
                titolo = "Visualizza ricevute documenti - ";
            }
            else if (tipoElaborazione == "QI") {
                //sul file spedito  o acquisito  selezionare  visualizza scartati
                titolo = "Visualizza documenti scartati - ";
            }
        }

        return titolo;
    }

    /**
     * registra questo oggetto come "ascoltatore" dei dialoghi di elaborazione
     */
    private void registraListener() {
        // Both dialogs are created here, during construction, so the later getters return these
        // same instances.
        getElaborazioneRicevuteDialog().addSeqElaborazioneRicevuteListener(this);

        getElaborazioneRicevuteNewDialog().addSeqElaborazioneRicevuteListener(this);
    }

    /**
     * Only the one-argument constructor calls this.
     */
    private void inizializzaComponenti() {

        setName("SeqRicevuta");
        setLayout(null);
        registraListener();
    }

    public void inizializza() {

        // A ten-character placeholder, so substring(5, 10) in ritorno cannot throw before the real
        // header is read. It matches none of the receipt tags.
        intestazioneFile = "%%iiww??99";

        talvalix.V9TJU000.utility.CurrentDirectory.getRoot();
        setFile("");
        // Centered with offsets 80 and 10, after centerComponent has shortened the height.
        centerComponent(this, 80, 10);
    }

    /**
     * Reads options.cfg from the working directory and returns what follows the first space on the
     * last line containing "OP_RIC:", with CR and LF removed, so "OP_RIC: 2" gives "2". A missing
     * file gives an empty string, and a read error returns whatever was found before it.
     */
    private String leggiOpzioneRicevute() {
        File fileOpzioni = null;
        RandomAccessFile f = null;
        String stringa = "";
        String stringaRitorno = "";
        String file = ("options.cfg");
        fileOpzioni = new File(file);
        //se esiste il file allora lo leggo
        if (fileOpzioni.exists()) {
            try {
                f = new RandomAccessFile(file, "r");
                while ((stringa = f.readLine()) != null) {
                    if ((stringa.indexOf("OP_RIC:")) != -1) {
                        // A line with no space gives indexOf -1, so the whole line is taken.
                        stringaRitorno = stringa.substring(stringa.indexOf(" ") + 1);
                        stringaRitorno = rimuoviACapo(stringaRitorno);
                    }
                }
                f.close();
                return stringaRitorno;
            } catch (IOException ioex) {
                return stringaRitorno;
            }
        } else {
            //se il file con le opzioni non esiste l'opzione di stampa non è stata
            //registrata
            return stringaRitorno;
        }
    }

    /**
     * Reads the program code and, for RR, runs the module on a worker thread while the progress
     * dialog shows, then prints or makes the PDF. For other operations it only reads the code. It
     * returns false after showing a read error when the file is unreadable or empty, its first
     * line is under 32 characters, or any later step throws. A missing module returns true after
     * caricaModulo's own error.
     */
    private boolean preparaElaborazione() {
        boolean conferma = true;
        String str = "";
        codiceRicevuta = "";
        BufferedReader in = null;

        try {
            in = new BufferedReader(new FileReader(percorsoFile));
            str = in.readLine();

            // codiceRicevuta gets the same code so that the error line below can show it. An empty
            // file makes str null, and the read error follows.
            codiceProgramma = str.substring(27, 32);
            codiceRicevuta = str.substring(27, 32);
            in.close();
            if (tipoElaborazione == "RR") {
                if (caricaModulo("RR") != -1) {
                    getElaborazioneDialog().setLabel3Text("Preparazione della stampa relativa");
                    getElaborazioneDialog().setLabel4Text("alle ricevute ed all'elenco.");

                    getElaborazioneDialog().setTitle("Attendere ...");
                    // azione must be 2 before start so that run() takes the module path. The
                    // worker closes the progress dialog that is shown after the start.
                    azione = 2;
                    threadStampa = new Thread(this);
                    threadStampa.start();

                    // This dialog closes before the progress dialog appears.
                    dispose();
                    getElaborazioneDialog().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

                    getElaborazioneDialog().show();

                    // At -9 the version error has already been shown, or the module failed, so
                    // neither printing nor the PDF is attempted.
                    if (esitoScrittura.intValue() != -9) {
                        if (!formatoPDF) {
                            eseguiStampaRiepilogo();
                        } else {
                            creaPdf();
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            getErroreDialog().cancellaRighe();
            getErroreDialog().setRiga2("Errore nella lettura del");
            getErroreDialog().setRiga3("file  delle  ricevute.  ");
            getErroreDialog().setRiga4("Errore : RR - 1 - " + codiceRicevuta);
            getErroreDialog().show();
            conferma = false;
            dispose();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return conferma;

    }

    /**
     * Returns the first ten characters of the first line. It returns "" for an empty file and for
     * any read failure, including a first line shorter than ten characters. Only a failure to
     * close the file is thrown.
     */
    private String leggiIntestazione() throws IOException {

        String str = "";
        String str1 = "";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(percorsoFile));

            str = in.readLine();
            if (str == null) {
                return "";
            }
            str1 = str.substring(0, 10);
        } catch (Throwable t) {  //lasciare vuoto
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return str1;
    }

    /**
     * Runs the RR print for the path in args[0]. A missing argument ends in the outer catch, which
     * prints the trace.
     */
    public static void main(String[] args) {
        try {
            final SeqStampaTutto fileDialog = new SeqStampaTutto(new Frame());
            fileDialog.setModal(true);
            fileDialog.selezioneOperazione(2, "RR");
            fileDialog.setNomeFile(args[0]);
            fileDialog.inizializza();

            // WindowCloser is loaded by name only when it is on the class path, and any failure is
            // ignored, so the dialog still opens.
            try {
                @SuppressWarnings("rawtypes")
                final Class closerClass =
                        Class.forName("com.ibm.uvm.abt.edit.WindowCloser");
                final Class[] params = {Window.class};

                final Object[] objs = {fileDialog};
                closerClass.getConstructor(params).newInstance(objs);

            } catch (Throwable t) {}
            fileDialog.setVisible(true);
        } catch (Throwable t) {
            System.err.println("Exception occurred in main() of java.awt.FileDialog");
            t.printStackTrace(System.out);
        }
    }

    /**
     * Called when an elaboration dialog finishes, and also from inizializzaFile for headers
     * without a tag, which skip both branches. For a tagged header, the dialog's parameter
     * decides: 2 hides the dialog and reruns show() on the current file; stato 2 or any value
     * other than 1 stops here; and 1 goes on to preparation.
     */
    public void ritorno() {
        if (intestazioneFile.substring(5, 10).equals("RICEV") || intestazioneFile.substring(5, 10).equals("RICE1") || intestazioneFile.substring(5, 10).equals("RICE2")) {
            if (getElaborazioneRicevuteDialog().getParam() == 2) {
                getElaborazioneRicevuteDialog().setVisible(false);
                show();
                return;
            }
            // stato 2: uscita per errore
            if (stato == 2 || getElaborazioneRicevuteDialog().getParam() != 1) {
                return;
            }
            // The name from getNomeProt replaces percorsoFile, so preparaElaborazione reads that
            // file.
            percorsoFile =getElaborazioneRicevuteDialog().getNomeProt() ;
        }
        else if (intestazioneFile.substring(5, 10).equals("RICE3")) {
            if (getElaborazioneRicevuteNewDialog().getParam() == 2) {
                getElaborazioneRicevuteNewDialog().setVisible(false);
                show();
                return;
            }
            if (stato == 2 || getElaborazioneRicevuteNewDialog().getParam() != 1) {
                return;
            }
            percorsoFile =getElaborazioneRicevuteNewDialog().getNomeProt() ;
        }
        terminaSeErrore();
    }

    /**
     * Shared body of every worker thread; azione picks the job.
     */
    public void run() {

        if (azione == 1) {
            mostraDialogo();
        } else if (azione == 2) {
            try {

                gestioneRicevute();

                if (tipoElaborazione.equals("RR")) {
                    // For RR the progress dialog stays up five more seconds after the module
                    // returns, then it is closed and the cursor reset. An interrupt during the
                    // pause only resets the cursor and leaves the dialog open.
                    Thread.sleep(5000);
                    (getElaborazioneDialog()).dispose();
                    getElaborazioneDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                }
            } catch (InterruptedException e) {
                getElaborazioneDialog().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Must be called before show. In impostaTitolo and impostaHelp, statoPulsante 2 means print
     * and operazione is matched against RI, QI and RR.
     */
    public void selezioneOperazione(int statoPulsante, String operazione) {
        tipoOperazione = statoPulsante;
        tipoElaborazione = operazione;
    }

    /**
     * Setting this to true makes an RR run create and open a PDF instead of showing the print
     * dialog.
     */
    public void setFormatoPDF(boolean valore) {
        formatoPDF = valore;
    }

    /**
     * show() derives the name, base and extension from this path.
     */
    public void setNomeFile(String nome) {
        percorsoFile = nome;
    }


    /**
     * Replaces Dialog.show without calling it, so it works on percorsoFile instead of displaying a
     * chooser. The name is the text after the last separator, and the base drops the last
     * extension, so "/dati/abc_42.rel" gives "abc_42.rel" and "abc_42". A name whose only dot is
     * at position 0 keeps the whole name as base. A name shorter than four characters throws.
     */
    public void show() {
        eliminaFileTemporaneo();
        modalita = 0;
        nomeFile = percorsoFile.substring(percorsoFile.lastIndexOf(separatoreFile) + 1);
        int puntoFinale = nomeFile.lastIndexOf(".");
        if (puntoFinale > 0) {
            nomeBase = nomeFile.substring(0, puntoFinale);
        } else {
            nomeBase = nomeFile;
        }

        estensione = nomeFile.substring(nomeFile.length() - 4);

        inizializzaFile();

    }


    /**
     * Element 0 is the path and element 1 the operation. This sets view mode (tipoOperazione 1,
     * modalita 1) and goes straight to preparaElaborazione, skipping the header and overwrite
     * checks and the name fields that show() derives.
     */
    public void show(Vector parametri) {
        modalita = 1;
        selezioneOperazione(1, (String) parametri.elementAt(1));
        percorsoFile = (String) parametri.elementAt(0);
        preparaElaborazione();

    }
}
