/*
 * Status codes for a certificate's validity. Each value is a distinct single bit.
 */
package talvalix.V9TJS000.sicurezza;

/**
 * Stato di validita' di un certificato, come restituito da GestoreCertificato.getValidityStatus
 */
public class ValidityStatus
{
  public static final int NOT_VALID_YET = 1;
  public static final int VALID = 2;
  public static final int EXPIRING_SOON = 4;
  public static final int EXPIRED = 8;
}
