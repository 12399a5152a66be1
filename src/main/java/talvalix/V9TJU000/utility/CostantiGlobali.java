/*
 * Holds static settings that any code may change and read, plus the bookkeeping for reduced window
 * heights. altezzaRidotta is synchronized because all callers share one map. The map holds windows
 * weakly, so a window that is no longer referenced drops out of it.
 */
package talvalix.V9TJU000.utility;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Costanti globali dell'applicazione
 */
public class CostantiGlobali
{
  /** Sistema operativo: "WIN", "MAC", altrimenti "AIX" */
  public static String SistemaOp = sistemaOperativo(System.getProperty("os.name", ""));

  /** Frazione di cui si riduce l'altezza delle finestre quando sono centrate */
  public static double riduzione = 0.0;

  /** Tipo di browser (1: finestre ridotte e spostate) */
  public static int tipoBrowser = 0;

  /** Altezza piena di ogni finestra centrata, finche' nessuno la ridimensiona */
  private static final Map<Component, Integer> altezzePiene = new WeakHashMap<>();

  /**
   * L'altezza della finestra ridotta di riduzione, calcolata sempre dall'altezza piena: una
   * finestra centrata di nuovo senza essere stata ridimensionata non si accorcia ancora.
   */
  public static synchronized int altezzaRidotta(Component finestra)
  {
    Integer piena = altezzePiene.get(finestra);
    // Example with riduzione 0.1: a window 500 high is stored as 500 and gets 450. Once set to 450
    // it still matches 500 reduced, so it stays at 450. If it is resized to 600 it no longer
    // matches, so 600 becomes the full height and the result is 540.
    if (piena == null || finestra.getHeight() != (int) (piena * (1.0 - riduzione)))
      altezzePiene.put(finestra, piena = finestra.getHeight());
    return (int) (piena * (1.0 - riduzione));
  }

  private static String sistemaOperativo(String nome)
  {
    // Any name that starts with neither WIN nor MAC, including an empty one, falls to "AIX".
    nome = nome.toUpperCase();
    if (nome.startsWith("WIN"))
      return "WIN";
    if (nome.startsWith("MAC"))
      return "MAC";
    return "AIX";
  }
}
