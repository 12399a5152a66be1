/*
 * Test helper that operates AWT screens from outside the event thread. Lookups poll
 * Window.getWindows every 100 ms for up to ATTESA (20 s) and fail with an AssertionError that
 * lists the showing windows. Actions are queued on the event thread and followed by a short pause,
 * so callers chain steps without explicit waits. Windows and controls are matched by substring
 * against titles and against the label and field texts that testi collects.
 */
package talvalix;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/** Drives the AWT screens as a user would: waits for windows, types into fields, presses buttons. */
public class Schermo
{
  private static final long ATTESA = 20000;

  /** Runs a program's main in its own thread, as modal dialogs block it. */
  public static Thread avvia(ThrowingRunnable main)
  {
    // Daemon thread, so a dialog still blocking the program does not keep the test JVM alive.
    // Exceptions are printed, not rethrown, so they surface only as a window the test waits for in
    // vain.
    Thread thread = new Thread(() -> {
      try
      {
        main.run();
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
    });
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  public interface ThrowingRunnable
  {
    void run() throws Exception;
  }

  private static String titolo(Window w)
  {
    // Only Dialog and Frame have titles; any other window counts as untitled.
    return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
  }

  /** The showing window whose title contains the text, or whose labels do. */
  public static Window finestra(String testo)
  {
    long fine = System.currentTimeMillis() + ATTESA;
    while (System.currentTimeMillis() < fine)
    {
      // The first match in getWindows order wins. String.valueOf turns a null title into "null",
      // so contains never throws.
      for (Window w : Window.getWindows())
        if (w.isShowing() && (String.valueOf(titolo(w)).contains(testo) || testi(w).contains(testo)))
          return w;
      pausa(100);
    }
    throw new AssertionError("Nessuna finestra con \"" + testo + "\"; finestre: " + elenco());
  }

  /** Waits until no showing window has that text. */
  public static void chiusa(String testo)
  {
    long fine = System.currentTimeMillis() + ATTESA;
    while (System.currentTimeMillis() < fine)
    {
      boolean trovata = false;
      // Every window is checked on each round, and the loop returns only when a whole pass finds
      // none.
      for (Window w : Window.getWindows())
        trovata |= w.isShowing() && (String.valueOf(titolo(w)).contains(testo) || testi(w).contains(testo));
      if (!trovata)
        return;
      pausa(100);
    }
    throw new AssertionError("Finestra ancora aperta: " + testo);
  }

  public static String elenco()
  {
    StringBuilder s = new StringBuilder();
    for (Window w : Window.getWindows())
      if (w.isShowing())
        s.append("[").append(titolo(w)).append(": ").append(testi(w)).append("] ");
    return s.toString();
  }

  /** All label and text texts of the container, one after the other. */
  public static String testi(Container c)
  {
    StringBuilder s = new StringBuilder();
    // Texts come in the depth-first order of componenti. Hidden components are skipped, and each
    // text is followed by a space.
    for (Component k : componenti(c, Component.class))
      if (k.isVisible() && k instanceof Label)
        s.append(((Label) k).getText()).append(' ');
      else if (k.isVisible() && k instanceof TextComponent)
        s.append(((TextComponent) k).getText()).append(' ');
    return s.toString();
  }

  public static <T extends Component> List<T> componenti(Container c, Class<T> tipo)
  {
    List<T> trovati = new ArrayList<>();
    for (Component k : c.getComponents())
    {
      // Pre-order: a matching component is listed before its own descendants.
      if (tipo.isInstance(k))
        trovati.add(tipo.cast(k));
      if (k instanceof Container)
        trovati.addAll(componenti((Container) k, tipo));
    }
    return trovati;
  }

  /** Presses the visible button whose label, trimmed, is the text. */
  public static void premi(Container c, String etichetta)
  {
    for (Button b : componenti(c, Button.class))
      if (b.isShowing() && b.getLabel().trim().equals(etichetta))
      {
        // Sends the ActionEvent straight to the button on the event thread, as a click would, then
        // pauses 300 ms so the listener can start. Only the first matching button is pressed.
        EventQueue.invokeLater(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
        pausa(300);
        return;
      }
    throw new AssertionError("Nessun bottone \"" + etichetta + "\" in " + testi(c));
  }

  /** Checks the visible checkbox whose label contains the text. */
  public static void spunta(Container c, String etichetta)
  {
    for (java.awt.Checkbox b : componenti(c, java.awt.Checkbox.class))
      if (b.isShowing() && b.getLabel().contains(etichetta))
      {
        // Checkbox.setState fires no ItemEvent, so this suits screens that read the box's state
        // later, for example when OK is pressed.
        EventQueue.invokeLater(() -> b.setState(true));
        pausa(200);
        return;
      }
    throw new AssertionError("Nessuna casella \"" + etichetta + "\" in " + testi(c));
  }

  /** Types the text into the n-th visible text field (0 first). */
  public static void scrivi(Container c, int indice, String testo)
  {
    List<TextComponent> campi = new ArrayList<>();
    // The index counts only showing, editable fields in component order, so read-only fields are
    // skipped. An index past the end throws IndexOutOfBoundsException.
    for (TextComponent t : componenti(c, TextComponent.class))
      if (t.isShowing() && t.isEditable())
        campi.add(t);
    TextComponent campo = campi.get(indice);
    try
    {
      // invokeAndWait guarantees the text is set before the next step runs.
      EventQueue.invokeAndWait(() -> campo.setText(testo));
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  /** Types the file's full path in the showing file dialog's name field and presses Enter, as the user does. */
  public static void scegliFile(String percorso)
  {
    // Made absolute so the result does not depend on the folder the dialog is showing.
    String file = new java.io.File(percorso).getAbsolutePath();
    long fine = System.currentTimeMillis() + ATTESA;
    while (System.currentTimeMillis() < fine)
    {
      for (Window w : Window.getWindows())
      {
        List<TextComponent> campi = componenti(w, TextComponent.class);
        // AWT's own dialog adds its path, filter and name fields while it opens: the name field is the third
        if (w instanceof java.awt.FileDialog && w.isShowing() && campi.size() == 3)
        {
          TextComponent nome = campi.get(2);
          EventQueue.invokeLater(() -> {
            nome.setText(file);
            // The action event on the name field plays the part of the Enter key.
            nome.dispatchEvent(new ActionEvent(nome, ActionEvent.ACTION_PERFORMED, file));
          });
          pausa(300);
          return;
        }
      }
      pausa(100);
    }
    throw new AssertionError("Nessuna finestra di scelta del file; finestre: " + elenco());
  }

  /** Closes the window from its frame, as the close box does. */
  public static void chiudi(Window w)
  {
    // WINDOW_CLOSING runs the window's own close listeners, unlike the dispose used by
    // chiudiTutto.
    EventQueue.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    pausa(300);
  }

  /** Disposes every window left open. */
  public static void chiudiTutto()
  {
    // Disposes every window the JVM knows, shown or not, without running close listeners, so the
    // next test starts with no screens open.
    for (Window w : Window.getWindows())
      EventQueue.invokeLater(w::dispose);
    pausa(300);
  }

  public static void pausa(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      // Restores the interrupt flag instead of swallowing it.
      Thread.currentThread().interrupt();
    }
  }
}
