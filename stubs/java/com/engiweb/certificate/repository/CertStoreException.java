/*
 * Stand-in for the outside library's com.engiweb.certificate.repository.CertStoreException.
 */
package com.engiweb.certificate.repository;

public class CertStoreException extends Exception
{
  private final int errorNumber;

  public CertStoreException(int errorNumber, String message)
  {
    super(message);
    this.errorNumber = errorNumber;
  }

  public int getErrorNumber()
  {
    return errorNumber;
  }
}
