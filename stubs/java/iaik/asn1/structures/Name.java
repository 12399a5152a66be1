/*
 * Stand-in for the IAIK library's iaik.asn1.structures.Name: a distinguished name built RDN by RDN
 * and read back by attribute type, kept as a Bouncy Castle X500Name.
 */
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.Principal;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public class Name implements Principal
{
  private final X500NameBuilder builder = new X500NameBuilder();
  private X500Name name;

  public Name()
  {
    name = builder.build();
  }

  public Name(X500Name name)
  {
    for (RDN rdn : name.getRDNs())
      builder.addMultiValuedRDN(rdn.getTypesAndValues());
    this.name = name;
  }

  public void addRDN(ObjectID type, String value)
  {
    builder.addRDN(type.toASN1(), value);
    name = builder.build();
  }

  /** The value of the first RDN of that type, or null when the name has none. */
  public String getRDN(ObjectID type)
  {
    RDN[] rdns = name.getRDNs(type.toASN1());
    return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
  }

  public X500Name toX500Name()
  {
    return name;
  }

  public String getName()
  {
    return name.toString();
  }

}
