/*
 * Wraps a remote map data web API. Each operation builds a request URL, or a POST body, on the
 * static dataUrl, sends it through HttpConnect and copies fields of the returned XML Document into
 * POI items, address info, label info, business categories or a route polyline. Most operations
 * come in two forms. One is a blocking overload that returns the result and lets checked
 * exceptions escape. The other repeats the work on a new Thread and passes the result, on that
 * thread, to a listener interface declared near the end. setBaseUrl must run first, since every
 * URL starts from baseUrl or dataUrl, and both start out null.
 */
package com.cysanix.Tmap;

import android.content.Context;

import com.cysanix.Tmap.util.HttpConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The instance methods read only the static URL fields and their own locals, never an instance
 * field, so every instance sends the same requests.
 */
public class TMapData {
	/**
	 * Root server address stored by setBaseUrl. Only CheckApiKey's second endpoint builds from it
	 * directly; every other request goes through dataUrl.
	 */
	private static String baseUrl = null;
	/**
	 * Derived prefix for every data request: baseUrl followed by "/tmap/", so request paths such
	 * as "pois?version=1" are appended with no leading slash. It is public and static, and each
	 * request reads it once while building its URL, so a change affects only URLs built
	 * afterwards.
	 */
	public static String dataUrl = null;
	private Context context;
	
	/**
	 * Must be called before any request. For example, setBaseUrl("X") leaves baseUrl as "X" and
	 * dataUrl as "X/tmap/". A url that already ends in a slash yields a double slash before tmap.
	 * Passing null makes dataUrl the text "null/tmap/", because string concatenation turns null
	 * into "null".
	 */
	public static void setBaseUrl(String url)
	{
		baseUrl=url;
		dataUrl = baseUrl+"/tmap/";	
	}
	
