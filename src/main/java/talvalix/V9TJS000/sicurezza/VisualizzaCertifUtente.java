/*
 * Modal password prompt that opens the user's certificate list. OK passes the trimmed, upper-cased
 * password to a new VisualizzaCertificatoNew, has it load the certificates and shows it only when
 * getValidityMessage is empty. Otherwise the list is disposed, the field is cleared and the
 * message is shown, and this prompt stays open for another try. Annulla and closing the window
 * dispose the prompt, and the help button reports an error if the help page cannot be shown.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.StringTokenizer;

import talvalix.V9TJU000.utility.CostantiGlobali;
import talvalix.V9TJU000.utility.DErrore;
import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.ValidaLunghezza;

/**
 * Visualizza certificato utente: chiede la password dell'ambiente di sicurezza e apre l'elenco
 * dei certificati (VisualizzaCertificatoNew)
 */
public class VisualizzaCertifUtente extends Dialog implements ActionListener
{
  private final TextField passwordField = new TextField(22);
  private final Button helpButton = new Button("?");
  private final Button okButton = new Button(" OK ");
  private final Button cancelButton = new Button("Annulla");

  public VisualizzaCertifUtente(Frame parent)
  {
    super(parent, "Visualizza certificato utente", true);
    initialize();
  }

  private void initialize()
  {
    setLayout(new BorderLayout());
    Panel note = new Panel(new GridLayout(4, 1));
    Label titolo = new Label("Inserisci il supporto", Label.CENTER);
    titolo.setFont(new Font("dialog", Font.PLAIN, 20));
    note.add(titolo);
    note.add(new Label(" Inserire il supporto su cui è registrato l'ambiente di sicurezza"));
    note.add(new Label(" e digitare la password, al termine premere OK."));
    note.add(new Label(""));
    add(note, BorderLayout.NORTH);

    Panel campo = new Panel(new FlowLayout(FlowLayout.CENTER));
    campo.add(new Label(" Password"));
    passwordField.setEchoChar('*');
    passwordField.setFont(new Font("monospaced", Font.PLAIN, 15));
    // Input is capped at 20 characters, the same maximum as the fields on the wizard's password
    // page.
    passwordField.addTextListener(new ValidaLunghezza(20));
    campo.add(passwordField);
    add(campo, BorderLayout.CENTER);

    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    bottoni.add(helpButton);
    bottoni.add(new Label("        "));
    bottoni.add(okButton);
    bottoni.add(cancelButton);
    add(bottoni, BorderLayout.SOUTH);
    helpButton.addActionListener(this);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dispose();
      }
    });

    setSize(460, 250);
    Dimension schermo = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension finestra = getSize();
    // The height shrinks by the global reduction factor. For example, with a factor of 0.2 the
    // 250-pixel height becomes 200.
    finestra.height = (int) (finestra.height * (1 - CostantiGlobali.riduzione));
    setSize(finestra);
    // The dialog is centered on the screen, then shifted 80 pixels right and 25 pixels down.
    setLocation((schermo.width - finestra.width) / 2 + 80, (schermo.height - finestra.height) / 2 + 25);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Dispatches on the source button. For help, a non-zero result from Help.visualizza counts as
    // a failure and is reported.
    if (e.getSource() == okButton)
      visualizzaCertificati();
    else if (e.getSource() == cancelButton)
      dispose();
    else if (e.getSource() == helpButton
        && Help.visualizza(System.getProperty("user.dir") + File.separator + "help" + File.separator + "9.3") != 0)
      mostraErrore("Errore irrecuperabile. \nL'opzione \"Aiuto\" non è visualizzabile");
  }

  /** Carica i certificati con la password indicata e ne mostra l'elenco */
  private void visualizzaCertificati()
  {
    VisualizzaCertificatoNew elenco = new VisualizzaCertificatoNew((Frame) getParent());
    // Same normalization as InserisciDischetto.getPassword: trimmed and upper-cased.
    elenco.setKeystorePassword(passwordField.getText().trim().toUpperCase());
    elenco.loadCertificates();
    String messaggio = elenco.getValidityMessage();
    if (!messaggio.equals(""))
    {
      elenco.dispose();
      passwordField.setText("");
      mostraErrore(messaggio);
      return;
    }
    dispose();
    elenco.show();
  }

  private void mostraErrore(String messaggio)
  {
    DErrore errore = new DErrore((Frame) getParent());
    errore.cancellaRighe();
    // Only the first two newline-separated lines of the message are shown, in rows 2 and 3, and
    // any further lines are dropped. The help error, for example, fills both rows.
    StringTokenizer righe = new StringTokenizer(messaggio, "\n");
    if (righe.hasMoreTokens())
      errore.setRiga2(righe.nextToken());
    if (righe.hasMoreTokens())
      errore.setRiga3(righe.nextToken());
    errore.setLocation(getX() + 40, getY() + 20);
    errore.show();
  }

  /**
   * main entrypoint - starts the part when it is run as an application
   */
  public static void main(String[] args)
  {
    VisualizzaCertifUtente aVisualizzaCertifUtente = new VisualizzaCertifUtente(new Frame());
    // Shows the prompt over a new hidden Frame. Because the dialog is modal, setVisible blocks
    // until the prompt closes.
    aVisualizzaCertifUtente.setModal(true);
    aVisualizzaCertifUtente.setVisible(true);
  }
}
