/*
 * Stand-in for the record-length class of a control module (outside code): the length of a
 * record of supply TST01, CR LF included.
 */
package fornitura;

public class LunghezzaTST01
{
  public LunghezzaTST01(String codice, String tipo)
  {
  }

  public Integer getLunghezza()
  {
    return 102;
  }
}
