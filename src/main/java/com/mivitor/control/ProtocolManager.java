package com.mivitor.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivitor.control.ssl.SSLSocketFactoryImpl;
import com.mivitor.control.ssl.X509TrustManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * This class is to handle network protocol related stuff. For now it uses HTTP
 * only as the protocol.
 */
public class ProtocolManager {
	/**
	 * Application context. It is set at some point. It is used for retrieving
	 * some system info.
	 */
	protected Context context;
	
	protected String applicationVersion;
	
	protected String imei;
	
	/**
	 * Time out for http connection (in seconds).
	 */
	protected int timeout = 30;
	
	/**
	 * User Id sent as a header with network requests when set.
	 */
	protected String userId;
	
	protected String account;
	
	protected String user;
	
	/*
	 * Sent prefixed with the last five digits of the current time
	 */
	protected String password = "password";
	
	/**
	 * Security token; cleared whenever the user changes.
	 */
	protected String securityToken;
	
	/**
	 * Debug tag
	 */
	protected static String TAG = "ProtocolManager";
	
	/**
	 * Singleton class
	 */
	private static ProtocolManager _instance;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ProtocolManager getInstance() {
		if (null == _instance)
		{
			_instance = new ProtocolManager();
		}
		return _instance;
	}
	
	/**
	 * Since this is singleton class, the constructor should be under this class only.
	 */
	private ProtocolManager() {
	}

	/**
	 * Sets the context and initializes device and application information.
	 * @param _context Activity reference
	 */
	public void setContext(Context _context){
		context = _context;
		// The trust manager looks for certificates in this folder's "cer" subfolder, so this must
		// run before any https request.
		X509TrustManagerImpl.certificatePath = context.getFilesDir().getAbsolutePath();
		
		/*
		 * Initialize static information
		 */
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        
        try {
            PackageInfo pinfo =context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example versionName "1.2" and versionCode 12 give "1.2-12"; it stays unset if
            // the package lookup fails.
            applicationVersion = pinfo.versionName+"-"+pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
	}

	/**
	 * Sets the connection timeout. This setting will be applied only on http client creation
	 * @param _timeoutInSeconds
	 */
	public void setTimeout(int _timeoutInSeconds) {
		timeout = _timeoutInSeconds;
		// Every request builds a new client, so the new timeout applies from the next request on.
		mLastHttpClient = null;
	}

	/*
	 * Convenient method to get account, user and password
	 */
	public String getAccount() {
		return this.account;
	}
	/*
	 * Convenient method to set account, user and password
	 */
	public void setAccount(String _account) {
		this.account = _account;
	}

	/*
	 * Convenient method to get account, user and password
	 */
	public String getUser() {
		return this.user;
	}
	/*
	 * Convenient method to set account, user and password
	 */
	public void setUser(String _user) {
		// A new user must not reuse the previous user's security token.
		this.securityToken = null;
		this.user = _user;
	}

	/*
	 * Convenient method to get account, user and password
	 */
	public String getPassword() {
		String timestamp = "" + System.currentTimeMillis();
		// Prefixes the password with the last five digits of the current epoch milliseconds, e.g.
		// 1700000012345 gives "12345" + password, so the value changes every millisecond.
		timestamp = timestamp.substring(timestamp.length() - 5);
		return timestamp+password;
	}
	/*
	 * Convenient method to set account, user and password
	 */
	public void setPassword(String _pass) {
		this.password = _pass;
	}

	/**
	 * Convert a stream to string.
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public String convertStreamToString(InputStream is) throws IOException {
        String result = "";
	    // A null stream gives an empty string; the bytes are decoded as UTF-8 and the stream is
	    // closed even when reading fails.
	    if (is != null)
	    {
	        Writer writer = new StringWriter();

	        char[] buffer = new char[1024];
	        try {
	            Reader reader = new BufferedReader(
	                    new InputStreamReader(is, "UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	            is.close();
	        }
	        result = writer.toString();
	    }        
	    return result;
	}
	
	/**
	 * The most recently created http client.
	 */
	protected DefaultHttpClient mLastHttpClient;
	/**
	 * Set http request header.
	 * @param message
	 */
	private void setHttpHeader(AbstractHttpMessage message, Hashtable<String, String> hdrs){
        message.setHeader("User-Agent","MobileOS");
        message.setHeader("Application-Version",applicationVersion);
        message.setHeader("Device-Type","Android OS");
        message.setHeader("Device-Model", Build.MODEL);
        message.setHeader("Os-Platform-Version", Build.VERSION.RELEASE);
        message.setHeader("Message-Timestamp",Long.toString(new Date().getTime()));
        message.setHeader("Locale",Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
        
		// Caller headers are set after the defaults, so a caller header with the same name
		// replaces the default; User-Id is set last and wins over both. hdrs must not be null.
		Iterator<String> it = hdrs.keySet().iterator();
		String key = null;
		while (it.hasNext()) {
			key = it.next();
			message.setHeader(key, hdrs.get(key));
		}
		if (null != userId){
			message.setHeader("User-Id", userId);
		}
	}
	
    private HttpClient getClientUncached() {
        BasicHttpParams params = new BasicHttpParams();
        // Seconds to milliseconds, e.g. the default 30 gives 30000, used for both the connect and
        // the read timeout.
        int _timeout = (timeout*1000);

        HttpConnectionParams.setConnectionTimeout(params, _timeout);
        HttpConnectionParams.setSoTimeout(params, _timeout);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // register our socket factory
        schemeRegistry.register(new Scheme("https", new SSLSocketFactoryImpl(), 44433));
        
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));

        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // SingleClientConnManager keeps one connection, so each client holds at most one open
        // connection whatever the limits of 30 above say.
        ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);

