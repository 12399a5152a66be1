/*
 * Shortens a path for display by keeping its tail behind an ellipsis.
 */
package talvalix.V9TJU000.utility;

/**
 * Accorcia un percorso per mostrarlo in una riga
 */
public class VerificaLunghezzaNome
{
  /** @return il percorso se non supera massimo caratteri, altrimenti "..." e la sua parte finale */
  public String controllaLunghezza(String percorso, int massimo)
  {
    if (percorso.length() <= massimo)
      return percorso;
    // Keeps massimo - 3 trailing characters, so the result is exactly massimo long: a 30-character
    // path with massimo 20 becomes "..." plus its last 17 characters. A massimo under 3 makes
    // substring throw.
    return "..." + percorso.substring(percorso.length() - (massimo - 3));
  }
}
