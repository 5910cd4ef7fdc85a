package com.zennerix.daebakcoupon.ysk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop record that round-trips through JSON using the same keys as its field names; the C fields
 * hold Chinese text and the T fields hold traditional Chinese.
 */
public class Shop implements Serializable{
	/**
	 * Fixed so serialized Shop objects stay readable after the class changes; change it only to
	 * deliberately break older serialized data.
	 */
	private static final long serialVersionUID = -3385207761349413827L;
	
	private int no;
	private int type;
	private String addK;	// 한국주소	
	private String nameC;	// 중국어이름
	private String nameT;	// 번체이름
	/**
	 * Coordinates are kept as strings exactly as received, so no numeric parsing or range check
	 * happens here.
	 */
	private String lon;		// 경도
	private String lat;		// 위도
	private String nameK;	// 한국이름
	private String addC;	// 중국주소
	private String addT;	// 번체주소
	private String tel;		// 전화번호
	private String hourC;	// 중국어 영업시간
	private String hourT;	// 번체 영업시간
	private String etcC;	// 중국어 기타
	private String etcT;	// 번체 기타
	private String detailC; // 중국어 세부타입
	private String detailT; // 번체 세부타입
	private String priceC; 	// 중국어 가격
	private String priceT; 	// 번체 가격
	private String companyC;// 중국어 에이전시 이름
	private String companyT;// 번체 에이전시 이름
	
	/**
	 * Returned by every String getter in place of null, so callers never have to null-check a Shop
	 * field.
	 */
	public static final String NO_ITEM = "";
	
	public Shop() {
		
	}
	/**
	 * A malformed object never makes this constructor throw; fields after a missing "no" or "type"
	 * stay at their defaults.
	 */
	public Shop(JSONObject obj) {
		fromJSON(obj);
	}
	
