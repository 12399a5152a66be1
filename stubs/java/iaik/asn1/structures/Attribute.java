/*
 * Stand-in for the IAIK library's iaik.asn1.structures.Attribute (a PKCS#9 attribute), handing on
 * to Bouncy Castle.
 */
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.ASN1Encodable;

public class Attribute
{
  private final ObjectID type;
  private final ASN1Encodable[] values;

  public Attribute(ObjectID type, ASN1Object[] values)
  {
    this.type = type;
    this.values = new ASN1Encodable[values.length];
    for (int i = 0; i < values.length; i++)
      this.values[i] = values[i].toASN1();
  }

  public ObjectID getType()
  {
    return type;
  }

  public ASN1Encodable[] getValues()
  {
    return values;
  }
}
