package com.cysanix.Tmap;

/**
 * Plain holder of address fields; every value, the distance included, is a String.
 */
public class TMapAddressInfo
{
	public String strCity_do;			//시/도
	public String strGu_gun;			//구
	public String strLegalDong;			//법정동
	public String strLegalDongCode;		//법정동코드
	public String strRi;				//리
	public String strBunji;				//번/지
	public String strFullAddress;		//full주소
	public String strRoadName;			//도로명
	public String strRoadCode;			//도로명코드
	public String strBuildingName;		//건물명
	public String strBuildingIndex;		//건물번호,
	public String strMappingDistance;	//좌표에서 주소까지의 거리, m
	public String strAddressType;		//주소타입
};
