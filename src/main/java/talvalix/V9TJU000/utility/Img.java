/*
 * AWT panel that draws one image scaled to the set width and height, offset by margine1 and
 * margine2. The setters only store values. inizializza loads the named file and repaints, and
 * until then paint draws nothing.
 */
package talvalix.V9TJU000.utility;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * Pannello che mostra un'immagine (percorso relativo alla directory di lavoro) di larghezza x
 * altezza, spostata di margine1 in orizzontale e margine2 in verticale
 */
public class Img extends Panel
{
  private String nome = "";
  private int larghezza;
  private int altezza;
  private int margine1;
  private int margine2;
  private Image immagine;

  public void setNome(String nome) { this.nome = nome; }
  public void setLarghezza(int larghezza) { this.larghezza = larghezza; }
  public void setAltezza(int altezza) { this.altezza = altezza; }
  public void setMargine1(int margine1) { this.margine1 = margine1; }
  public void setMargine2(int margine2) { this.margine2 = margine2; }

  /** Carica l'immagine indicata da setNome e la ridisegna */
  public void inizializza()
  {
    immagine = Toolkit.getDefaultToolkit().createImage(nome);
    repaint();
  }

  /** Carica l'immagine del percorso indicato e la ridisegna */
  public void inizializza(String nome)
  {
    setNome(nome);
    inizializza();
  }

  public Dimension getPreferredSize()
  {
    // The margins are added on one side only. Example: 100x50 with margins 10 and 5 gives 110x55.
    return new Dimension(larghezza + margine1, altezza + margine2);
  }

  public void paint(Graphics g)
  {
    if (immagine != null)
      g.drawImage(immagine, margine1, margine2, larghezza, altezza, this);
  }
}
