/*
 * Pairs two agb_data records and two integer positions under one id and country.
 */
package com.alterel.globalartworld;

public class agb_dataretailer {

	public int gba_retailer_layout_id;
	/**
	 * Not set by the constructor, so it stays null unless assigned later.
	 */
	public String gba_code;

	public String gba_country;

	public int gba_retailer_position4A;
	public int gba_retailer_position4B;

	public agb_data gba_retailer_full_a;
	public agb_data gba_retailer_full_b;

	/**
	 * agba_id is stored as gba_retailer_layout_id, and both agb_data records are kept by
	 * reference.
	 */
	public agb_dataretailer(int agba_id, String agba_country,int gba_retailer_position4A, int gba_retailer_position4B,
			agb_data gba_retailer_full_a, agb_data gba_retailer_full_b) {
		gba_retailer_layout_id = agba_id;
        gba_country = agba_country;

        this.gba_retailer_position4A = gba_retailer_position4A;
        this.gba_retailer_position4B = gba_retailer_position4B;

        this.gba_retailer_full_a = gba_retailer_full_a;
        this.gba_retailer_full_b = gba_retailer_full_b;
	}



}