        mLastHttpClient = new DefaultHttpClient(cm, params);

        return mLastHttpClient;
    }

	public void networkTraceHeaders(HttpRequestBase httpRequest){
		Header[] headers = httpRequest.getAllHeaders();
		String hdrs = "";
		for (int i =0;i < headers.length; i++){
			hdrs += "    " +headers[i].getName() + "=" + headers[i].getValue() +"\n";
		}
		Log.e(TAG, "HTTP "+httpRequest.getMethod()+":"+httpRequest.getURI().toString()+"\n{\n"+hdrs+"\n}\n");
	}
	
	public void networkTraceHeaders(HttpResponse httpResponse){
		int code = httpResponse.getStatusLine().getStatusCode();
		
		Log.e(TAG,"HTTP Response: "+code);
		Header[] headers = httpResponse.getAllHeaders();
		String hdrs = "";
		for (int i =0;i < headers.length; i++){
			hdrs += "    " +headers[i].getName() + "=" + headers[i].getValue() +"\n";
		}
		Log.e(TAG,"\n{\n"+hdrs+"\n}");
	}
		
	public HttpResponse sendServerRequest(String url, String string, Hashtable<String, String> hdrs) throws Throwable{
		File cer = new File(context.getFilesDir().getAbsolutePath()+"/cer");
		// A certificate fetch is only tried when the "cer" folder is missing or empty;
		// fetchSslCertificate also skips the download while any stored file is under two weeks
		// old.
		if (null == cer.listFiles() || cer.listFiles().length == 0)
			fetchSslCertificate(url);
		
		HttpPost httpPost = new HttpPost(url);
		setHttpHeader(httpPost, hdrs);
		
		// The body is sent encoded as UTF-8.
		StringEntity theValues = new StringEntity(string,"UTF8");
		httpPost.setEntity(theValues);
		
		try {
			return getClientUncached().execute(httpPost);
		} catch (Throwable t) {
			// A certificate error, direct or wrapped as the cause, triggers a fresh fetch so a
			// later call can pass; this call is not retried and the original error is still
			// rethrown.
			if (t instanceof CertificateException
					|| t.getCause() instanceof CertificateException) {
				fetchSslCertificate(url);
			}
			throw t;
		}
		
	}

	/**
	 * Need to call GET on "http://<server>/cert.ashx" end point. 
	 * It will return one certificate DER formatted stream
	 * 
	 * @param url
	 * @throws Throwable
	 */
	private void fetchSslCertificate(String url) throws Throwable {
		File cer = new File(context.getFilesDir().getAbsolutePath()+"/cer");
		File[] files = cer.listFiles();
		if (null != files){
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				// Two weeks is 14*24*3600*1000 = 1,209,600,000 ms; the L keeps the product in long
				// arithmetic. Older files are deleted until a recent one is met, and the files
				// after it are left unchecked.
				if (System.currentTimeMillis() - f.lastModified() < (14L*24*3600*1000)){
					// exist in two weeks.
					return;// Don't need to get new one yet
				}
				f.delete();
			}
		}
		
		URL theUrl = new URL(url);
		
		// The certificate always comes over plain http on port 80 of the request's host, whatever
		// scheme or port the request url uses.
		String cerUrl = "http://"+theUrl.getHost()+"/cert.ashx";
		HttpGet httpGet = new HttpGet(cerUrl);
		HttpResponse res = getClientUncached().execute(httpGet);
		
		cer.mkdirs();
		// The file is named by the current epoch milliseconds, so every fetch adds a new file and
		// its age drives the two-week check.
		String location = cer.getAbsolutePath()+"/"+(System.currentTimeMillis());
		InputStream ins = res.getEntity().getContent();
		
		// Only a 200 response is stored; any other status writes nothing, so the next request
		// tries the fetch again.
		if (res.getStatusLine().getStatusCode() == 200){
			// The file is made only for a certificate, so a failed fetch leaves none to wait on.
			FileOutputStream fos = new FileOutputStream(location); 
			byte[] bin = new byte[1048576];
			int n = 0;
			while ( ( n = ins.read(bin)) > 0)
				fos.write(bin, 0,n );
			Log.e("certificate", location);
			fos.close();
		} else {
			return;
		}
		
	}
	/**
	 * Unlike the string overload, this one never fetches a certificate and never reacts to
	 * certificate errors.
	 */
	public HttpResponse sendServerRequest(String url, File file, Hashtable<String, String> hdrs) throws Exception {
		HttpPost httpPost = new HttpPost(url);		
		setHttpHeader(httpPost, hdrs);

		FileEntity theFile = new FileEntity(file,"application/octet-stream");
		httpPost.setEntity(theFile);

		return getClientUncached().execute(httpPost);
	}

}
