/*
 * Holds two ints and five strings, set once in the constructor and read through getters. There are
 * no setters, so an instance does not change after it is built.
 */
package com.alterel.globalartworld;

public class RtiInfo {

	private int rtiid;
	private int rti_upload;
	private String rti_route;
	/**
	 * The date is kept as a raw string; it is neither parsed nor checked here.
	 */
	private String rti_date;
	private String rti_path;
	private String rti_customer;
	private String rti_driver;

	public RtiInfo(int rid, int rupload, String rroute, String rdate,String rpath, String rcustomer, String rdriver)
	{
		this.rtiid = rid;
		this.rti_upload = rupload;
		this.rti_route = rroute;
		this.rti_date = rdate;
		this.rti_path = rpath;
		this.rti_customer = rcustomer;
		this.rti_driver = rdriver;
	}

	public int getRtiid(){
		return this.rtiid;
	}

	public int getRtiUpload(){
		return this.rti_upload;
	}

	public String getRtiRoute(){
		return this.rti_route;
	}

	public String getRtiDate(){
		return this.rti_date;
	}
	
	public String getRtiPath(){
		return this.rti_path;
	}

	public String getRtiCustomer(){
		return this.rti_customer;
	}
	
	public String getRtiDriver(){
		return this.rti_driver;
	}


}
