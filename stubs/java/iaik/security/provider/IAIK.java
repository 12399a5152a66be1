/*
 * Stand-in for the IAIK provider class (iaik.security.provider.IAIK), an outside library that no
 * registry serves: it registers Bouncy Castle as the cryptographic provider instead.
 */
package iaik.security.provider;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class IAIK
{
  public static synchronized void addAsProvider()
  {
    if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
      Security.addProvider(new BouncyCastleProvider());
  }
}
