/*
 * Stand-in for the IAIK library's iaik.asn1.PrintableString, handing on to Bouncy Castle.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERPrintableString;

public class PrintableString extends ASN1Object
{
  private final String value;

  public PrintableString(String value)
  {
    this.value = value;
  }

  public ASN1Encodable toASN1()
  {
    return new DERPrintableString(value);
  }
}
