package com.alterel.globalartworld;

/**
 * One row of the right menu: rm_id tells the row's action, text is its label and extra a second,
 * smaller label (such as the current country).
 */
public class agb_rightmenu_data {

	public int rm_id;
	public String rm_text;
	public String rm_extra;

	public agb_rightmenu_data(int rm_id, String text, String extra) {
		this.rm_id = rm_id;
		rm_text = text;
		rm_extra = extra;
	}
}
