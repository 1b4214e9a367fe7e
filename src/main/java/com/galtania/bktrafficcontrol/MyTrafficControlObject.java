/*
 * Holds the fields of one traffic-control record, mirroring the columns MySQLiteHelper defines:
 * the timestamp, year, month and day, type text and numeric code. It is set in the constructor and
 * read through getters.
 */
package com.galtania.bktrafficcontrol;

public class MyTrafficControlObject{
	private long timeinmillis;
	private int year;
	private int month;
	private int day;
	private String tctype;
	private int tccode;
	
	public MyTrafficControlObject(){}
	
	/**
	 * Stores the values as given; nothing is checked or derived.
	 */
	public MyTrafficControlObject(long timeinmillis, int year, int month, int day, String tctype, int tccode){
		this.timeinmillis = timeinmillis;
		this.year = year;
		this.month = month;
		this.day = day;
		this.tctype = tctype;
		this.tccode = tccode;
	}
	
	public long getTimeInMillis(){
		return this.timeinmillis;
	}
	
	public int getYear(){
		return year;
	}
	
	public int getMonth(){
		return month;
	}
	
	public int getDay(){
		return day;
	}
	
	public String getTCType(){
		return tctype;
	}
	
	public int getTCCode(){
		return tccode;
	}
}
