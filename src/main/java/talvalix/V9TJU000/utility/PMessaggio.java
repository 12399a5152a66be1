/*
 * Message panel with a bold title above six labels, each set through its own setter.
 */
package talvalix.V9TJU000.utility;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Pannello di messaggio: un titolo e sei righe di testo
 */
public class PMessaggio extends Panel
{
  private final Label titolo = new Label("", Label.CENTER);
  private final Label[] righe = new Label[6];

  public PMessaggio()
  {
    super(new BorderLayout());
    titolo.setFont(new Font("dialog", Font.BOLD, 20));
    add(titolo, BorderLayout.NORTH);
    // Ten rows for six labels: the grid keeps one column and ten equal rows. The six lines fill
    // the top rows, and the four rows below stay empty.
    Panel testo = new Panel(new GridLayout(10, 1));
    for (int i = 0; i < righe.length; i++)
      testo.add(righe[i] = new Label());
    add(testo, BorderLayout.CENTER);
  }

  public void setTitolo(String testo) { titolo.setText(testo); }
  public void setRiga1(String testo) { righe[0].setText(testo); }
  public void setRiga2(String testo) { righe[1].setText(testo); }
  public void setRiga3(String testo) { righe[2].setText(testo); }
  public void setRiga4(String testo) { righe[3].setText(testo); }
  public void setRiga5(String testo) { righe[4].setText(testo); }
  public void setRiga6(String testo) { righe[5].setText(testo); }
}
