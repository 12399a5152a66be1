/*
 * setLabel11Text to setLabel18Text fill rows 0 to 7 in order, and the two font setters change rows
 * 1 and 2 only. setAbilitaHelp(false) leaves the help button visible but disabled.
 */
package talvalix.V9TJU000.utility;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;

/**
 * Avvertimento modale: "Continua" (getRitorno 1), "Annulla" (3) e "?" che apre l'aiuto indicato
 */
public class DAttenzioneContinua extends DialogoRighe
{
  private String help = "";
  private final Button aiuto = new Button("?");

  public DAttenzioneContinua(Frame owner)
  {
    super(owner, "Attenzione", 8, 3);
    // The listener reads the help field when the button is pressed, so setHelp may be called after
    // construction.
    aggiungi(aiuto).addActionListener(e -> Help.visualizza(help));
    aggiungiBottone("Continua", 1);
    aggiungiBottone("Annulla", 3);
  }

  public void setHelp(String help)
  {
    this.help = help;
  }

  public void setLabel11Text(String testo) { setRiga(0, testo); }
  public void setLabel12Text(String testo) { setRiga(1, testo); }
  public void setLabel13Text(String testo) { setRiga(2, testo); }
  public void setLabel14Text(String testo) { setRiga(3, testo); }
  public void setLabel15Text(String testo) { setRiga(4, testo); }
  public void setLabel16Text(String testo) { setRiga(5, testo); }
  public void setLabel17Text(String testo) { setRiga(6, testo); }
  public void setLabel18Text(String testo) { setRiga(7, testo); }
  public void setFontLabel12(Font font) { riga(1).setFont(font); }
  public void setFontLabel13(Font font) { riga(2).setFont(font); }

  public void setAbilitaHelp(boolean abilita)
  {
    aiuto.setEnabled(abilita);
  }
}
