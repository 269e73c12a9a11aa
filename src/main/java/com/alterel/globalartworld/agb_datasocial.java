/*
 * Holds four public values, an id and three strings, set once by the constructor.
 */
package com.alterel.globalartworld;

public class agb_datasocial {

	public int cs_id;
	public String cs_name;
	public String cs_iconname;
	public String cs_link;
	
	public agb_datasocial(int s_id,String s_name,String s_iconname,String s_link) {
		cs_id =s_id;
		cs_name =s_name;
		cs_iconname =s_iconname;
		cs_link =s_link;
	}
}
