package com.cysanix.Tmap;

/**
 * Geocoding result holder; all values, coordinates and match flags included, are Strings, so
 * callers parse them.
 */
public class TMapGeocodingInfo
{
	public String strAdminDong;				//법정동
	
	public String strCity_do;				//시/도
	public String strGu_gun;				//구군
	public String strLegalDong;				//법정리
	public String strBunji;					//번지
	
	public String strLatitude;				//위도
	public String strLongitude;				//경도
	public String strMatchFlag;				//매칭 결과
	
	public String strNewLatitude;			//매칭에 의해 결과된 위도
	public String strNewLongitude;			//매칭에 의해 결과된 경도
	public String strNewRoadName;			//매칭에 의해 결과된 도로명
	public String strNewMatchFlag;			//매칭정확도[00~99], 매칭률이 50이하인경우 unmatched.유사주소 반환미지원
	public String strNewBuildingIndex;		//건물번호
	public String strNewBuildingName;		//건물명
	public String strNewBuildngCateName;	//건물분류
};
