/*
 * Holds one analytics event record as plain fields, with a getter and setter pair for each;
 * nothing is validated, converted or computed.
 */
package com.code.ecatalog.database.models;

public class AnalyticsModel {

	private int mobile_id;
	
	/**
	 * Starts as an empty string, like the other String fields here, so its getter returns ""
	 * rather than null until a setter stores something else; the int fields start at 0.
	 */
	private String type="";
	
	private String event_name="";
	
	private int fk_web_id;
	
	private String mobile_dtm="";
	
	private String lat_lang="";
	
	/* Getters-setters for Mobile ID */
	public int getMobileId(){
		return mobile_id;
	}
	
	public void setMobileId(int mobile_id){
		this.mobile_id=mobile_id;
	}
	
	/* Getters-setters for type */
	public String getType(){
		return type;
	}
	
	public void setType(String type){
		this.type=type;
	}
	
	/* Getters-setters for event_name */
	public String getEventName(){
		return event_name;
	}
	
	public void setEventName(String event_name){
		this.event_name=event_name;
	}
	
	/* Getters-setters for  fk_web_id */
	public int getFkWebId(){
		return fk_web_id;
	}
	
	public void setFkWebId(int fk_web_id){
		this.fk_web_id=fk_web_id;
	}
	
	/* Getters-setters for mobile_dtm */
	public String getMobileDtm(){
		return mobile_dtm;
	}
	
	public void setMobileDtm(String mobile_dtm){
		this.mobile_dtm=mobile_dtm;
	}
	
	/* Getters-setters for lat_lang */
	public String getLatLang(){
		return lat_lang;
	}
	
	public void setLatLang(String lat_lang){
		this.lat_lang=lat_lang;
	}
}
