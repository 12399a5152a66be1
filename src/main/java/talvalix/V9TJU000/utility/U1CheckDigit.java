/*
 * Validates a 16-character codice fiscale. STRUTTURA checks its shape, then a sum over the first
 * 15 characters gives the character expected in position 16.
 */
package talvalix.V9TJU000.utility;

/**
 * Controllo del codice fiscale di 16 caratteri: struttura (anche con omocodia) e carattere di
 * controllo finale
 */
public class U1CheckDigit
{
  /** Valori dei caratteri in posizione dispari (1a, 3a, ...), per 0-9 e per A-Z */
  private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14,
      16, 10, 22, 25, 24, 23 };
  private static final String STRUTTURA =
      "[A-Z]{6}[0-9LMNPQRSTUV]{2}[ABCDEHLMPRST][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]";

  private final String codice;

  public U1CheckDigit(String codice)
  {
    this.codice = codice;
  }

  public boolean controllaCorrettezza()
  {
    // A null or non-matching code returns false before any indexing, so the loop can count on 16
    // characters from the allowed sets.
    if (codice == null || !codice.matches(STRUTTURA))
      return false;
    int somma = 0;
    for (int i = 0; i < 15; i++)
    {
      char c = codice.charAt(i);
      // Digits map to 0-9 and letters to 0-25, so '3' and 'D' share index 3. Even indexes (1st,
      // 3rd, ...) go through DISPARI; odd ones add the value as it is.
      int valore = Character.isDigit(c) ? c - '0' : c - 'A';
      somma += i % 2 == 0 ? DISPARI[valore] : valore;
    }
    // A sum of 57 gives 57 % 26 = 5, so the last character must be 'F'.
    return codice.charAt(15) == 'A' + somma % 26;
  }
}