    /**
     * Verifies TMapView.ApiKey asynchronously and reports one outcome string to the listener on
     * the worker thread. That string is "OK" on HTTP 200 (after MapUtils.IsVerifyApiKey is set),
     * otherwise the message parsed from the XML error body, or an exception's message. When
     * neither TMapView.mIsMapOp nor mIsMapPickat is set, the thread ends without calling the
     * listener, so callers must not assume a callback always arrives.
     */
    public static void CheckApiKey( final CheckKeyResultListenerCallback result)
    {
		// A fresh thread per call; CheckApiKey returns at once, and nothing joins or cancels the
		// thread.
		Thread postMessageThread = new Thread()
		{
			public void run()
			{
				HttpClient httpClient = HttpConnect.getHttpClient();
				try {
					StringBuilder uri = new StringBuilder();
					// The flags are tested in order, so mIsMapOp wins when both are true. The
					// first branch targets the js endpoint under dataUrl. The second uses baseUrl
					// plus tlp and also passes the key as bizAppId in the query.
					if( TMapView.mIsMapOp == true )
					{
						uri.append(dataUrl).append("js?version=1&format=xml&type=MOBILE");
					}else if( TMapView.mIsMapPickat == true )
					{
						uri.append(baseUrl);
						uri.append("/tlp/js?type=MOBILE");
						uri.append("&bizAppId=").append(TMapView.ApiKey);
					}else
						return;
					
					HttpGet httpGet = new HttpGet(uri.toString());
					// The key also travels as the appKey header on both branches, so the server
					// receives it even on the first endpoint, whose query carries no key.
					httpGet.setHeader( "appKey", TMapView.ApiKey );
										
					HttpResponse response = httpClient.execute(httpGet);
					// Only status 200 counts as success. The early return skips parsing the body,
					// yet the finally block still runs. Any other status falls through, and the
					// response body is parsed as XML.
					if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK )
					{
						MapUtils.IsVerifyApiKey=true;
						result.onCheckKeyResult("OK");
						return;
					}
					
					// The error body must be XML. If it is not, db.parse throws SAXException and
					// the listener receives the parser's message instead of a server message.
					InputStream instream = response.getEntity().getContent();
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				    DocumentBuilder db = dbf.newDocumentBuilder();
				    Document doc = db.parse( instream );
				    if( doc != null )
				    {
				    	NodeList nodelist = doc.getElementsByTagName("error");
				    	String szMessage = null;
				    	// Each pass overwrites szMessage, so with several error elements only the
				    	// last one's message reaches the listener, and with none the listener
				    	// receives null.
				    	for( int i=0; i<nodelist.getLength(); i++ )
				    	{
				    		Element element = (Element)nodelist.item(i);
				    		szMessage = HttpConnect.getContentFromNode( element, "message");
				    	}
				    	result.onCheckKeyResult(szMessage);
				    }
				    // Reached only after a successful parse; the exception paths skip this close.
				    instream.close();
				    
				} catch ( ParserConfigurationException err ) {
					// Every failure type is reported the same way, as the exception's message,
					// which can itself be null. The listener therefore cannot tell a transport
					// failure from a server rejection by type.
					result.onCheckKeyResult(err.getMessage());
				} catch ( SAXException err ) {
					result.onCheckKeyResult(err.getMessage());
				} catch (ClientProtocolException err) {
					result.onCheckKeyResult(err.getMessage());
				} catch (IOException err) {
					result.onCheckKeyResult( err.getMessage() );
				} finally {
					// Runs on every path out of the try, including both early returns, so the
					// connection manager of the client used for this check is shut down after each
					// attempt.
					httpClient.getConnectionManager().shutdown();
				}
			}
		};
		postMessageThread.start();
    }
    
    /**
     * Validates a business app id on a worker thread through an HttpsURLConnection GET to bizInfo.
     * On HTTP 200 it reads the text of the first bizValidation element. Exactly "OK" sets
     * MapUtils.IsVerifyBizappId and is passed on; any other value is replaced by a fixed Korean
     * failure message. A non-200 status ends the thread without calling the listener, and the
     * caught checked exceptions are reported as their messages.
     */
    public static void CheckBizAppId( final String bizAppId,
			final CheckKeyResultListenerCallback listener)
    {
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				// Local copy of the static prefix, taken when the thread runs rather than when
				// CheckBizAppId was called, so a setBaseUrl in between changes the target.
				String dataUrl = TMapData.dataUrl;			
				StringBuilder uri = new StringBuilder();
				uri.append(dataUrl);
				uri.append("bizInfo?version=1");
				uri.append("&format=xml");
				// bizAppId is concatenated without URLEncoder, so it must already be URL-safe; an
				// id containing & or a space would change the query's meaning.
				uri.append("&bizAppId="+bizAppId);

				try {
					HttpsURLConnection httpconnection = HttpConnect.getHttps(uri.toString());
					// Any status other than 200 skips this whole block, so there is no listener
					// call and no stream handling for it.
					if( httpconnection.getResponseCode() == HttpStatus.SC_OK )
					{
						DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();							
						DocumentBuilder documentBuilder = documentBuilderFactory
								.newDocumentBuilder();
						
						String szMessage = "";
						InputStream is = httpconnection.getInputStream();
						// InputStreamReader without a charset decodes with the platform default.
						// Because the parser then receives characters, an encoding declared inside
						// the XML does not change the decoding.
						InputStreamReader ir = new InputStreamReader(is);							
						org.w3c.dom.Document doc = documentBuilder
								.parse(new org.xml.sax.InputSource(ir));
						// Takes the first child node of the first bizValidation element, so the
						// response must contain that element with text content; its raw text is
						// what gets compared next.
						org.w3c.dom.Node node = doc.getElementsByTagName("bizValidation")
								.item(0).getFirstChild();
						
						szMessage = node.getNodeValue();	
						
						// Exact, case-sensitive match: "ok" or "OK " with a trailing space takes
						// the failure branch.
						if(szMessage.equals("OK")){
							MapUtils.IsVerifyBizappId=true;
						}
						else{
							// The server's own value is dropped here, so on the 200 path the
							// listener only ever sees "OK" or this fixed Korean text.
							szMessage = "BizAppId 인증에 실패 했습니다.";
						}
						
						// The listener runs before the streams are closed, so the response input
						// stays open for as long as the listener takes.
						listener.onCheckKeyResult(szMessage);
						
						if( is!= null )
				    	  MapUtils.closeStream(is);
				    	if( ir!=null)
				    	  MapUtils.closeStream(ir);
					}					

				} catch ( ParserConfigurationException err ) {
					listener.onCheckKeyResult(err.getMessage());
				} catch ( SAXException err ) {
					listener.onCheckKeyResult(err.getMessage());
				} catch (ClientProtocolException err) {
					listener.onCheckKeyResult(err.getMessage());
				} catch (IOException err) {
					listener.onCheckKeyResult( err.getMessage() );
				} 
			}
		};
		postMessageThread.start();
    }
    
    /**
     * Blocking call that reports one usage event and returns whether the server answered "OK".
     * bResult selects the invokeResult code, "su" for true and "fa" for false. It returns true
     * only when the status is 200 and the first result element's text equals "OK". Every
     * exception, including a parse failure or an absent result element, yields false. It does
     * network I/O on the calling thread, so on Android callers should run it off the main thread.
     */
    public static boolean invokeStatistics(String bizAppId, String invokeCate, boolean bResult)
    {
    	String invokeResult = "fa";
    	// Starts false, so every path that never reaches the "OK" comparison returns false.
    	boolean blcheck =  false;
    	
    	if(bResult){
    		invokeResult =  "su";
    	}
    	    	
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("invokeStatistics?version=1");
		uri.append("&format=xml");
		// bizAppId and invokeCate are appended without URL encoding, so both must already be
		// URL-safe.
		uri.append("&bizAppId="+ bizAppId);
		uri.append("&invokeCate="+ invokeCate);
		uri.append("&invokeResult="+ invokeResult);

		try {
			HttpsURLConnection httpconnection = HttpConnect.getHttps(uri.toString());
			
			if( httpconnection.getResponseCode() == HttpStatus.SC_OK )
			{
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();							
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				
				String szMessage = "";
				InputStream is = httpconnection.getInputStream();
				InputStreamReader ir = new InputStreamReader(is);							
				org.w3c.dom.Document doc = documentBuilder
						.parse(new org.xml.sax.InputSource(ir));
				// Uses only the first result element. If there is none, item(0) returns null, and
				// the exception from getFirstChild is absorbed by the catch below as false.
				org.w3c.dom.Node node = doc.getElementsByTagName("result")
						.item(0).getFirstChild();
				
				szMessage = node.getNodeValue();	
				
				if(szMessage.equals("OK")){
					blcheck = true;
				}
				else{
					blcheck = false;
				}
								
				if( is!= null )
		    	  MapUtils.closeStream(is);
		    	if( ir!=null)
		    	  MapUtils.closeStream(ir);
			}
			else{
				blcheck =  false;
			}
			

		} catch ( SAXException err ) {
			blcheck =  false;
		} catch (Exception err) {
			blcheck =  false;
		} 
    	
    	return blcheck;
    }
    
	/**
	 * Asks the reverseLabel endpoint, on a worker thread, which labeled point lies at a position
	 * and zoom. The point becomes centerLat and centerLon, zoom becomes reqLevel, and
	 * TMapView.bizAppId is sent unencoded. The listener gets one TMapLabelInfo. With several
	 * poiInfo elements the last overwrites the earlier ones; with none it is the untouched default
	 * instance, not null. null is passed only when something throws, so treat null as failure and
	 * inspect the fields to detect an empty result.
	 */
	public static void findReverseLabel( final TMapPoint tmappoint, final int zoom,
			final findReverseLabelCallBack callback)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{
				TMapLabelInfo labelitem = new TMapLabelInfo();
				String dataUrl = TMapData.dataUrl;
				StringBuilder uri = new StringBuilder();
				try {
					uri.append(dataUrl);
					// Both the request coordinates and the response coordinates are in WGS84GEO.
					uri.append("geo/reverseLabel?version=1&format=xml&reqCoordType=WGS84GEO&resCoordType=WGS84GEO");
					uri.append("&bizAppId="+TMapView.bizAppId);
					uri.append("&centerLat=").append(tmappoint.getLatitude());
					uri.append("&centerLon=").append(tmappoint.getLongitude());
					uri.append("&reqLevel=").append(zoom);
					// The Document is not null-checked here; a null result fails on the next call
					// and lands in the catch, which reports null.
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
					NodeList nodelist = doc.getElementsByTagName("poiInfo");
					for( int i=0; i<nodelist.getLength(); i++ )
					{
						Element element = (Element)nodelist.item(i);
						// Only id, position and name are copied from each poiInfo element.
						labelitem.id = HttpConnect.getContentFromNode( element, "id");
						labelitem.labelLat = HttpConnect.getContentFromNode( element, "poiLat");
						labelitem.labelLon = HttpConnect.getContentFromNode( element, "poiLon");
						labelitem.labelName = HttpConnect.getContentFromNode( element, "name");
					}

					callback.onReverseLabelCallBack(labelitem);

				} catch (Exception err) {
					// Any exception, from building the URL through parsing, is reported to the
					// listener as null rather than rethrown.
					callback.onReverseLabelCallBack(null);
				}
			}
		};
		postMessageThread.start();
	}

	/**
	 * Blocking reverse geocode that returns only the full address string for a WGS84 point, with
	 * addressType fixed to A02. It returns the fullAddress of the last addressInfo element. It
	 * returns null when the Document is null or holds no addressInfo, so null covers both no data
	 * and no response. Network and parse failures surface as the declared exceptions instead.
	 */
	public String convertGpsToAddress(double lat, double lon)
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		String Address = null;

		// Double.toString drives the text. 37.5665 becomes "37.5665", while magnitudes below 0.001
		// switch to exponent form such as "1.0E-4". URLEncoder leaves digits, dot, minus and E
		// unchanged, so encoding does not alter normal coordinates.
		String strLat = URLEncoder.encode(Double.toString(lat), "UTF-8");
		String strLon = URLEncoder.encode(Double.toString(lon), "UTF-8");

		String dataUrl = TMapData.dataUrl;
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml");
		uri.append("&lat=").append(strLat);
		uri.append("&lon=").append(strLon);

		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

		if (doc != null) {
			NodeList nodelist = doc.getElementsByTagName("addressInfo");
			// With several addressInfo elements the loop keeps overwriting Address, so the last
			// one wins.
			for (int i = 0; i < nodelist.getLength(); i++) {
				Element element = (Element) nodelist.item(i);
				Address = HttpConnect.getContentFromNode(element, "fullAddress");
			}
		}
		else
		{
			Address = null;
		}		
		return Address;
	}

	/**
	 * Same request and last-element rule as the blocking overload, run on a worker thread; the
	 * listener receives the last fullAddress or null. Any exception is swallowed without calling
	 * the listener. A failed request therefore produces no callback at all, while a successful
	 * request with no address delivers null.
	 */
	public void convertGpsToAddress(final double lat, final double lon, 
			final ConvertGPSToAddressListenerCallback addressListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{
				String Address = null;	
				
				try {
					String strLat = URLEncoder.encode(Double.toString(lat), "UTF-8");
					String strLon = URLEncoder.encode(Double.toString(lon), "UTF-8");
					
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml");
					uri.append("&lat=").append(strLat);
					uri.append("&lon=").append(strLon);

					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("addressInfo");

						for( int i=0; i<nodelist.getLength(); i++ )
						{
							Element element = (Element)nodelist.item(i);
							Address = HttpConnect.getContentFromNode(element, "fullAddress");
						}
					}
					else
					{
						Address = null;
					}				
					addressListener.onConvertToGPSToAddress(Address);
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking reverse geocode with a caller-chosen addressType. It returns a TMapAddressInfo
	 * whose string fields are copied from the same-named tags of the last addressInfo element.
	 * With a Document but no addressInfo, the result is an empty TMapAddressInfo. null is returned
	 * only when the Document itself is null.
	 */
	public TMapAddressInfo reverseGeocoding( double lat, double lon,String addressType )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		TMapAddressInfo pitem = new TMapAddressInfo();
		
		String strLat = URLEncoder.encode( Double.toString(lat), "UTF-8" );
		String strLon = URLEncoder.encode( Double.toString(lon), "UTF-8" );
		// addressType must be non-null, since URLEncoder.encode dereferences it. Encoding it keeps
		// arbitrary text from splitting the query.
		String strType = URLEncoder.encode( addressType, "UTF-8" );
		
		String dataUrl=TMapData.dataUrl;
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml");
		uri.append("&lat=").append(strLat);
		uri.append("&lon=").append(strLon);
		uri.append("&addressType=").append(strType);
		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
	
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("addressInfo");
	
			// Every field is reassigned on each pass, so the result reflects the last addressInfo
			// element alone, never a mix of several elements.
			for( int i=0; i<nodelist.getLength(); i++ )
			{	
				Element element = (Element)nodelist.item(i);
				pitem.strFullAddress = HttpConnect.getContentFromNode(element, "fullAddress");
				pitem.strAddressType = HttpConnect.getContentFromNode(element, "addressType");
				pitem.strCity_do = HttpConnect.getContentFromNode(element, "city_do");
				pitem.strGu_gun = HttpConnect.getContentFromNode(element, "gu_gun");
				pitem.strLegalDong = HttpConnect.getContentFromNode(element, "legalDong");
				pitem.strLegalDongCode = HttpConnect.getContentFromNode(element, "legalDongCode");
				pitem.strRi = HttpConnect.getContentFromNode(element, "ri");
				pitem.strRoadName = HttpConnect.getContentFromNode(element, "roadName");
				pitem.strBuildingIndex = HttpConnect.getContentFromNode(element, "buildingIndex");
				pitem.strBuildingName = HttpConnect.getContentFromNode(element, "buildingName");
				pitem.strMappingDistance = HttpConnect.getContentFromNode(element, "mappingDistance");
				pitem.strRoadCode = HttpConnect.getContentFromNode(element, "roadCode");
				pitem.strBunji = HttpConnect.getContentFromNode(element, "bunji");			
			}
		}
		else
		{
			// Replaces the empty instance so callers can tell a null Document apart from an empty
			// answer.
			pitem = null;
		}			
		return pitem;
	}
	
	/**
	 * Worker-thread variant of the blocking reverseGeocoding, with the same URL, field mapping and
	 * null rule. The listener receives a filled item, an empty item or null. An exception, such as
	 * one caused by a null addressType, ends the thread silently without a callback.
	 */
	public void reverseGeocoding( final double lat, final double lon, final String addressType,
			final reverseGeocodingListenerCallback addressListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{
				try {
					TMapAddressInfo pitem = new TMapAddressInfo();
					String strLat = URLEncoder.encode(Double.toString(lat), "UTF-8");
					String strLon = URLEncoder.encode(Double.toString(lon), "UTF-8");
					String strType = URLEncoder.encode(addressType, "UTF-8");
					
					
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=xml");
					uri.append("&lat=").append(strLat);
					uri.append("&lon=").append(strLon);
					uri.append("&addressType=").append(strType);
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
				
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("addressInfo");
	 
						for( int i=0; i<nodelist.getLength(); i++ )
						{	
							Element element = (Element)nodelist.item(i);
							pitem.strFullAddress = HttpConnect.getContentFromNode(element, "fullAddress");
							pitem.strAddressType = HttpConnect.getContentFromNode(element, "addressType");
							pitem.strCity_do = HttpConnect.getContentFromNode(element, "city_do");
							pitem.strGu_gun = HttpConnect.getContentFromNode(element, "gu_gun");
							pitem.strLegalDong = HttpConnect.getContentFromNode(element, "legalDong");
							pitem.strLegalDongCode = HttpConnect.getContentFromNode(element, "legalDongCode");
							pitem.strRi = HttpConnect.getContentFromNode(element, "ri");
							pitem.strRoadName = HttpConnect.getContentFromNode(element, "roadName");
							pitem.strBuildingIndex = HttpConnect.getContentFromNode(element, "buildingIndex");
							pitem.strBuildingName = HttpConnect.getContentFromNode(element, "buildingName");
							pitem.strMappingDistance = HttpConnect.getContentFromNode(element, "mappingDistance");
							pitem.strRoadCode = HttpConnect.getContentFromNode(element, "roadCode");
							pitem.strBunji = HttpConnect.getContentFromNode(element, "bunji");	
						}
					}
					else
					{
						pitem = null;
					}				
					addressListener.onReverseGeocoding(pitem);
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
 
	
	/**
	 * Blocking keyword search with searchType=all and WGS84 coordinates in the response. Each poi
	 * element becomes a TMapPOIItem in document order, with every field copied from the same-named
	 * child tag. This overload returns null both when the Document is null and when it has no poi
	 * elements, so callers must null-check rather than test for an empty list. Network and parse
	 * failures throw.
	 */
	public ArrayList<TMapPOIItem> findAllPOI( String keyword  )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		// keyword must be non-null. URLEncoder turns a space into + and non-ASCII text into UTF-8
		// percent escapes, so "a b" is sent as "a+b".
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			// An empty answer is mapped to null, the same as the null-Document branch.
			if( nodelist.getLength() < 1 )
			{
				allpoi = null;
			}
			else
			{
				
				for( int i=0; i<nodelist.getLength(); i++ )
				{
					// A new item per element is required because the list stores references;
					// reusing one object would make every entry show the last poi.
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
				}
			}
		}
		else
		{
			allpoi = null;
		}
		return allpoi;
	}
	
	/**
	 * Blocking keyword search like findAllPOI(keyword), with a result count added. Unlike the
	 * one-argument overload, it returns an empty list, not null, both for a null Document and for
	 * a response without poi elements.
	 */
	public ArrayList<TMapPOIItem> findAllPOI( String keyword,int nSearchCount  )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);
	
		// Clamps the count before it goes on the URL. Zero or negative becomes 20, above 200
		// becomes 200, and anything between is sent as is. For example, -5 sends count=20, 250
		// sends count=200 and 50 sends count=50.
		if(nSearchCount<=0)
			nSearchCount=20;
		else if(nSearchCount>200)
			nSearchCount=200;
		uri.append("&count=").append(nSearchCount);			
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
	
		if( doc != null ){
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			for( int i=0; i<nodelist.getLength(); i++ ){
				TMapPOIItem poiitem = new TMapPOIItem();
				Element element = (Element)nodelist.item(i);
				poiitem.id = HttpConnect.getContentFromNode( element, "id");
				poiitem.name = HttpConnect.getContentFromNode( element, "name");
				poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
				poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
				poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
				poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
				poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
				poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
				poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
				poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
				poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
				poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
				poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
				poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
				poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
				poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
				poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
				poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
				poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
				poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
				poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
				allpoi.add(poiitem);
			}
		}		
		return allpoi;
	}
	
	/**
	 * Worker-thread keyword search without a count. The list passed to the listener is never null:
	 * it is empty when the Document is null or has no poi elements, unlike the blocking
	 * one-argument overload. An exception anywhere, such as one caused by a null keyword, ends the
	 * thread without calling the listener.
	 */
	public void findAllPOI( final String keyword,
			final FindAllPOIListenerCallback findAllPoiListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);		
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
				
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							TMapPOIItem poiitem = new TMapPOIItem();
							Element element = (Element)nodelist.item(i);
							poiitem.id = HttpConnect.getContentFromNode( element, "id");
							poiitem.name = HttpConnect.getContentFromNode( element, "name");
							poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
							poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
							poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
							poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
							poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
							poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
							poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
							poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
							poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
							poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
							poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
							poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
							poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
							poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
							poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
							poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
							allpoi.add(poiitem);
						}
					}
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (Exception err) {}			
			}
 
		};
		postMessageThread.start();
	}
	
	/**
	 * Worker-thread keyword search with the same 20/200 clamp. The clamp is applied inline because
	 * the final nSearchCount cannot be reassigned. The list passed to the listener is never null,
	 * and an exception suppresses the callback entirely.
	 */
	public void findAllPOI( final String keyword,final int nSearchCount,
			final FindAllPOIListenerCallback findAllPoiListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);
					
					// Same 20/200 rule, appending the clamped value directly instead of storing
					// it.
					if(nSearchCount<=0)
						uri.append("&count=").append(20);
					else if(nSearchCount>200)
						uri.append("&count=").append(200);
					else
						uri.append("&count=").append(nSearchCount);
					
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							TMapPOIItem poiitem = new TMapPOIItem();
							Element element = (Element)nodelist.item(i);
							poiitem.id = HttpConnect.getContentFromNode( element, "id");
							poiitem.name = HttpConnect.getContentFromNode( element, "name");
							poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
							poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
							poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
							poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
							poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
							poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
							poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
							poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
							poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
							poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
							poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
							poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
							poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
							poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
							poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
							poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
							allpoi.add(poiitem);
						}
					}
					findAllPoiListener.onFindAllPOI(allpoi);
				} catch (Exception err) {}			
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking search whose request is identical to findAllPOI(keyword): same path and
	 * searchType=all, so both return the same poi items. Items are mapped the same way. null is
	 * returned when the Document is null or holds no poi element.
	 */
	public ArrayList<TMapPOIItem> findAddressPOI( String keyword  )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			if( nodelist.getLength() < 1 )
			{
				allpoi = null;
			}
			else
			{
				
				for( int i=0; i<nodelist.getLength(); i++ )
				{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
				}
			}
		}
		else
		{
			allpoi = null;
		}			
		return allpoi;
	}

	/**
	 * Count-limited address search with the 20/200 clamp. Like the one-argument form, it returns
	 * null both for a null Document and for zero poi elements, whereas findAllPOI(keyword, count)
	 * returns an empty list in both cases.
	 */
	public ArrayList<TMapPOIItem> findAddressPOI( String keyword,int nSearchCount  )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);
	
		if(nSearchCount<=0)
			nSearchCount=20;
		else if(nSearchCount>200)
			nSearchCount=200;
		uri.append("&count=").append(nSearchCount);	
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
	
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("poi");
	
			if( nodelist.getLength() < 1 )
			{
				allpoi = null;
			}
			else
			{
				for( int i=0; i<nodelist.getLength(); i++ )
				{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
				}
			}
		}
		else
		{
			allpoi = null;
		}			
		return allpoi;
	}

	/**
	 * Worker-thread address search without a count. The listener receives null when the Document
	 * is null but an empty list when the Document has no poi element, so it must handle both. Any
	 * exception prevents the callback.
	 */
	public void findAddressPOI( final String keyword,
			final FindAddressPOIListenerCallback findAddressPOIListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							TMapPOIItem poiitem = new TMapPOIItem();
							Element element = (Element)nodelist.item(i);
							poiitem.id = HttpConnect.getContentFromNode( element, "id");
							poiitem.name = HttpConnect.getContentFromNode( element, "name");
							poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
							poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
							poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
							poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
							poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
							poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
							poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
							poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
							poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
							poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
							poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
							poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
							poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
							poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
							poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
							poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
							allpoi.add(poiitem);
						}
					}			
					else
					{
						allpoi=null;
					}
					findAddressPOIListener.onFindAddressPOI(allpoi);
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}

	/**
	 * Worker-thread address search with the inline 20/200 count clamp. null and empty results are
	 * delivered exactly as in the overload without a count.
	 */
	public void findAddressPOI( final String keyword, final int nSearchCount,
			final FindAddressPOIListenerCallback findAddressPOIListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);
							
					if(nSearchCount<=0)
						uri.append("&count=").append(20);
					else if(nSearchCount>200)
						uri.append("&count=").append(200);
					else
						uri.append("&count=").append(nSearchCount);
					
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							TMapPOIItem poiitem = new TMapPOIItem();
							Element element = (Element)nodelist.item(i);
							poiitem.id = HttpConnect.getContentFromNode( element, "id");
							poiitem.name = HttpConnect.getContentFromNode( element, "name");
							poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
							poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
							poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
							poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
							poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
							poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
							poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
							poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
							poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
							poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
							poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
							poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
							poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
							poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
							poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
							poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
							allpoi.add(poiitem);
						}
					}			
					else
					{
						allpoi=null;
					}
					findAddressPOIListener.onFindAddressPOI(allpoi);		
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}	
	
	
	/**
	 * Blocking title search, sending the same searchType=all request as the other keyword
	 * searches. It returns an empty list when the response holds no poi elements and null only
	 * when the Document is null.
	 */
	public ArrayList<TMapPOIItem> findTitlePOI( String keyword   )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
	
	
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			for( int i=0; i<nodelist.getLength(); i++ )
			{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
			}
		}
		else
		{
			allpoi = null;
		}		
		return allpoi;
	}


	/**
	 * Count-limited title search with the 20/200 clamp. It follows the same empty-list and null
	 * rules as the overload without a count.
	 */
	public ArrayList<TMapPOIItem> findTitlePOI( String keyword,int nSearchCount  )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		String encodedData = URLEncoder.encode(keyword, "UTF-8");
		String dataUrl = TMapData.dataUrl;			
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
		uri.append("&searchKeyword=").append(encodedData);
		
		if(nSearchCount<=0)
			nSearchCount=20;
		else if(nSearchCount>200)
			nSearchCount=200;
		uri.append("&count=").append(nSearchCount);	
		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
	
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			for( int i=0; i<nodelist.getLength(); i++ )
			{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
			}
		}
		else
		{
			allpoi = null;
		}		
		return allpoi;
	}

	/**
	 * Worker-thread title search. The list passed to the listener is never null, because a null
	 * Document leaves it empty, just like a response with no poi element. Exceptions end the
	 * thread with no callback.
	 */
	public void findTitlePOI( final String keyword,
			final FindTitlePOIListenerCallback findTitlePOIListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
								TMapPOIItem poiitem = new TMapPOIItem();
								Element element = (Element)nodelist.item(i);
								poiitem.id = HttpConnect.getContentFromNode( element, "id");
								poiitem.name = HttpConnect.getContentFromNode( element, "name");
								poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
								poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
								poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
								poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
								poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
								poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
								poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
								poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
								poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
								poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
								poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
								poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
								poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
								poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
								poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
								poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
								poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
								poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
								poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
								allpoi.add(poiitem);
						}
					
					}		
					findTitlePOIListener.onFindTitlePOI(allpoi);
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Worker-thread title search with a clamped count. Here a null Document is delivered as null
	 * and an empty response as an empty list, unlike the overload without a count.
	 */
	public void findTitlePOI( final String keyword, final int nSearchCount,
			final FindTitlePOIListenerCallback findTitlePOIListener) 
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String encodedData = URLEncoder.encode(keyword, "UTF-8");
		
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=xml");
					uri.append("&searchKeyword=").append(encodedData);
					
										
					if(nSearchCount<=0)
						uri.append("&count=").append(20);
					else if(nSearchCount>200)
						uri.append("&count=").append(200);
					else
						uri.append("&count=").append(nSearchCount);
					
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
								TMapPOIItem poiitem = new TMapPOIItem();
								Element element = (Element)nodelist.item(i);
								poiitem.id = HttpConnect.getContentFromNode( element, "id");
								poiitem.name = HttpConnect.getContentFromNode( element, "name");
								poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
								poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
								poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
								poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
								poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
								poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
								poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
								poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
								poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
								poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
								poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
								poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
								poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
								poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
								poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
								poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
								poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
								poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
								poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
								allpoi.add(poiitem);
						}
					}	
					else
					{
						allpoi = null;
					}
					findTitlePOIListener.onFindTitlePOI(allpoi);
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking search for pois around a point, sent to pois/search/around with searchType=name.
	 * categoryName is URL-encoded into the categories parameter, and no radius or count parameter
	 * is sent. The result is an empty list, never null, both for a null Document and for no
	 * matches.
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint tmappoint, String categoryName )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError, SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();

		String dataUrl = TMapData.dataUrl;
		StringBuilder uri = new StringBuilder();
		uri.append( dataUrl ).append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml");
		String utf8name = URLEncoder.encode( categoryName, "UTF-8" );
		uri.append("&categories=").append(utf8name);
		// StringBuilder.append(double) writes Double.toString text, so 126.978 is sent as
		// "126.978".
		uri.append("&centerLat=").append(tmappoint.getLatitude());
		uri.append("&centerLon=").append(tmappoint.getLongitude());
		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

		if (doc != null) {
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			for( int i=0; i<nodelist.getLength(); i++ )
			{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
			}
		}
		
		return allpoi;
	}
	
	/**
	 * Blocking around search with a radius and a count. It returns null when the Document has no
	 * poi element but an empty list when the Document itself is null, so callers must handle both.
	 */
	public ArrayList<TMapPOIItem> findAroundNamePOI(TMapPoint tmappoint, String categoryName, int nRadius, int nSearchCount)
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError, SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		
		String dataUrl = TMapData.dataUrl;
		StringBuilder uri = new StringBuilder();
		uri.append( dataUrl ).append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=xml");
		String utf8name = URLEncoder.encode( categoryName, "UTF-8" );
		uri.append("&categories=").append(utf8name);
		uri.append("&centerLat=").append(tmappoint.getLatitude());
		uri.append("&centerLon=").append(tmappoint.getLongitude());
		
		// Clamps the radius to 1..33 before sending: 0 or any negative becomes 1, 40 becomes 33,
		// and 5 stays 5.
		if(nRadius<1)
			nRadius=1;
		else if(nRadius>33)
			nRadius=33;
		uri.append("&radius=").append(nRadius);
		
		if(nSearchCount<=0)
			nSearchCount=20;
		else if(nSearchCount>200)
			nSearchCount=200;
		uri.append("&count=").append(nSearchCount);
		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

		if (doc != null) {
			NodeList nodelist = doc.getElementsByTagName("poi");
			if( nodelist.getLength() == 0 )
				allpoi = null;
			else
			{
				for( int i=0; i<nodelist.getLength(); i++ )
				{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
				}
			}
		}
		
		return allpoi;
	}
	
	/**
	 * Worker-thread around search by category name. Its URL carries no searchType, radius or count
	 * parameter. The listener receives null for a null Document or for no poi elements, otherwise
	 * the filled list. Exceptions prevent the callback.
	 */
	public void findAroundNamePOI( final TMapPoint tmappoint, final String categoryName,
			final FindAroundNamePOIListenerCallback findAroundNamePoiListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
 
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					String utf8name = URLEncoder.encode( categoryName, "UTF-8" );
					uri.append("&categories=").append(utf8name);
					uri.append("&centerLat=").append(tmappoint.getLatitude());
					uri.append("&centerLon=").append(tmappoint.getLongitude());
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc == null )
					{
						allpoi = null;
					}
					else
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						if( nodelist.getLength() < 1 )
							allpoi = null;
						else
						{
							for( int i=0; i<nodelist.getLength(); i++ )
							{
								TMapPOIItem poiitem = new TMapPOIItem();
								Element element = (Element)nodelist.item(i);
								poiitem.id = HttpConnect.getContentFromNode( element, "id");
								poiitem.name = HttpConnect.getContentFromNode( element, "name");
								poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
								poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
								poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
								poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
								poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
								poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
								poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
								poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
								poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
								poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
								poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
								poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
								poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
								poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
								poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
								poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
								poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
								poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
								poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
								allpoi.add(poiitem);
							}
						}
					}
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Worker-thread around search with a radius and a count, clamped inline. A radius below zero
	 * sends 1, above 33 sends 33, and 0 through 33 pass unchanged, so -3 sends 1, 0 sends 0 and 50
	 * sends 33. The count follows the 20/200 rule. The listener gets null for a null Document or
	 * for no matches.
	 */
	public void findAroundNamePOI( final TMapPoint tmappoint, final String categoryName, final int nRadius, final int nSearchCount,
			final FindAroundNamePOIListenerCallback findAroundNamePoiListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					String utf8name = URLEncoder.encode( categoryName, "UTF-8" );
					uri.append("&categories=").append(utf8name);
					uri.append("&centerLat=").append(tmappoint.getLatitude());
					uri.append("&centerLon=").append(tmappoint.getLongitude());
					
					if(nRadius<0)
						uri.append("&radius=").append(1);
					else if(nRadius>33)
						uri.append("&radius=").append(33);
					else
						uri.append("&radius=").append(nRadius);
					
					
					if(nSearchCount<=0)
						uri.append("&count=").append(20);
					else if(nSearchCount>200)
						uri.append("&count=").append(200);
					else
						uri.append("&count=").append(nSearchCount);
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						if( nodelist.getLength() < 1 )
							allpoi = null;
						else
						{
							for( int i=0; i<nodelist.getLength(); i++ )
							{
								TMapPOIItem poiitem = new TMapPOIItem();
								Element element = (Element)nodelist.item(i);
								poiitem.id = HttpConnect.getContentFromNode( element, "id");
								poiitem.name = HttpConnect.getContentFromNode( element, "name");
								poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
								poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
								poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
								poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
								poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
								poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
								poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
								poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
								poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
								poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
								poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
								poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
								poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
								poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
								poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
								poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
								poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
								poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
								poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
								allpoi.add(poiitem);
							}
						}
					}
					else
					{
						allpoi = null;
					}
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}

	/**
	 * Worker-thread around search that also sends codeType and multiPoint, both appended
	 * unencoded, so they must be URL-safe. Radius and count are clamped as in the previous
	 * overload. Each item gets a different field set: road name, building numbers, merchanFlag and
	 * radius are read, while the business names, detailInfoFlag, desc and distance are never
	 * assigned here.
	 */
	public void findAroundNamePOI( final TMapPoint tmappoint, final String codeType, final String multiPoint, final String categoryName, final int nRadius, final int nSearchCount,
			final FindAroundNamePOIListenerCallback findAroundNamePoiListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
					
					String dataUrl = TMapData.dataUrl;			
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					uri.append("&codeType=").append(codeType);
					uri.append("&multiPoint=").append(multiPoint);
					String utf8name = URLEncoder.encode( categoryName, "UTF-8" );
					uri.append("&categories=").append(utf8name);
					uri.append("&centerLat=").append(tmappoint.getLatitude());
					uri.append("&centerLon=").append(tmappoint.getLongitude());
					
					if(nRadius<0)
						uri.append("&radius=").append(1);
					else if(nRadius>33)
						uri.append("&radius=").append(33);
					else
						uri.append("&radius=").append(nRadius);
					
					
					if(nSearchCount<=0)
						uri.append("&count=").append(20);
					else if(nSearchCount>200)
						uri.append("&count=").append(200);
					else
						uri.append("&count=").append(nSearchCount);
					
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("poi");
						if( nodelist.getLength() < 1 )
							allpoi = null;
						else
						{
							for( int i=0; i<nodelist.getLength(); i++ )
							{
								TMapPOIItem poiitem = new TMapPOIItem();
								Element element = (Element)nodelist.item(i);
								poiitem.id = HttpConnect.getContentFromNode( element, "id");
								poiitem.name = HttpConnect.getContentFromNode( element, "name");
								poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
								poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
								poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
								poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
								poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
								poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
								poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
								poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
								poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
								poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
								poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
								poiitem.roadName = HttpConnect.getContentFromNode( element, "roadName");
								poiitem.buildingNo1 = HttpConnect.getContentFromNode( element, "buildingNo1");
								poiitem.buildingNo2 = HttpConnect.getContentFromNode( element, "buildingNo2");								
								poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
								poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
								poiitem.merchanFlag = HttpConnect.getContentFromNode( element, "merchanFlag");								
								poiitem.radius = HttpConnect.getContentFromNode( element, "radius");
								allpoi.add(poiitem);
							}
						}
					}
					else
					{
						allpoi = null;
					}
					findAroundNamePoiListener.onFindAroundNamePOI(allpoi);
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking fetch of the business category table from poi/categories. Each bizCategory element
	 * becomes a BizCategory with its upper and middle codes and names. The list is empty, never
	 * null, for a null Document or when there are no elements.
	 */
	public ArrayList<BizCategory> getBizCategory()
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError, SAXException {
		ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
		
		String dataUrl = TMapData.dataUrl;
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("poi/categories?version=1&format=xml");
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
		if( doc != null )
		{
			NodeList nodelist = doc.getElementsByTagName("bizCategory");
			
			for( int i=0; i<nodelist.getLength(); i++ )
			{
				BizCategory category = new BizCategory();
				Element element = (Element)nodelist.item(i);
				category.upperBizCode = HttpConnect.getContentFromNode( element, "upperBizCode");
				category.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
				category.middleBizCode = HttpConnect.getContentFromNode( element, "middleBizCode");
				category.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
				bizcategory.add(category);
			}
		}
		
		return bizcategory;
	}
	
	/**
	 * Worker-thread form of the category fetch, with the same upper and middle fields and the same
	 * empty-list rule. Exceptions stop the callback.
	 */
	public void getBizCategory( final BizCategoryListenerCallback BizCategoryListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
					
					String dataUrl = TMapData.dataUrl;
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("poi/categories?version=1&format=xml");
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());
		
					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("bizCategory");
						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							BizCategory category = new BizCategory();
							Element element = (Element)nodelist.item(i);
							category.upperBizCode = HttpConnect.getContentFromNode( element, "upperBizCode");
							category.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							category.middleBizCode = HttpConnect.getContentFromNode( element, "middleBizCode");
							category.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							bizcategory.add(category);
						}
					}
					BizCategoryListener.onGetBizCategory( bizcategory );
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
 
	/**
	 * Worker-thread category fetch that adds codeType to the query unencoded. It also reads
	 * lowerBizCode and lowerBizName, which the other two forms leave unset.
	 */
	public void getBizCategory( final String codeType, final BizCategoryListenerCallback BizCategoryListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					ArrayList<BizCategory> bizcategory = new ArrayList<BizCategory>();
					
					String dataUrl = TMapData.dataUrl;
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					uri.append("poi/categories?version=1&format=xml");
					uri.append("&codeType=").append(codeType);
					Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

					if( doc != null )
					{
						NodeList nodelist = doc.getElementsByTagName("bizCategory");						
						for( int i=0; i<nodelist.getLength(); i++ )
						{
							BizCategory category = new BizCategory();
							Element element = (Element)nodelist.item(i);
							category.upperBizCode = HttpConnect.getContentFromNode( element, "upperBizCode");
							category.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							category.middleBizCode = HttpConnect.getContentFromNode( element, "middleBizCode");
							category.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							category.lowerBizCode = HttpConnect.getContentFromNode( element, "lowerBizCode");
							category.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							bizcategory.add(category);
						}						
					}					
					BizCategoryListener.onGetBizCategory( bizcategory );
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking route search between two points, sent as a POST to routes with the coordinates in
	 * the body. The coordinates text of every LineString is read in document order, and its points
	 * are appended to one polyline, so all segments join into a single line. The polyline is
	 * empty, not null, when the Document is null or holds no LineString.
	 */
	public TMapPolyLine findPathData( TMapPoint startpoint, TMapPoint endpoint )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		TMapPolyLine polyline = new TMapPolyLine();
		String dataUrl = TMapData.dataUrl;			

		StringBuilder content = new StringBuilder();
		// Y carries latitude and X longitude, the reverse of the usual lat, lon reading order.
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=").append(startpoint.getLatitude());
		content.append("&startX=").append(startpoint.getLongitude());
		content.append("&endY=").append(endpoint.getLatitude());
		content.append("&endX=").append(endpoint.getLongitude());

		
		// The URL query holds only the version; every coordinate travels in the body string built
		// above.
		Document doc = HttpConnect.getDownloadFromPostUrl(dataUrl + "routes?version=1", content.toString(), false );
		if( doc != null )
		{
			NodeList placemarknodelist = doc.getElementsByTagName("LineString");
	
			// Each LineString contributes its points in turn; a null coordinates string is skipped
			// by the check below.
			for( int i=0; i<placemarknodelist.getLength(); i++ )
			{
				Element element = (Element)placemarknodelist.item(i);
				String coordinateString = HttpConnect.getContentFromNode( element, "coordinates");
				
				if( coordinateString != null )
				{					
					// The text is a space-separated list of comma pairs, so "127.0,37.5
					// 127.1,37.6" yields two points. Doubled spaces produce empty tokens, which
					// fail to parse and are skipped.
					String[] pointStrings = coordinateString.split(" ");
					for( int k=0; k<pointStrings.length; k++ )
					{
						// Per-point catch. A token without a comma throws
						// ArrayIndexOutOfBoundsException and a non-number throws
						// NumberFormatException; either drops only that one point.
						try
						{
							String[] coordinate = pointStrings[k].split(",");
							// The pair is passed to TMapPoint in reverse order, second value
							// first, so "127.0,37.5" becomes new TMapPoint(37.5, 127.0).
							polyline.addLinePoint( new TMapPoint( Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]) ) );
						}
						catch( Exception e ){}
					}
				}
			}
		}
		return polyline;
	}
	
	/**
	 * Worker-thread route search; here format=xml sits in the URL query instead of the body. The
	 * listener gets the joined polyline, empty if nothing parsed. A failure outside the per-point
	 * parsing ends the thread without a callback.
	 */
	public void findPathData( final TMapPoint startpoint, final TMapPoint endpoint,
			final FindPathDataListenerCallback findPathDataListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					TMapPolyLine polyline = new TMapPolyLine();
					String dataUrl = TMapData.dataUrl;			

					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO");
					content.append("&startY=").append(startpoint.getLatitude());
					content.append("&startX=").append(startpoint.getLongitude());
					content.append("&endY=").append(endpoint.getLatitude());
					content.append("&endX=").append(endpoint.getLongitude());

					
					Document doc = HttpConnect.getDownloadFromPostUrl(dataUrl + "routes?version=1&format=xml", content.toString(), false );		
					if( doc != null )
					{
						NodeList placemarknodelist = doc.getElementsByTagName("LineString");
		
						for( int i=0; i<placemarknodelist.getLength(); i++ )
						{
							Element element = (Element)placemarknodelist.item(i);
							String coordinateString = HttpConnect.getContentFromNode( element, "coordinates");		
							
							if( coordinateString != null )
							{					
								String[] pointStrings = coordinateString.split(" ");
								for( int k=0; k<pointStrings.length; k++ )
								{
									try
									{
										String[] coordinate = pointStrings[k].split(",");
										polyline.addLinePoint( new TMapPoint( Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]) ) );
									}
									catch( Exception e ){}
								}
							}
						}
					}
					findPathDataListener.onFindPathData(polyline);
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking route search whose endpoint follows type: car uses routes, pedestrian uses
	 * routes/pedestrian and bicycle uses routes/bicycle. A null type matches none of the
	 * comparisons, so no path is appended and the POST goes to dataUrl itself. The body also
	 * carries fixed Korean start and end names. The response becomes one polyline exactly as in
	 * findPathData.
	 */
	public TMapPolyLine findPathDataWithType(TMapPathType type, 
			TMapPoint startpoint, TMapPoint endpoint )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		TMapPolyLine polyline = new TMapPolyLine();
		
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);

		// Enum constants compare by identity, and == tolerates a null type without throwing.
		if( TMapPathType.CAR_PATH == type )
			uri.append("routes?version=1");
		else if( TMapPathType.PEDESTRIAN_PATH == type )
			uri.append("routes/pedestrian?version=1");
		else if( TMapPathType.BICYCLE_PATH == type )
			uri.append("routes/bicycle?version=1");

		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=").append(startpoint.getLatitude());
		content.append("&startX=").append(startpoint.getLongitude());
		content.append("&endY=").append(endpoint.getLatitude());
		content.append("&endX=").append(endpoint.getLongitude());
		// The fixed names are URL-encoded as UTF-8 so their non-ASCII characters survive in the
		// body string.
		content.append("&startName=").append( URLEncoder.encode("출발지","UTF-8") );
		content.append("&endName=").append( URLEncoder.encode("도착지","UTF-8") );
		
		Document doc = HttpConnect.getDownloadFromPostUrl(uri.toString(), content.toString(), false );
		if( doc != null )
		{
			NodeList placemarknodelist = doc.getElementsByTagName("LineString");
			
			for( int i=0; i<placemarknodelist.getLength(); i++ )
			{
				Element element = (Element)placemarknodelist.item(i);
				String coordinateString = HttpConnect.getContentFromNode( element, "coordinates");
				if( coordinateString != null )
				{					
					String[] pointStrings = coordinateString.split(" ");
					for( int k=0; k<pointStrings.length; k++ )
					{
						try
						{
							String[] coordinate = pointStrings[k].split(",");
							polyline.addLinePoint( new TMapPoint( Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]) ) );
						}
						catch( Exception e ){}
					}
				}
			}
		}
		return polyline;
	}
	
	/**
	 * Worker-thread form of findPathDataWithType, with the same endpoint choice and body. The
	 * listener receives the polyline, and exceptions suppress the callback.
	 */
	public void findPathDataWithType( final TMapPathType type, 
			final TMapPoint startpoint, final TMapPoint endpoint,
			final FindPathDataListenerCallback findPathDataListener )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					TMapPolyLine polyline = new TMapPolyLine();
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
 
					if( TMapPathType.CAR_PATH == type )
						uri.append("routes?version=1");
					else if( TMapPathType.PEDESTRIAN_PATH == type )
						uri.append("routes/pedestrian?version=1");
					else if( TMapPathType.BICYCLE_PATH == type )
						uri.append("routes/bicycle?version=1");

					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					content.append("&startY=").append(startpoint.getLatitude());
					content.append("&startX=").append(startpoint.getLongitude());
					content.append("&endY=").append(endpoint.getLatitude());
					content.append("&endX=").append(endpoint.getLongitude());
					content.append("&startName=").append( URLEncoder.encode("출발지","UTF-8") );
					content.append("&endName=").append( URLEncoder.encode("도착지","UTF-8") );
					Document doc = HttpConnect.getDownloadFromPostUrl(uri.toString(), content.toString(), false );
		
					if( doc != null )
					{
						NodeList placemarknodelist = doc.getElementsByTagName("LineString");
		
						for( int i=0; i<placemarknodelist.getLength(); i++ )
						{
							Element element = (Element)placemarknodelist.item(i);
							String coordinateString = HttpConnect.getContentFromNode( element, "coordinates");
							if( coordinateString != null )
							{					
								String[] pointStrings = coordinateString.split(" ");
								for( int k=0; k<pointStrings.length; k++ )
								{
									try
									{
										String[] coordinate = pointStrings[k].split(",");
										polyline.addLinePoint( new TMapPoint( Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0]) ) );
									}
									catch( Exception e ){}
								}
							}
						}
					}
					findPathDataListener.onFindPathData(polyline);
				} catch (Exception err) {}
			}
		};
		postMessageThread.start();
	}
 

	/**
	 * Blocking route request that returns the raw Document for the caller to parse itself. The
	 * body matches findPathData, and the result is whatever HttpConnect returns, including null.
	 */
	public Document findPathDataAll( TMapPoint startpoint, TMapPoint endpoint )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		String dataUrl = TMapData.dataUrl;
		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=").append(startpoint.getLatitude());
		content.append("&startX=").append(startpoint.getLongitude());
		content.append("&endY=").append(endpoint.getLatitude());
		content.append("&endX=").append(endpoint.getLongitude());
		return HttpConnect.getDownloadFromPostUrl(dataUrl + "routes?version=1", content.toString(), false );
	}
	
	/**
	 * Worker-thread form. The listener receives the Document exactly as returned, possibly null,
	 * and exceptions suppress the callback.
	 */
	public void findPathDataAll( final TMapPoint startpoint, final TMapPoint endpoint,
			final FindPathDataAllListenerCallback findPathDataAllListener  )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					String dataUrl = TMapData.dataUrl;
					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					content.append("&startY=").append(startpoint.getLatitude());
					content.append("&startX=").append(startpoint.getLongitude());
					content.append("&endY=").append(endpoint.getLatitude());
					content.append("&endX=").append(endpoint.getLongitude());
					Document doc = HttpConnect.getDownloadFromPostUrl(dataUrl + "routes?version=1", content.toString(), false );		
					findPathDataAllListener.onFindPathDataAll( doc );
				} catch (Exception err) {} 
			}
		};
		postMessageThread.start();
				
	}
	
 
	/**
	 * Blocking typed route request returning the raw Document. Endpoint selection and body match
	 * findPathDataWithType, including the fixed start and end names.
	 */
	public Document findPathDataAllType(TMapPathType type, 
			TMapPoint startpoint, TMapPoint endpoint )
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError,
			SAXException {
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
 
		if( TMapPathType.CAR_PATH == type )
			uri.append("routes?version=1");
		else if( TMapPathType.PEDESTRIAN_PATH == type )
			uri.append("routes/pedestrian?version=1");
		else if( TMapPathType.BICYCLE_PATH == type )
			uri.append("routes/bicycle?version=1");
		
		StringBuilder content = new StringBuilder();
		content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		content.append("&startY=").append(startpoint.getLatitude());
		content.append("&startX=").append(startpoint.getLongitude());
		content.append("&endY=").append(endpoint.getLatitude());
		content.append("&endX=").append(endpoint.getLongitude());
		content.append("&startName=").append( URLEncoder.encode("출발지","UTF-8") );
		content.append("&endName=").append( URLEncoder.encode("도착지","UTF-8") );
		return HttpConnect.getDownloadFromPostUrl(uri.toString(), content.toString(), false );
	}
	
	/**
	 * Worker-thread form of findPathDataAllType; the Document, possibly null, is passed to the
	 * listener unchanged.
	 */
	public void findPathDataAllType( final TMapPathType type, 
			final TMapPoint startpoint, final TMapPoint endpoint,
			final FindPathDataAllListenerCallback findPathDataAllListener  )
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{	
				try {
					StringBuilder uri = new StringBuilder();
					uri.append(dataUrl);
					if( TMapPathType.CAR_PATH == type )
						uri.append("routes?version=1");
					else if( TMapPathType.PEDESTRIAN_PATH == type )
						uri.append("routes/pedestrian?version=1");
					else if( TMapPathType.BICYCLE_PATH == type )
						uri.append("routes/bicycle?version=1");
					
					StringBuilder content = new StringBuilder();
					content.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
					content.append("&startY=").append(startpoint.getLatitude());
					content.append("&startX=").append(startpoint.getLongitude());
					content.append("&endY=").append(endpoint.getLatitude());
					content.append("&endX=").append(endpoint.getLongitude());
					content.append("&startName=").append( URLEncoder.encode("출발지","UTF-8") );
					content.append("&endName=").append( URLEncoder.encode("도착지","UTF-8") );
					
					Document doc = HttpConnect.getDownloadFromPostUrl(uri.toString(), content.toString(), false  );
					findPathDataAllListener.onFindPathDataAll( doc );
				} catch (Exception err){}
			}
		};
		postMessageThread.start();
	}
	
	/**
	 * Blocking keyword search around a point against pois with searchtypCd=R. A negative radius
	 * becomes 1, above 33 becomes 33, otherwise it is sent as given, so -2 sends 1, 12 sends 12
	 * and 99 sends 33. The count follows the 20/200 rule, and the encoded keyword is appended
	 * last. The result is an empty list, never null, when the Document is null or holds no poi.
	 */
	public ArrayList<TMapPOIItem> findAroundKeywordPOI(TMapPoint tmappoint, String keywordName, int nRadius, int nSearchCount)
			throws MalformedURLException, IOException,
			ParserConfigurationException, FactoryConfigurationError, SAXException {
		ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
		
		StringBuilder uri = new StringBuilder();
		uri.append(dataUrl);
		uri.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		uri.append("&centerLat=").append(tmappoint.getLatitude());
		uri.append("&centerLon=").append(tmappoint.getLongitude());
		uri.append("&searchtypCd=R");
		if(nRadius<0)
			uri.append("&radius=").append(1);
		else if(nRadius>33)
			uri.append("&radius=").append(33);
		else
			uri.append("&radius=").append(nRadius);
		if(nSearchCount<=0)
			uri.append("&count=").append(20);
		else if(nSearchCount>200)
			uri.append("&count=").append(200);
		else
			uri.append("&count=").append(nSearchCount);
		
		String utf8name = URLEncoder.encode( keywordName, "UTF-8" );
		uri.append("&searchKeyword=").append(utf8name);
		
		Document doc = HttpConnect.getDownloadFromUrl(uri.toString());

		if (doc != null) {
			NodeList nodelist = doc.getElementsByTagName("poi");
			
			for( int i=0; i<nodelist.getLength(); i++ )
			{
					TMapPOIItem poiitem = new TMapPOIItem();
					Element element = (Element)nodelist.item(i);
					poiitem.id = HttpConnect.getContentFromNode( element, "id");
					poiitem.name = HttpConnect.getContentFromNode( element, "name");
					poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
					poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
					poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
					poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
					poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
					poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
					poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
					poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
					poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
					poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
					poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
					poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
					poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
					poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
					poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
					poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
					poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
					poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
					poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
					allpoi.add(poiitem);
			}
		}
		
		return allpoi;
	}
	
	
	/**
	 * Worker-thread keyword search around a point, with the same clamps written as conditional
	 * expressions. nRadius -1 gives 1, and 50 gives Math.min(50, 33) = 33. nSearchCount 0 gives
	 * 20, and 500 gives 200. Only UnsupportedEncodingException is caught, which leaves doc null so
	 * the listener still runs with an empty list. Any unchecked exception ends the thread before
	 * the callback.
	 */
	public void findAroundKeywordPOI( final TMapPoint tmappoint, final String keywordName, 
		   final int nRadius, final int nSearchCount,
		   final FindAroundKeywordPOIListenerCallback findAroundKeywordPoiListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{
				Document doc = null;
				ArrayList<TMapPOIItem> allpoi = new ArrayList<TMapPOIItem>();
				StringBuilder uri = new StringBuilder();
			
			try {	
				uri.append(dataUrl);
				uri.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
				String utf8name = URLEncoder.encode( keywordName, "UTF-8" );
				uri.append("&searchKeyword=").append(utf8name);
				uri.append("&centerLat=").append(tmappoint.getLatitude());
				uri.append("&centerLon=").append(tmappoint.getLongitude());
				uri.append("&searchtypCd=R&radius=").append(nRadius<0 ? 1 : Math.min(nRadius, 33));
				uri.append("&count=").append(nSearchCount<=0 ? 20 : Math.min(nSearchCount, 200));
				doc = HttpConnect.getDownloadFromUrl(uri.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
				if( doc != null )
				{
					NodeList nodelist = doc.getElementsByTagName("poi");
					
					for( int i=0; i<nodelist.getLength(); i++ )
					{
							TMapPOIItem poiitem = new TMapPOIItem();
							Element element = (Element)nodelist.item(i);
							poiitem.id = HttpConnect.getContentFromNode( element, "id");
							poiitem.name = HttpConnect.getContentFromNode( element, "name");
							poiitem.telNo = HttpConnect.getContentFromNode( element, "telNo");
							poiitem.frontLat = HttpConnect.getContentFromNode( element, "frontLat");
							poiitem.frontLon = HttpConnect.getContentFromNode( element, "frontLon");
							poiitem.noorLat = HttpConnect.getContentFromNode( element, "noorLat");
							poiitem.noorLon = HttpConnect.getContentFromNode( element, "noorLon");
							poiitem.upperAddrName = HttpConnect.getContentFromNode( element, "upperAddrName");
							poiitem.middleAddrName = HttpConnect.getContentFromNode( element, "middleAddrName");
							poiitem.lowerAddrName = HttpConnect.getContentFromNode( element, "lowerAddrName");
							poiitem.detailAddrName = HttpConnect.getContentFromNode( element, "detailAddrName");
							poiitem.firstNo = HttpConnect.getContentFromNode( element, "firstNo");
							poiitem.secondNo = HttpConnect.getContentFromNode( element, "secondNo");
							poiitem.upperBizName = HttpConnect.getContentFromNode( element, "upperBizName");
							poiitem.middleBizName = HttpConnect.getContentFromNode( element, "middleBizName");
							poiitem.lowerBizName = HttpConnect.getContentFromNode( element, "lowerBizName");
							poiitem.rpFlag = HttpConnect.getContentFromNode( element, "rpFlag");
							poiitem.parkFlag = HttpConnect.getContentFromNode( element, "parkFlag");
							poiitem.detailInfoFlag = HttpConnect.getContentFromNode( element, "detailInfoFlag");
							poiitem.desc = HttpConnect.getContentFromNode( element, "desc");
							poiitem.distance = HttpConnect.getContentFromNode( element, "distance");
							
							allpoi.add(poiitem);
					}
				}
				// Sits outside the try, so it runs whenever the code above completes, passing an
				// empty list when doc is null.
				findAroundKeywordPoiListener.onFindAroundKeywordPOI(allpoi);
			}
		};
		postMessageThread.start();
	}
	

	/**
	 * Blocking predicted-route request. It reads start and goal fields from pathInfo and wraps
	 * them, with the prediction type, time and optional waypoints, in a JSON object under
	 * routesInfo. That JSON is POSTed to routes/prediction with the last HttpConnect argument
	 * true. It returns HttpConnect's Document, or null when building the JSON throws
	 * JSONException.
	 */
	public Document findTimeMachineCarPath(HashMap<String, String> pathInfo, Date date, 
			ArrayList<TMapPoint> wayPoint)
	{
		StringBuilder uri = new StringBuilder();
		// Reads the static dataUrl directly at call time.
		uri.append( dataUrl );
		uri.append("routes/prediction?version=1");
	
		uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
		uri.append("&callback=application/xml");
		
		String strStName = null;
		String strStlat=null;
		String strStlon=null;
		String strGolat=null;
		String strGolon=null;
		String strGoName=null;
		String strType=null;
		// Keys are matched by substring in this fixed order, so a key containing several patterns
		// takes the first matching branch, and any other key containing "type" sets strType. When
		// two keys match one pattern, the one visited last wins, and HashMap iteration order is
		// unspecified. Keys not present leave the matching value null.
		for (Map.Entry<String, String> e : pathInfo.entrySet()) 
		{
			if( e.getKey().contains("rStName") ){
				strStName = e.getValue();
			}else if( e.getKey().contains("rStlat") ){
				strStlat = e.getValue();
			}else if( e.getKey().contains("rStlon") ){
				strStlon = e.getValue();
			}else if( e.getKey().contains("rGoName") ){
				strGoName = e.getValue();
			}else if( e.getKey().contains("rGolat") ){
				strGolat = e.getValue();
			}else if( e.getKey().contains("rGolon") ){
				strGolon = e.getValue();
			}else if( e.getKey().contains("type") ){
				strType = e.getValue();
			}
		}	
		

		JSONStringer stringer;
		try 
		{
			// pkt is a HashMap, so the top-level keys inside routesInfo come out in unspecified
			// order. departure and destination are LinkedHashMaps and keep name, lat, lon order.
			Map<String, Object> pkt = new HashMap<String, Object>();
			LinkedHashMap<String, String> departure = new LinkedHashMap<String, String>();
			// A null value here is written as JSON null by toJSONValue, not omitted.
			departure.put("name", strStName);
			departure.put("lat", strStlat);
			departure.put("lon", strStlon);
			LinkedHashMap<String, String> destination = new LinkedHashMap<String, String>();
			destination.put("name", strGoName);
			destination.put("lat", strGolat);
			destination.put("lon", strGolon);			
			pkt.put("departure", departure);
			pkt.put("destination", destination);
			pkt.put("predictionType", strType);
			
		    // Formats in the device's default time zone. The Z pattern writes the offset as a sign
		    // and four digits, for example +0900.
		    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			pkt.put("predictionTime", df.format(date));
			// Waypoints are optional; a null or empty list leaves wayPoints out of the JSON
			// entirely. Each waypoint becomes an object of numeric lon and lat, whereas departure
			// and destination coordinates are the strings taken from pathInfo.
			if(wayPoint != null && wayPoint.size() > 0) 
			{
				JSONObject obj = new JSONObject();
				JSONArray req = new JSONArray();
				for(int i = 0; i < wayPoint.size(); i++)
				{
					JSONObject reqObj = new JSONObject();
					reqObj.put("lon", wayPoint.get(i).getLongitude());
					reqObj.put("lat", wayPoint.get(i).getLatitude());
					req.put(reqObj);
				}
				obj.put("wayPoint", req);
				// A JSONObject, not a Map, so toJSONValue hands it to stringer.value in its final
				// branch.
				pkt.put("wayPoints", obj);
			}
			// The stringer is built only after the map is complete. The outer object wraps
			// everything under the single key routesInfo, giving
			// {"routesInfo":{"departure":{"name":...,"lat":...,"lon":...},...}}.
			stringer = new JSONStringer();
			stringer.object();
			stringer.key("routesInfo");
			toJSON(pkt, stringer);
			stringer.endObject();
		} 
		catch (JSONException e) {
			// A JSONException aborts before any network call is made.
			return null;
		}
		
		// The flag is true here and false in the form-based route calls; this body is JSON text
		// rather than a query-style string.
		return HttpConnect.getDownloadFromPostUrl(uri.toString(), stringer.toString(), true );
	}
	
	
	/**
	 * Worker-thread form of findTimeMachineCarPath, with identical URL and JSON. A JSONException
	 * ends the thread without calling the listener; otherwise the listener receives the Document,
	 * possibly null.
	 */
	public void findTimeMachineCarPath(final HashMap<String, String> pathInfo, final Date date, final ArrayList<TMapPoint> wayPoint,
			final FindTimeMachineCarPathListenerCallback findTimeMachineCarPathListener)
	{
		Thread postMessageThread = new Thread()
		{
			public void run()
			{				
				StringBuilder uri = new StringBuilder();
				uri.append( dataUrl );
				uri.append("routes/prediction?version=1");
			
				uri.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
				uri.append("&callback=application/xml");
				
				String strStName = null;
				String strStlat=null;
				String strStlon=null;
				String strGolat=null;
				String strGolon=null;
				String strGoName=null;
				String strType=null;
				for (Map.Entry<String, String> e : pathInfo.entrySet()) 
				{
					if( e.getKey().contains("rStName") ){
						strStName = e.getValue();
					}else if( e.getKey().contains("rStlat") ){
						strStlat = e.getValue();
					}else if( e.getKey().contains("rStlon") ){
						strStlon = e.getValue();
					}else if( e.getKey().contains("rGoName") ){
						strGoName = e.getValue();
					}else if( e.getKey().contains("rGolat") ){
						strGolat = e.getValue();
					}else if( e.getKey().contains("rGolon") ){
						strGolon = e.getValue();
					}else if( e.getKey().contains("type") ){
						strType = e.getValue();
					}
				}	
				
				JSONStringer stringer;
				try 
				{
					Map<String, Object> pkt = new HashMap<String, Object>();
					LinkedHashMap<String, String> departure = new LinkedHashMap<String, String>();
					departure.put("name", strStName);
					departure.put("lat", strStlat);
					departure.put("lon", strStlon);
					LinkedHashMap<String, String> destination = new LinkedHashMap<String, String>();
					destination.put("name", strGoName);
					destination.put("lat", strGolat);
					destination.put("lon", strGolon);			
					pkt.put("departure", departure);
					pkt.put("destination", destination);
					pkt.put("predictionType", strType);
					
				    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
					pkt.put("predictionTime", df.format(date));
					if(wayPoint != null && wayPoint.size() > 0) 
					{
						JSONObject obj = new JSONObject();
						JSONArray req = new JSONArray();
						for(int i = 0; i < wayPoint.size(); i++)
						{
							JSONObject reqObj = new JSONObject();
							reqObj.put("lon", wayPoint.get(i).getLongitude());
							reqObj.put("lat", wayPoint.get(i).getLatitude());
							req.put(reqObj);
						}
						obj.put("wayPoint", req);
						pkt.put("wayPoints", obj);
					}
					stringer = new JSONStringer();
					stringer.object();
					stringer.key("routesInfo");
					toJSON(pkt, stringer);
					stringer.endObject();
				} 
				catch (JSONException e) {
					return;
				}
 				// Reached only when the JSON was built, since a JSONException returns earlier.
 				Document doc = HttpConnect.getDownloadFromPostUrl(uri.toString(), stringer.toString(), true );
				findTimeMachineCarPathListener.onFindTimeMachineCarPath(doc);
			}
		};
		postMessageThread.start();
	}
	
	
	///////////////////////////////
	/// listener interface
	//////////////////////////////
    
    public interface CheckKeyResultListenerCallback {
		/**
		 * Receives "OK" on success, otherwise a server or exception message that can be null. It
		 * is invoked on the worker thread started by CheckApiKey or CheckBizAppId.
		 */
		void onCheckKeyResult( String szMessage );
	}
	public interface findReverseLabelCallBack{
		/**
		 * Receives the label built from the last poiInfo element, a default item when there was
		 * none, or null when the lookup threw.
		 */
		void onReverseLabelCallBack(TMapLabelInfo labelitem);
	}
	
	public interface ConvertGPSToAddressListenerCallback {
		 /**
		  * Receives the last fullAddress, or null when there was none or no Document.
		  */
		 void onConvertToGPSToAddress(String strAddress);
	}
	
	public interface reverseGeocodingListenerCallback {
		 /**
		  * Receives a filled or empty TMapAddressInfo, or null for a null Document.
		  */
		 void onReverseGeocoding(TMapAddressInfo addressInfo);
	}
	
	public interface FindAllPOIListenerCallback {
		 /**
		  * Both asynchronous findAllPOI overloads pass a list here that is never null, though it
		  * can be empty.
		  */
		 void onFindAllPOI(ArrayList<TMapPOIItem> poiItem);
	}
	
	public interface FindAddressPOIListenerCallback {
		 /**
		  * Can receive null for a null Document or an empty list when no poi came back.
		  */
		 void onFindAddressPOI(ArrayList<TMapPOIItem> poiItem);
	} 
	public interface FindTitlePOIListenerCallback {
		 /**
		  * Receives null only from the count overload when the Document is null; otherwise a
		  * possibly empty list.
		  */
		 void onFindTitlePOI(ArrayList<TMapPOIItem> poiItem);
	}
	public interface FindAroundNamePOIListenerCallback {
		 /**
		  * Every asynchronous around-name overload passes null here both for a null Document and
		  * for no matches.
		  */
		 void onFindAroundNamePOI(ArrayList<TMapPOIItem> poiItem);
	}
    public interface BizCategoryListenerCallback {
		 /**
		  * Receives a possibly empty list, never null.
		  */
		 void onGetBizCategory(ArrayList<BizCategory> bizCategoryItem);
	}
    public interface FindPathDataListenerCallback {
		 /**
		  * Receives a polyline that can hold no points.
		  */
		 void onFindPathData( TMapPolyLine polyline );   
	} 
    public interface FindPathDataAllListenerCallback { 
    	/**
    	 * Receives the raw route Document, possibly null, from findPathDataAll and
    	 * findPathDataAllType.
    	 */
    	void onFindPathDataAll( Document doc );
	}
    
    public interface FindAroundKeywordPOIListenerCallback { 
    	/**
    	 * Receives a possibly empty list, never null.
    	 */
    	void onFindAroundKeywordPOI( ArrayList<TMapPOIItem> poiItem );
	}
   
    
    public interface FindTimeMachineCarPathListenerCallback{
    	/**
    	 * Receives the prediction Document, possibly null.
    	 */
    	void onFindTimeMachineCarPath(Document doc);
    }
    
	/**
	 * 경로 선분의 종류
	 */
	public enum TMapPathType
	{
		/**
		 * 자동차
		 */
		CAR_PATH,
		/**
		 * 도보
		 */
		PEDESTRIAN_PATH,
		/**
		 * 자전거
		 */
		BICYCLE_PATH,
	}
	
	/**
	 * Writes a map as one JSON object. Each key goes through String.valueOf, so a null key becomes
	 * "null", and each value goes through toJSONValue, which recurses into nested maps,
	 * collections and arrays. Entry order follows the map's iterator.
	 */
	private void toJSON(Map<?, ?> map, JSONStringer stringer)
		    throws JSONException {
		stringer.object();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
		      stringer.key(String.valueOf(entry.getKey()));
		      toJSONValue(entry.getValue(), stringer);
		}
		stringer.endObject();
	}
	
	/**
	 * Dispatches on the runtime type in a fixed order: null, Collection, Map, array, and then
	 * everything else through stringer.value. A class that is both a Collection and a Map is
	 * written as an array, because Collection is tested first.
	 */
	private void toJSONValue(Object value, JSONStringer stringer) throws JSONException 
	{
		if (value == null) 
		{
		     stringer.value(null);
		} 
		else if (value instanceof Collection) 
		{
		     toJSON((Collection<?>) value, stringer);
		} 
		else if (value instanceof Map) 
		{
		     toJSON((Map<?, ?>) value, stringer);
		} 
		else if (value.getClass().isArray()) 
		{
		     // Primitive arrays need their own loops, because casting them to Object[] throws
		     // ClassCastException.
		     if (value.getClass().getComponentType().isPrimitive()) 
		     {
		    	 stringer.array();
		    	 if (value instanceof byte[]) 
		    	 {
		    	           for (byte element : (byte[]) value) 
		    	           {
		    	        	   // Java overload resolution sends byte, short, int and char elements
		    	        	   // to JSONStringer's long overload and float to its double overload,
		    	        	   // so a char such as 'A' is written as the number 65.
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof short[]) 
		    	 {
		    	           for (short element : (short[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof int[]) 
		    	 {
		    	           for (int element : (int[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof float[]) 
		    	 {
		    	           for (float element : (float[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof double[]) 
		    	 {
		    	           for (double element : (double[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof char[]) 
		    	 {
		    	           for (char element : (char[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 } 
		    	 else if (value instanceof boolean[]) 
		    	 {
		    	           for (boolean element : (boolean[]) value) 
		    	           {
		    	        	   stringer.value(element);
		    	           }
		    	 }
		    	 stringer.endArray();
		     } 
		     else 
		     {
		    	 // Object arrays recurse element by element, so maps and arrays nested inside them
		    	 // are expanded as well.
		    	 toJSON((Object[]) value, stringer);
		     }
		} 
		else 
		{
		     // Strings, boxed numbers, booleans and the waypoint JSONObject all end up here.
		     stringer.value(value);
		}
	}
	
	/**
	 * Writes an object array as a JSON array, delegating each element to toJSONValue.
	 */
	private void toJSON(Object[] array, JSONStringer stringer) throws JSONException 
	{
		stringer.array();
		for (Object value : array) 
		{
			toJSONValue(value, stringer);
		}
		stringer.endArray();
	}
	
	/**
	 * Collection counterpart of the array writer; element order follows the collection's iterator.
	 */
	private void toJSON(Collection<?> collection, JSONStringer stringer) throws JSONException 
	{
		stringer.array();
		for (Object value : collection) 
		{
			toJSONValue(value, stringer);
		}
		stringer.endArray();
	}
}
