/*
 * Stand-in for the IAIK library's iaik.asn1.ASN1Object: an ASN.1 value, handed on to Bouncy Castle.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Encodable;

public abstract class ASN1Object
{
  public abstract ASN1Encodable toASN1();
}
