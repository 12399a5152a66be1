/*
 * Modal prompt for the security medium and its password or PIN, meant to be shown more than once.
 * show resets the prompt text, the password and the button code before blocking. Every exit goes
 * through chiudi, which records the button and decides the environment before hiding.
 * getBottoneSelezionato and getAmbiente therefore only mean something after show returns.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import talvalix.V9TJU000.utility.Help;
import talvalix.V9TJU000.utility.OptionManager;

/**
 * Richiesta modale del supporto di sicurezza e della password. getBottoneSelezionato: 1 conferma,
 * 2 indietro, 3 annulla o chiusura. Alla conferma getAmbiente dice che cosa contiene il supporto
 * (OptionManager.getFloppyJava): "NEW" l'ambiente di sicurezza UTENTE.KS, "OLD" altrimenti.
 * Si puo' mostrare di nuovo: ogni volta la password e' vuota.
 */
public class InserisciDischetto extends Dialog
{
  private final Label testo = new Label();
  private final TextField password = new TextField(20);
  private String help = "";
  /**
   * When set, the prompt asks for a PIN, and getAmbiente is NEW whatever the medium holds.
   */
  private boolean smartCard = false;
  private int bottoneSelezionato = 0;
  /**
   * Recomputed on every exit, Indietro and Annulla included, from the file present at that moment.
   */
  private String ambiente = "";

  public InserisciDischetto(Frame owner)
  {
    super(owner, "Autentica", true);
    setLayout(new BorderLayout());
    password.setEchoChar('*');
    Panel centro = new Panel(new GridLayout(3, 1));
    centro.add(testo);
    Panel campo = new Panel(new FlowLayout(FlowLayout.LEFT));
    campo.add(new Label("Password:"));
    campo.add(password);
    centro.add(campo);
    add(centro, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button aiuto = new Button("?");
    aiuto.addActionListener(e -> Help.visualizza(help));
    bottoni.add(aiuto);
    bottoni.add(bottone("<< Indietro", 2));
    bottoni.add(bottone("OK", 1));
    bottoni.add(bottone("Annulla", 3));
    add(bottoni, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        chiudi(3);
      }
    });
    // Pressing Enter in the password field confirms, like OK.
    password.addActionListener(e -> chiudi(1));
    setSize(480, 180);
    setLocationRelativeTo(null);
  }

  private Button bottone(String etichetta, int codice)
  {
    Button bottone = new Button(etichetta);
    bottone.addActionListener(e -> chiudi(codice));
    return bottone;
  }

  private void chiudi(int codice)
  {
    bottoneSelezionato = codice;
    // With smartCard false, the result depends only on whether UTENTE.KS exists under
    // getFloppyJava when the dialog closes.
    ambiente = smartCard || new File(new OptionManager().getFloppyJava() + "UTENTE.KS").exists() ? "NEW" : "OLD";
    setVisible(false);
  }

  public void setSmartCard(boolean smartCard) { this.smartCard = smartCard; }
  public void setHelp(String help) { this.help = help; }
  public void setTitolo(String titolo) { setTitle(titolo); }
  public int getBottoneSelezionato() { return bottoneSelezionato; }
  public String getAmbiente() { return ambiente; }
  /** La password come l'ambiente di sicurezza la conserva: senza spazi ai lati, in maiuscolo */
  public String getPassword() { return password.getText().trim().toUpperCase(); }

  public void show()
  {
    testo.setText(smartCard ? " Inserire la Smart Card e digitare il PIN."
        : " Inserire il supporto con l'ambiente di sicurezza e digitare la password.");
    // Cleared on every showing, so text typed in an earlier showing is never submitted again.
    password.setText("");
    // Stays 0 only if the dialog is hidden without going through chiudi.
    bottoneSelezionato = 0;
    super.show();
  }
}
