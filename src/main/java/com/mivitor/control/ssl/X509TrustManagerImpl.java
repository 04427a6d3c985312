package com.mivitor.control.ssl;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class is used to perform certificate checking. A server is trusted only
 * if the encoded form of its own certificate (the chain's first) matches one of
 * the certificate files stored in the "cer" folder.
 */
public class X509TrustManagerImpl implements X509TrustManager {
	private X509TrustManager standardTrustManager = null;

	/**
	 * Static, so one folder is shared by every instance; it is set from
	 * ProtocolManager.setContext.
	 */
	public static String certificatePath = null;
	/**
	 * Constructor for X509TrustManagerImpl.
	 */
	public X509TrustManagerImpl(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
		super();

		TrustManagerFactory factory =  TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keystore);
		TrustManager[] trustmanagers = factory.getTrustManagers();

		if (trustmanagers.length == 0)
			throw new NoSuchAlgorithmException("no trust manager found");

		// The first manager from the factory serves client checks and the accepted issuers.
		this.standardTrustManager = (X509TrustManager) trustmanagers[0];

	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[],
	 *      java.lang.String authType)
	 */

	public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		this.standardTrustManager.checkClientTrusted(certificates, authType);
	}

	/**
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],
	 *      java.lang.String authType)
	 */
	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		// A null chain goes to the platform trust manager; the stored files are consulted only for
		// a non-null chain.
		if (null == certificates) {
			this.standardTrustManager.checkServerTrusted(certificates, authType);
		} else {
			File cerPath = new File(certificatePath+"/cer");
			File[] cers = cerPath.listFiles();
			
			// Only the server's own certificate, the chain's first, is matched with the stored ones.
			if (certificates.length > 0) {
				X509Certificate currentCertificate = certificates[0];
				// An expired or not yet valid certificate throws here, even if a stored file
				// matches it.
				currentCertificate.checkValidity();
				
				for (int j = 0; j < cers.length; j++) {
					File f = cers[j];
					try {
						FileInputStream fis = new FileInputStream(f.getAbsolutePath());
						byte[] cer = new byte[(int) f.length()];
						fis.read(cer);
						// Trust needs a byte-for-byte match of the DER encoding; intermediates and
						// roots in the chain are never consulted.
						if (Arrays.equals(currentCertificate.getEncoded(), cer))
							return;// valid
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
			// not valid
			throw new CertificateException();
		}
	}

	/**
	 * Captures certificates in files.
	 * file name in format -- system.currestimemillis
	 * @param certificates
	 * @throws CertificateEncodingException
	 * @throws IOException
	 */
	private void captureCertificate(X509Certificate[] certificates) throws CertificateEncodingException, IOException{
		int i;
		if (null != certificatePath){
			new File(certificatePath+"/cer").mkdirs();
			for (i = 0;i  < certificates.length; i++){
				String location = certificatePath+"/"+(System.currentTimeMillis());
				FileOutputStream fos = new FileOutputStream(location); 
				fos.write(certificates[i].getEncoded());
				Log.e("certificate", location);
				fos.close();
			}
		}
	}
	/**
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	public X509Certificate[] getAcceptedIssuers() {
		return this.standardTrustManager.getAcceptedIssuers();
	}

}
