package com.alterel.globalartworld;

/**
 * One announcement (push notification message). Values are stored as given.
 */
public class agb_pndata {

	public int pn_id;
	public String pn_username;
	public String pn_title;
	public String pn_message;
	public String pn_time;

	public agb_pndata(int pn_id, String pn_username, String pn_title, String pn_message, String pn_time) {
		this.pn_id = pn_id;
		this.pn_username = pn_username;
		this.pn_title = pn_title;
		this.pn_message = pn_message;
		this.pn_time = pn_time;
	}
}
