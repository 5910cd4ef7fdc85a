package com.cysanix.Tmap;

/**
 * All fields are Strings; callers parse the coordinates themselves.
 */
public class TMapLabelInfo
{
	public String id;			//고유 고유값 (화면 좌표의 경우  uniqueID, autoPositionID 등)
	public String labelLat;		//상세경로 중 경로라벨의 중심점에 대한 위도
	public String labelLon;		//상세경로 중 경로라벨의 중심점에 대한 경도
	public String labelName;	//상세경로 중 경로라벨의 문자열
};
