/*
 * Wraps one IAIK X509Certificate and turns its fields into display strings: serial number,
 * version, subject and issuer name parts, validity dates, a key-usage label and a validity status
 * code. setCertificate must be called before any getter except getAlias, because every other
 * getter dereferences the certificate. The alias byte array is stored and returned as given,
 * independently of the certificate.
 */
package talvalix.V9TJS000.sicurezza;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GestoreCertificato
{
	private X509Certificate		certificate	= null;
	private byte[]			alias		= null;
	private SimpleDateFormat	dateFormat	= new SimpleDateFormat( "dd/MM/yyyy" );

	public GestoreCertificato()
	{
	}

	public void setCertificate( X509Certificate certificate )
	{
		this.certificate = certificate;
	}

	public void setAlias( byte[] alias )
	{
		this.alias = alias;
	}

	public byte[] getAlias()
	{
		return this.alias;
	}

	public String getSerialNo()
	{
		return this.certificate.getSerialNumber().toString();
	}

	public String getVersion()
	{
		return String.valueOf( this.certificate.getVersion() );
	}

	/**
	 * Reads the common-name attribute of the subject DN. It returns the empty string only when the
	 * subject DN itself is null.
	 */
	public String getCF()
	{
		String ritorno = "";

		Name subjectDN = ( Name )this.certificate.getSubjectDN();

		if( subjectDN != null )
		{
			ritorno = subjectDN.getRDN( ObjectID.commonName );
		}

		return ritorno;
	}

	public String getOrganization()
	{
		String ritorno = "";

		Name subjectDN = ( Name )this.certificate.getSubjectDN();

		if( subjectDN != null )
		{
			ritorno = subjectDN.getRDN( ObjectID.organization );
		}

		return ritorno;
	}

	public String getOrganizationUnit()
	{
		String ritorno = "";

		Name subjectDN = ( Name )this.certificate.getSubjectDN();

		if( subjectDN != null )
		{
			ritorno = subjectDN.getRDN( ObjectID.organizationalUnit );
		}

		return ritorno;
	}

	public String getCountry()
	{
		String ritorno = "";

		Name subjectDN = ( Name )this.certificate.getSubjectDN();

		if( subjectDN != null )
		{
			ritorno = subjectDN.getRDN( ObjectID.country );
		}

		return ritorno;
	}

	/**
	 * The issuer getters mirror the subject getters, but they read the issuer DN, so they describe
	 * the certificate's authority.
	 */
	public String getCA()
	{
		String ritorno = "";

		Name issuerDN = ( Name )this.certificate.getIssuerDN();

		if( issuerDN != null )
		{
			ritorno = issuerDN.getRDN( ObjectID.commonName );
		}

		return ritorno;
	}

	public String getCAOrganization()
	{
		String ritorno = "";

		Name issuerDN = ( Name )this.certificate.getIssuerDN();

		if( issuerDN != null )
		{
			ritorno = issuerDN.getRDN( ObjectID.organization );
		}

		return ritorno;
	}

	public String getCAOrganizationUnit()
	{
		String ritorno = "";

		Name issuerDN = ( Name )this.certificate.getIssuerDN();

		if( issuerDN != null )
		{
			ritorno = issuerDN.getRDN( ObjectID.organizationalUnit );
		}

		return ritorno;
	}

	public String getCACountry()
	{
		String ritorno = "";

		Name issuerDN = ( Name )this.certificate.getIssuerDN();

		if( issuerDN != null )
		{
			ritorno = issuerDN.getRDN( ObjectID.country );
		}

		return ritorno;
	}

	public String getStartValidity()
	{
		// The date is formatted with the instance's SimpleDateFormat, which uses the JVM default
		// time zone, so a boundary instant can fall on a different calendar day on another
		// machine.
		return this.dateFormat.format( this.certificate.getNotBefore() );
	}

	public String getEndValidity()
	{
		return this.dateFormat.format( this.certificate.getNotAfter() );
	}

	/**
	 * Key-usage bit 1 (nonRepudiation) yields "Firma", and bit 2 or 3 (key or data encipherment)
	 * yields "Cifra". Both together give "Firma e Cifra". When the extension is absent, the array
	 * is null and the result is empty.
	 */
	public String getKeyUsage()
	{
		String ritorno = "";

		boolean[] keyUsage = this.certificate.getKeyUsage();

		if( keyUsage != null )
		{
			if( keyUsage[ 1 ] )
			{
				ritorno = "Firma";
			}

			if( keyUsage[ 2 ] || keyUsage[ 3 ] )
			{
				if( ritorno.equals( "" ) )
				{
					ritorno = "Cifra";
				}
				else
				{
					ritorno += " e Cifra";
				}
			}
		}

		return ritorno;
	}

	/**
	 * The checks run in this order: not yet valid, expired, then expiring within one day
	 * (86,400,000 ms) of notAfter. For example, one hour before notAfter, now exceeds notAfter
	 * minus one day, so the result is EXPIRING_SOON. A time exactly equal to notAfter still counts
	 * as not expired.
	 */
	public int getValidityStatus()
	{
		long inizioValidita = this.certificate.getNotBefore().getTime();
		long fineValidita = this.certificate.getNotAfter().getTime();
		long ora = new Date().getTime();

		// in millisecondi
		long unGiorno = ( new Integer( 1 ) ).longValue() * 24 * 60 * 60 * 1000;

		if( ora < inizioValidita )
		{
			return ValidityStatus.NOT_VALID_YET;
		}
		else if( ora > fineValidita )
		{
			return ValidityStatus.EXPIRED;
		}
		else if( ora > fineValidita - unGiorno )
		{
			return ValidityStatus.EXPIRING_SOON;
		}

		return ValidityStatus.VALID;
	}

}
