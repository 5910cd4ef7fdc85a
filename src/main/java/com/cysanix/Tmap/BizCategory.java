/*
 * Holds one three-level business category: an upper, a middle and a lower level, each stored as a
 * code and a name, with a setter and a getter for each field.
 */
package com.cysanix.Tmap;

public class BizCategory
{
	/**
	 * All six fields are public and start as null, and nothing links a code to its name, so
	 * setting one leaves the other unchanged.
	 */
	public String	upperBizCode, upperBizName, middleBizCode, middleBizName, lowerBizCode, lowerBizName;				
	public       void setUpperBizCode  (String bizCode){this.upperBizCode = bizCode;}
	public       String getupperBizCode(){return this.upperBizCode;}
	public       void setUpperBizName(String upperBizName){this.upperBizName  = upperBizName;}
	public       String getUpperBizName() {return upperBizName;}
    
	public       void setMiddleBizCode(String middleBizCode){this.middleBizCode  = middleBizCode;}
	public String getMiddleBizCode(){return middleBizCode;}
	public       void setMiddleBizName(String middleBizName){this.middleBizName  = middleBizName;}
	public String getMiddleBizName(){return middleBizName;}	
	
    public       void setLowerBizCode(String lowerBizCode){this.lowerBizCode = lowerBizCode;}                
    public       String getLowerBizCode(){return lowerBizCode;}
	public       void setLowerBizName(String lowerBizName) {this.lowerBizName = lowerBizName;}
	public       String getLowerBizName() {return lowerBizName;}

}
