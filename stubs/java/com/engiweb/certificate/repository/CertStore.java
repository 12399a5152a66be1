/*
 * Stand-in for the outside library's com.engiweb.certificate.repository.CertStore: certificates
 * kept as DER files in folders under the root. Folder 3 is "trusted": the service's encryption
 * certificate and its CA. A certificate is named by its file name.
 */
package com.engiweb.certificate.repository;

import iaik.x509.X509Certificate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CertStore
{
  public static final int TRUSTED = 3;
  /** Usage filter of getCertificates: certificates for encryption (key encipherment). */
  public static final int CIFRA = 1;

  private String root = "certstore/";
  private final Map<String, X509Certificate> trusted = new TreeMap<>();

  public void setRoot(String root)
  {
    this.root = root;
  }

  public void load() throws CertStoreException
  {
    File folder = new File(root, "trusted");
    String[] files = folder.list();
    if (files == null)
      throw new CertStoreException(1, "Cartella dei certificati non trovata: " + folder);
    Arrays.sort(files);
    trusted.clear();
    for (String file : files)
    {
      try
      {
        trusted.put(file, new X509Certificate(Files.readAllBytes(new File(folder, file).toPath())));
      }
      catch (Exception e)
      {
        throw new CertStoreException(2, "Certificato non leggibile: " + file);
      }
    }
  }

  /** The names of the certificates of the folder; with usage CIFRA only those for encryption, with null all. */
  public String[] getCertificates(int folder, Integer usage)
  {
    List<String> names = new ArrayList<>();
    if (folder == TRUSTED)
      for (Map.Entry<String, X509Certificate> entry : trusted.entrySet())
      {
        boolean[] keyUsage = entry.getValue().getKeyUsage();
        if (usage == null || (usage == CIFRA && keyUsage != null && keyUsage[2]))
          names.add(entry.getKey());
      }
    return names.toArray(new String[0]);
  }

  public X509Certificate getX509(String name) throws CertStoreException
  {
    X509Certificate certificate = trusted.get(name);
    if (certificate == null)
      throw new CertStoreException(3, "Certificato non presente: " + name);
    return certificate;
  }
}
