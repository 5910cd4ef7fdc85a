package com.cysanix.Tmap.util;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * TLS sockets for the HttpClient's https scheme. An empty trust store means the platform's
 * default trusted certificates.
 */
public class SFSSLSocketFactory extends SSLSocketFactory
{
	public SFSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	{
		// A null trust store makes the superclass use the default trust material; truststore
		// itself must not be null.
		super(truststore.size() > 0 ? truststore : null);
	}
}
