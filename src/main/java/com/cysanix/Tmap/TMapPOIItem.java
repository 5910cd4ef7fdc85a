package com.cysanix.Tmap;

/**
 * One POI search result; every value is the text of the element of the same name.
 */
public class TMapPOIItem
{
	public String id, name, telNo;
	/**
	 * Coordinates are kept as the text received and are not parsed to numbers.
	 */
	public String frontLat, frontLon, noorLat, noorLon;
	public String upperAddrName, middleAddrName, lowerAddrName, detailAddrName, firstNo, secondNo;
	public String roadName, buildingNo1, buildingNo2;
	public String upperBizName, middleBizName, lowerBizName;
	public String rpFlag, parkFlag, detailInfoFlag, merchanFlag;
	public String desc, distance, radius;
}
