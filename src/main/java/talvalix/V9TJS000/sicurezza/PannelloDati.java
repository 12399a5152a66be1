/*
 * Common base of the wizard pages: a bold centered title above a grid sized for 13 rows, which
 * subclasses fill in call order. Each testo argument takes one row, empty strings included, and so
 * does each campo. For example, PSec2 uses 3+2+3+2 = 10 rows.
 */
package talvalix.V9TJS000.sicurezza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import talvalix.V9TJU000.utility.ValidaLunghezza;

/**
 * Base delle pagine dei dati di "Imposta ambiente": un titolo e righe di testo o di campi
 */
abstract class PannelloDati extends Panel
{
  private final Panel righe = new Panel(new GridLayout(13, 1));

  PannelloDati(String titolo)
  {
    super(new BorderLayout());
    setBackground(Color.lightGray);
    Label etichetta = new Label(titolo, Label.CENTER);
    etichetta.setFont(new Font("dialog", Font.BOLD, 20));
    add(etichetta, BorderLayout.NORTH);
    add(righe, BorderLayout.CENTER);
  }

  /** Aggiunge righe di testo */
  void testo(String... testi)
  {
    for (String testo : testi)
    {
      Label riga = new Label(testo);
      riga.setFont(new Font("dialog", Font.PLAIN, 14));
      righe.add(riga);
    }
  }

  /** Aggiunge una riga con l'etichetta e un campo di al massimo lunghezza caratteri */
  TextField campo(String etichetta, int lunghezza, boolean nascosto)
  {
    Panel riga = new Panel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    Label testo = new Label(etichetta);
    testo.setFont(new Font("dialog", Font.PLAIN, 14));
    riga.add(testo);
    // The display width is capped at 30 columns, while the ValidaLunghezza listener gets the full
    // length.
    TextField campo = new TextField(Math.min(lunghezza, 30));
    campo.setFont(new Font("monospaced", Font.PLAIN, 15));
    campo.addTextListener(new ValidaLunghezza(lunghezza));
    if (nascosto)
      campo.setEchoChar('*');
    riga.add(campo);
    righe.add(riga);
    return campo;
  }
}
