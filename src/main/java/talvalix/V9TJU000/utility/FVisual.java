/*
 * Modal read-only viewer for long text in a monospaced scrolling area. setTesto strips the ~2 and
 * ~1 markers and returns to the top. The "?" button passes the page stored by setHelp to
 * Help.visualizza. Chiudi and the close box only hide the dialog, so it can be refilled and shown
 * again.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Visualizzazione modale di un testo lungo, con "?" che apre l'aiuto indicato e "Chiudi".
 * I segni ~2 e ~1 che nel testo aprono e chiudono l'evidenziazione non sono mostrati.
 */
public class FVisual extends Dialog
{
  private final TextArea testo = new TextArea("", 20, 80, TextArea.SCROLLBARS_BOTH);
  private String help = "";

  public FVisual(Frame owner)
  {
    super(owner, true);
    setLayout(new BorderLayout());
    testo.setEditable(false);
    testo.setFont(new Font("monospaced", Font.PLAIN, 12));
    add(testo, BorderLayout.CENTER);
    Panel bottoni = new Panel(new FlowLayout(FlowLayout.RIGHT));
    Button aiuto = new Button("?");
    // help is read at click time, so setHelp may be called after construction. The return code of
    // Help.visualizza is ignored.
    aiuto.addActionListener(e -> Help.visualizza(help));
    bottoni.add(aiuto);
    Button chiudi = new Button("Chiudi");
    chiudi.addActionListener(e -> setVisible(false));
    bottoni.add(chiudi);
    add(bottoni, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        setVisible(false);
      }
    });
  }

  public void setTesto(String testo)
  {
    this.testo.setText(testo.replace("~2", "").replace("~1", ""));
    // Puts the caret at the start, so a reused dialog does not stay at the previous text's
    // position.
    this.testo.setCaretPosition(0);
  }

  public void setHelp(String help)
  {
    this.help = help;
  }

  /** Centra il componente sullo schermo spostandolo di x e y */
  public void centra(Component c, int x, int y)
  {
    Dimension schermo = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension d = c.getSize();
    // Works on any component, not only this dialog. Example: a 1920x1080 screen, an 800x600
    // component, x 0 and y -50 give (560, 190).
    c.setLocation((schermo.width - d.width) / 2 + x, (schermo.height - d.height) / 2 + y);
  }
}
