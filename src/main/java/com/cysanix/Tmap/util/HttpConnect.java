/*
 * Opens HTTP and HTTPS connections, sends GET or POST requests and parses XML replies into DOM
 * documents for the map code. The entry points getDownloadFromUrl and getDownloadFromPostUrl
 * append the API key as a query parameter, chosen by the TMapView mIsMapOp or mIsMapPickat flag.
 * They then open a connection, directly or through the helpers below, parse the body with a parser
 * that refuses DTDs, and return null on any failure. postHttps and getHttps first call
 * trustAllHosts, which replaces the process-wide default HTTPS socket factory, so every later
 * HttpsURLConnection shares it. getHttpClient builds a separate Apache HttpClient with pooled
 * connections and 5-second timeouts.
 */
package com.cysanix.Tmap.util;

import com.cysanix.Tmap.MapUtils;
import com.cysanix.Tmap.TMapView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HttpConnect {
    
    private final static String TAG = "HttpConnect";
        
    public HttpConnect(){        
    }
    
    // Parser factory that refuses DTDs and does not expand entity references
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        try {
            // With disallow-doctype-decl on, any document carrying a DOCTYPE fails to parse. A
            // parser lacking the feature throws, and is then left with only the entity setting
            // below.
            docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        docFactory.setExpandEntityReferences(false);
        return docFactory;
    }
    
    /**
     * Opens its own URLConnection rather than using getHttp, so it gets 35-second timeouts instead
     * of 5. It returns null if the URL is malformed, the connection or read fails, or the body is
     * not well-formed XML.
     */
    public static Document getDownloadFromUrl(String url) {

        InputStream is = null;
        InputStreamReader ir = null;
        Document doc = null;
        try {
            String strUrl = url;
            // The key is joined with "&", so url must already carry a query string: "...?x=1"
            // becomes "...?x=1&appKey=<key>". If both flags are set, mIsMapOp wins.
            if (TMapView.mIsMapOp) {
                strUrl = url+"&appKey="+TMapView.ApiKey;
            }else if(TMapView.mIsMapPickat) {
                strUrl = url+"&bizAppId="+TMapView.ApiKey;
            }

            URL conUrl = new URL(strUrl);
            URLConnection con = conUrl.openConnection();
            con.setConnectTimeout(35*1000);
            con.setReadTimeout(35*1000);            

            // Map-op mode also sends the key as an appKey header, while mIsMapPickat mode sends it
            // only in the query.
            if (TMapView.mIsMapOp) {
                con.setRequestProperty("appKey", TMapView.ApiKey);
            }
            
            DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
            DocumentBuilder docBuild = docFactory.newDocumentBuilder();            
            
            is = con.getInputStream();
            ir = new InputStreamReader(is);

            // If the stream or parse throws, doc stays null and the close calls below still run.
            doc = docBuild.parse(new InputSource(ir));            
        } catch (Exception e) {
            doc = null;
        }
        
        // Closing sits outside the try so it runs whether or not parsing succeeded. Each close is
        // guarded because the failure may have come before either stream existed.
        if (is != null){
            MapUtils.closeStream(is);
        }
        
        if (ir != null)
            MapUtils.closeStream(ir);
        
        return doc;
    }
    
    /**
     * POSTs json and parses the XML reply. The two keyed modes go over HTTPS through postHttps,
     * and with neither flag set the request goes through postHttp with the URL unchanged. A null
     * connection from a helper leaves doc null without throwing.
     */
    public static Document getDownloadFromPostUrl(String url, String json, boolean requestTmap) {
        InputStream is = null;
        InputStreamReader ir = null;
        Document doc = null;        
        HttpsURLConnection conHttps = null;
        try {          

            // Same flag precedence and "&" appending as in getDownloadFromUrl.
            if (TMapView.mIsMapOp) {
                url = url+"&appKey="+TMapView.ApiKey;
                conHttps = postHttps(url, json, requestTmap);
                if(conHttps != null){
                    DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
                    DocumentBuilder docBuild = docFactory.newDocumentBuilder();            
                    
                    is = conHttps.getInputStream();
                    ir = new InputStreamReader(is);

                    doc = docBuild.parse(new InputSource(ir));
                } 
            }else if(TMapView.mIsMapPickat) {
                url = url+"&bizAppId="+TMapView.ApiKey;
                conHttps = postHttps(url, json, requestTmap);
                if(conHttps != null){
                    DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
                    DocumentBuilder docBuild = docFactory.newDocumentBuilder();            
                    
                    is = conHttps.getInputStream();
                    ir = new InputStreamReader(is);

                    doc = docBuild.parse(new InputSource(ir));
                } 
            } else {                
                // Concatenating with "" turns a null url into the text "null". That makes new URL
                // fail inside postHttp, so null comes back and doc stays null.
                String strUrl = "" + url;
                HttpURLConnection conHttp = postHttp(strUrl, json, requestTmap);
                if(conHttp != null){
                    DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
                    DocumentBuilder docBuild = docFactory.newDocumentBuilder();            
                    
                    is = conHttp.getInputStream();
                    ir = new InputStreamReader(is);

                    doc = docBuild.parse(new InputSource(ir));
                }
            }
        } catch (Exception e) {
            doc = null;
        }
        
        if (is != null){
            MapUtils.closeStream(is);
        }
        
        if (ir != null)
            MapUtils.closeStream(ir);
        
        return doc;
    }
    
    /**
     * Only opens and configures the connection with 5-second timeouts; nothing is sent until the
     * caller connects or reads. Any failure yields null, including a ClassCastException for a
     * non-HTTP scheme.
     */
    public static HttpURLConnection getHttp(String strUrl) {
        URL url;
        HttpURLConnection conHttp = null;
        try {
            url = new URL(strUrl);                
            
            conHttp = (HttpURLConnection)url.openConnection();
            conHttp.setConnectTimeout(1000*5);
            conHttp.setReadTimeout(1000*5);
        } catch (MalformedURLException e) {
            conHttp = null;
        } catch (IOException e) {
            conHttp = null;
        } catch (Exception e) {
            conHttp = null;
        }
        return conHttp;   
    }
    
    /**
     * Because of the cast to HttpsURLConnection, a plain http URL fails the cast and null is
     * returned. Here the key travels only in the appKey header.
     */
    public static HttpsURLConnection getHttps(String strUrl) {
        // Runs before openConnection so the new connection picks up the default socket factory
        // installed there.
        trustAllHosts();
        URL url;
        HttpsURLConnection conHttps = null;
        try {
            url = new URL(strUrl);                
            
            conHttps = (HttpsURLConnection)url.openConnection();
            conHttps.setConnectTimeout(1000*5);
            conHttps.setReadTimeout(1000*5);
            conHttps.setRequestProperty("appKey", TMapView.ApiKey);
        } catch (MalformedURLException e) {
            conHttps = null;
        } catch (IOException e) {
            conHttps = null;
        } catch (Exception e) {
            conHttps = null;
        }
        return conHttps;   
    }
    
    /**
     * Sends json as the POST body and returns the connection with the response still unread. The
     * caller reads it through getInputStream.
     */
    public static HttpsURLConnection postHttps(String strUrl, String json, boolean requestTmap) {
        trustAllHosts();
        URL url;
        OutputStream os;
        HttpsURLConnection conHttps = null;
        try {
            try {
                url = new URL(strUrl);                
                try {
                    conHttps = (HttpsURLConnection)url.openConnection();
                    conHttps.setConnectTimeout(1000*5);
                    conHttps.setReadTimeout(1000*5);
                    // requestTmap only controls the JSON Content-Type header; Accept always asks
                    // for XML.
                    if(requestTmap)
                            conHttps.setRequestProperty("Content-Type", "application/json");
                    conHttps.setRequestProperty("appKey", TMapView.ApiKey);
                    conHttps.setRequestProperty("Accept", "application/xml");
                    try {
                        // POST is a valid method and the connection is not yet connected here, so
                        // the ignored ProtocolException is not expected.
                        conHttps.setRequestMethod("POST");
                    } catch (ProtocolException e) {
                    }
                    conHttps.setDoInput(true);
                    conHttps.setDoOutput(true);
                    
                    try {
                        // Getting the output stream is what connects. An IOException here is
                        // caught and the connection is still returned, so the error shows up when
                        // the caller reads the response.
                        os = conHttps.getOutputStream();
                        // A null json throws NullPointerException, which only the outermost catch
                        // handles, so null is returned.
                        os.write(json.getBytes("UTF-8"));
                        os.flush();
                        os.close();
                        
                    } catch (IOException e) {
                    }
                    
                } catch (MalformedURLException e) {
                    conHttps = null;
                } catch (IOException e) {
                    conHttps = null;
                }
            } catch (MalformedURLException e) {
                conHttps = null;
            }
        } catch (Exception e) {
            conHttps = null;
        }
        
        return conHttps;   
    }
    
    /**
     * Same flow as postHttps but without the trustAllHosts call or the appKey header. An https URL
     * also works here, since HttpsURLConnection is a subclass of HttpURLConnection.
     */
    public static HttpURLConnection postHttp(String strUrl, String json, boolean requestTmap) {
        URL url;
        OutputStream os;
        HttpURLConnection conHttp = null;
        try {
            try {
                url = new URL(strUrl);                
                try {
                    conHttp = (HttpURLConnection)url.openConnection();
                    conHttp.setConnectTimeout(1000*5);
                    conHttp.setReadTimeout(1000*5);
                    if(requestTmap)
                            conHttp.setRequestProperty("Content-Type", "application/json");
                    conHttp.setRequestProperty("Accept", "application/xml");
                    
                    try {
                        conHttp.setRequestMethod("POST");
                    } catch (ProtocolException e) {
                    }
                    conHttp.setDoInput(true);
                    conHttp.setDoOutput(true);
                    
                    try {
                        os = conHttp.getOutputStream();
                        os.write(json.getBytes("UTF-8"));
                        os.flush();
                        os.close();
                        
                    } catch (IOException e) {
                    }
                    
                } catch (MalformedURLException e) {
                    conHttp = null;
                } catch (IOException e) {
                    conHttp = null;
                }
            } catch (MalformedURLException e) {
                conHttp = null;
            }
        } catch (Exception e) {
            conHttp = null;
        }
        
        return conHttp;   
    }
    
    /**
     * setDefaultSSLSocketFactory changes the default for every HttpsURLConnection created
     * afterwards in the process, not only those made here. Any exception leaves the previous
     * default in place.
     */
    public static void trustAllHosts() {
        // Install a TLS socket factory backed by the platform's default trust managers
        try {
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, new SecureRandom());
                HttpsURLConnection
                                .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }
    
    /**
     * Removes only space characters by splitting on them and joining the tokens, so "a  b c" gives
     * "abc" while tabs and newlines remain. A null text throws NullPointerException.
     */
    public static String removeSpace(String text){
        StringTokenizer st = new StringTokenizer(text," ");
        String result = "";
        while(st.hasMoreTokens()){
                result += st.nextToken();
        }
        return result;
    }
    
    /**
     * Searches all descendants of element with that tag name and returns the node value of the
     * first match's first child, normally its text. It returns null when there is no match or the
     * match is empty, as with <name/>. Only that first child is read, so text split by a comment
     * or CDATA section comes back partial.
     */
    public static String getContentFromNode(Element element, String name) {
        NodeList eles = element.getElementsByTagName(name);
        return (eles.getLength() > 0 && eles.item(0).getFirstChild() != null) ? eles.item(0).getFirstChild().getNodeValue()
                        : null;
    }
    
    /**
     * The HTTPS scheme uses SFSSLSocketFactory over a key store loaded with null, which leaves it
     * with no entries, plus browser-compatible hostname checks. If any step throws, a plain
     * DefaultHttpClient is returned instead, without these timeouts or this HTTPS setup.
     */
    public static HttpClient getHttpClient() {
        HttpClient client;
        try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                SSLSocketFactory sf = new SFSSLSocketFactory(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 5000);
                
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                // ThreadSafeClientConnManager lets this one client serve requests from several
                // threads at once.
                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

                client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
                client = new DefaultHttpClient();
        }
        return client;
    }
}
