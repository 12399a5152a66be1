/*
 * Validates the check digit of an 11-digit number; anything null, or not exactly eleven ASCII
 * digits, fails.
 */
package talvalix.V9TJU000.utility;

/**
 * Controllo della cifra finale di una partita IVA di 11 cifre
 */
public class CkPartitaIva
{
  public boolean controlPartIva(String partitaIva)
  {
    if (partitaIva == null || !partitaIva.matches("[0-9]{11}"))
      return false;
    int somma = 0;
    for (int i = 0; i < 10; i++)
    {
      int cifra = partitaIva.charAt(i) - '0';
      // Positions 1, 3, 5, 7 and 9 (counted from 0) are doubled, and a doubled value over 9 loses
      // 9: for example 8 gives 16, then 7.
      if (i % 2 == 1)
        cifra = cifra * 2 > 9 ? cifra * 2 - 9 : cifra * 2;
      somma += cifra;
    }
    // Example: for 12345678903 the undoubled digits sum to 25 and the doubled ones to 22, 47 in
    // all, so the last digit must be (10 - 7) % 10 = 3.
    return partitaIva.charAt(10) - '0' == (10 - somma % 10) % 10;
  }
}
