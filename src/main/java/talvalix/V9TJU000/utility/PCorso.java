/*
 * Progress panel: a bold title, a subtitle, a blank spacer, three comment lines and a bar canvas,
 * stacked in a seven-row grid at the top. SetValue clamps a percentage into valore. valore is
 * volatile, so an update from a worker thread is visible when the canvas repaints.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Pannello di elaborazione in corso: titolo e sottotitolo, tre righe di commento e la barra di
 * avanzamento da 0 a 100. Si aggiorna anche da thread diversi da quello dell'interfaccia.
 */
public class PCorso extends Panel
{
  private final Label riga1 = new Label("", Label.CENTER);
  private final Label riga2 = new Label("", Label.CENTER);
  private final Label commento1 = new Label();
  private final Label commento2 = new Label();
  private final Label commento3 = new Label();
  private volatile long valore;
  private final Canvas barra = new Canvas()
  {
    public void paint(Graphics g)
    {
      Dimension d = getSize();
      g.setColor(Color.white);
      g.fillRect(0, 0, d.width - 1, d.height - 1);
      g.setColor(Color.blue);
      // valore is long, so the product cannot overflow int. Example: width 301 at 37 percent fills
      // 300 * 37 / 100 = 111 pixels.
      g.fillRect(0, 0, (int) ((d.width - 1) * valore / 100), d.height - 1);
      g.setColor(Color.black);
      g.drawRect(0, 0, d.width - 1, d.height - 1);
    }
  };

  public PCorso()
  {
    super(new BorderLayout());
    riga1.setFont(new Font("dialog", Font.BOLD, 20));
    Panel testi = new Panel(new GridLayout(7, 1));
    testi.add(riga1);
    testi.add(riga2);
    testi.add(new Label());
    testi.add(commento1);
    testi.add(commento2);
    testi.add(commento3);
    barra.setSize(300, 20);
    Panel pannelloBarra = new Panel();
    pannelloBarra.add(barra);
    testi.add(pannelloBarra);
    add(testi, BorderLayout.NORTH);
  }

  public void setRiga1(String testo) { riga1.setText(testo); }
  public void setRiga2(String testo) { riga2.setText(testo); }
  public void setCommento1(String testo) { commento1.setText(testo); }
  public void setCommento2(String testo) { commento2.setText(testo); }
  public void setCommento3(String testo) { commento3.setText(testo); }

  /** Porta la barra alla percentuale indicata */
  public void SetValue(long percentuale)
  {
    // Example: 250 becomes 100 and -5 becomes 0, so the fill never exceeds the frame.
    valore = Math.max(0, Math.min(100, percentuale));
    barra.repaint();
  }
}
