/*
 * Stand-in for the IAIK library's iaik.asn1.ObjectID: the object identifiers the program names,
 * handing on to Bouncy Castle.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectID
{
  public static final ObjectID country = new ObjectID("2.5.4.6");
  public static final ObjectID organization = new ObjectID("2.5.4.10");
  public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11");
  public static final ObjectID commonName = new ObjectID("2.5.4.3");
  public static final ObjectID challengePassword = new ObjectID("1.2.840.113549.1.9.7");

  private final ASN1ObjectIdentifier oid;

  /**
   * In this stub the constructor is private, so only these five identifiers exist; IAIK's ObjectID
   * can be built from any dotted identifier string.
   */
  private ObjectID(String id)
  {
    oid = new ASN1ObjectIdentifier(id);
  }

  public ASN1ObjectIdentifier toASN1()
  {
    return oid;
  }
}
