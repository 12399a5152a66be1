package talvalix.V9TJU000.utility;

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

  private static String sistemaOperativo(String nome)
  {
    nome = nome.toUpperCase();
    if (nome.startsWith("WIN"))
      return "WIN";
    if (nome.startsWith("MAC"))
      return "MAC";
    return "AIX";
  }
}