	/**
	 * Null fields are passed to put, which in org.json removes the key rather than storing JSON
	 * null, so a reader sees those keys as absent.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		
		try {
			json.put("no", no);
			json.put("type", type);
			json.put("addK", addK);
			json.put("nameC", nameC);
			json.put("nameT", nameT);
			json.put("lat", lat);
			json.put("lon", lon);
			json.put("nameK", nameK);
			json.put("addC", addC);
			json.put("addT", addT);
			json.put("tel", tel);
			json.put("hourC", hourC);
			json.put("hourT", hourT);
			json.put("etcC", etcC);
			json.put("etcT", etcT);
			json.put("detailC", detailC);
			json.put("detailT", detailT);
			json.put("priceC", priceC);
			json.put("priceT", priceT);
			json.put("companyC", companyC);
			json.put("companyT", companyT);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * "no" and "type" are read first and are the only required keys: if either is missing or not
	 * numeric, the JSONException skips every string field after it. A missing string key, by
	 * contrast, yields "" via jsonNullCheck.
	 */
	private void fromJSON(JSONObject obj) {
		try {
			setNo(obj.getInt("no"));
			setType(obj.getInt("type"));
			setAddK(jsonNullCheck(obj,"addK"));
			setNameC(jsonNullCheck(obj,"nameC"));
			setNameT(jsonNullCheck(obj,"nameT"));
			setLat(jsonNullCheck(obj,"lat"));
			setLon(jsonNullCheck(obj,"lon"));
			setNameK(jsonNullCheck(obj,"nameK"));
			setAddC(jsonNullCheck(obj,"addC"));
			setAddT(jsonNullCheck(obj,"addT"));
			setTel(jsonNullCheck(obj,"tel"));
			setHourC(jsonNullCheck(obj,"hourC"));
			setHourT(jsonNullCheck(obj,"hourT"));
			setEtcC(jsonNullCheck(obj,"etcC"));
			setEtcT(jsonNullCheck(obj,"etcT"));
			setDetailC(jsonNullCheck(obj,"detailC"));
			setDetailT(jsonNullCheck(obj,"detailT"));
			setPriceC(jsonNullCheck(obj,"priceC"));
			setPriceT(jsonNullCheck(obj,"priceT"));
			setCompanyC(jsonNullCheck(obj,"companyC"));
			setCompanyT(jsonNullCheck(obj,"companyT"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns a missing key, or any lookup failure, into "" so the string setters never receive an
	 * exception. Example: {"tel":null} or no "tel" key both give tel = "".
	 */
	public String jsonNullCheck(JSONObject obj, String Key) {
		String result = "";
		try {
			// isNull is true for a missing key and for JSON null, which getString would turn into "null".
			result = obj.isNull(Key)?"":obj.getString(Key);
		}
		catch (Exception e) {
			result="";
		}
		return result;
	}

	/**
	 * @return the no
	 */
	public int getNo() {
		return no;
	}
	/**
	 * @param no the no to set
	 */
	public void setNo(int no) {
		this.no = no;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the addK
	 */
	public String getAddK() {
		// Setters store null as given; the conversion to NO_ITEM happens only on read, so the raw
		// field may still be null.
		if(addK == null)
			return NO_ITEM;
		return addK;
	}
	/**
	 * @param addK the addK to set
	 */
	public void setAddK(String addK) {
		this.addK = addK;
	}
	/**
	 * @return the nameC
	 */
	public String getNameC() {
		if(nameC == null)
			return NO_ITEM;
		return nameC;
	}
	/**
	 * @param nameC the nameC to set
	 */
	public void setNameC(String nameC) {
		this.nameC = nameC;
	}
	/**
	 * @return the nameT
	 */
	public String getNameT() {
		if(nameT == null)
			return NO_ITEM;
		return nameT;
	}
	/**
	 * @param nameT the nameT to set
	 */
	public void setNameT(String nameT) {
		this.nameT = nameT;
	}
	/**
	 * @return the lat
	 */
	public String getLat() {
		if(lat == null)
			return NO_ITEM;
		return lat;
	}
	/**
	 * @param lat the lat to set
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		if(lon == null)
			return NO_ITEM;
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	/**
	 * @return the nameK
	 */
	public String getNameK() {
		if(nameK == null)
			return NO_ITEM;
		return nameK;
	}
	/**
	 * @param nameK the nameK to set
	 */
	public void setNameK(String nameK) {
		this.nameK = nameK;
	}
	/**
	 * @return the addC
	 */
	public String getAddC() {
		if(addC == null)
			return NO_ITEM;
		return addC;
	}
	/**
	 * @param addC the addC to set
	 */
	public void setAddC(String addC) {
		this.addC = addC;
	}
	/**
	 * @return the addT
	 */
	public String getAddT() {
		if(addT == null)
			return NO_ITEM;
		return addT;
	}
	/**
	 * @param addT the addT to set
	 */
	public void setAddT(String addT) {
		this.addT = addT;
	}
	/**
	 * @return the tel
	 */
	public String getTel() {
		if(tel == null)
			return NO_ITEM;
		return tel;
	}
	/**
	 * @param tel the tel to set
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}
	/**
	 * @return the hourC
	 */
	public String getHourC() {
		if(hourC == null)
			return NO_ITEM;
		return hourC;
	}
	/**
	 * @param hourC the hourC to set
	 */
	public void setHourC(String hourC) {
		this.hourC = hourC;
	}
	/**
	 * @return the hourT
	 */
	public String getHourT() {
		if(hourT == null)
			return NO_ITEM;
		return hourT;
	}
	/**
	 * @param hourT the hourT to set
	 */
	public void setHourT(String hourT) {
		this.hourT = hourT;
	}
	/**
	 * @return the etcC
	 */
	public String getEtcC() {
		if(etcC == null)
			return NO_ITEM;
		return etcC;
	}
	/**
	 * @param etcC the etcC to set
	 */
	public void setEtcC(String etcC) {
		this.etcC = etcC;
	}
	/**
	 * @return the etcT
	 */
	public String getEtcT() {
		if(etcT == null)
			return NO_ITEM;
		return etcT;
	}
	/**
	 * @param etcT the etcT to set
	 */
	public void setEtcT(String etcT) {
		this.etcT = etcT;
	}
	/**
	 * @return the detailC
	 */
	public String getDetailC() {
		if(detailC == null)
			return NO_ITEM;
		return detailC;
	}
	/**
	 * @param detailC the detailC to set
	 */
	public void setDetailC(String detailC) {
		this.detailC = detailC;
	}
	/**
	 * @return the detailT
	 */
	public String getDetailT() {
		if(detailT == null)
			return NO_ITEM;
		return detailT;
	}
	/**
	 * @param detailT the detailT to set
	 */
	public void setDetailT(String detailT) {
		this.detailT = detailT;
	}
	/**
	 * @return the priceC
	 */
	public String getPriceC() {
		if(priceC == null)
			return NO_ITEM;
		return priceC;
	}
	/**
	 * @param priceC the priceC to set
	 */
	public void setPriceC(String priceC) {
		this.priceC = priceC;
	}
	/**
	 * @return the priceT
	 */
	public String getPriceT() {
		if(priceT == null)
			return NO_ITEM;
		return priceT;
	}
	/**
	 * @param priceT the priceT to set
	 */
	public void setPriceT(String priceT) {
		this.priceT = priceT;
	}
	/**
	 * @return the companyC
	 */
	public String getCompanyC() {
		if(companyC == null)
			return NO_ITEM;
		return companyC;
	}
	/**
	 * @param companyC the companyC to set
	 */
	public void setCompanyC(String companyC) {
		this.companyC = companyC;
	}
	/**
	 * @return the companyT
	 */
	public String getCompanyT() {
		if(companyT == null)
			return NO_ITEM;
		return companyT;
	}
	/**
	 * @param companyT the companyT to set
	 */
	public void setCompanyT(String companyT) {
		this.companyT = companyT;
	}
	
}
