/*
 * Stand-in for the IAIK library's iaik.asn1.structures.AlgorithmID: the signature algorithm the
 * program names, as its JCA name.
 */
package iaik.asn1.structures;

public class AlgorithmID
{
  /**
   * This stub defines md5WithRSAEncryption alone; IAIK's AlgorithmID offers many algorithm
   * constants.
   */
  public static final AlgorithmID md5WithRSAEncryption = new AlgorithmID("MD5withRSA");

  private final String jcaName;

  private AlgorithmID(String jcaName)
  {
    this.jcaName = jcaName;
  }

  public String getJcaName()
  {
    return jcaName;
  }
}
