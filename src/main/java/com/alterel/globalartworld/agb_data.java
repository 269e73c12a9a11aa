/*
 * Holds one record of the values passed to its constructor in public fields, with no logic beyond
 * copying them; agb_dataretailer carries two of these.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;

public class agb_data{

	public int gba_id;
	public String gba_code;
	public double gba_version;

	public String gba_title;
	public String gba_description;

	public String gba_country, gba_country_name;
	public String gba_categories;

	public String gba_update_date;

	public String gba_locate_latitude;
	public String gba_locate_longitude;

	public String gba_creator;
    public int gba_live_status;

	public String gba_live_startdate;
	public String gba_live_enddate;

	public String gba_create_date;
	public String gba_outline;

	public ArrayList<agb_datacontent> contentAttach;

	public String gba_country_code;

	/**
	 * The parameter order differs from the field order: agba_update_date comes after
	 * agba_create_date, and agba_country_code comes just before the content list, so callers must
	 * match arguments by position against this signature. Contents is stored by reference, so
	 * later changes to the caller's list show through contentAttach.
	 */
	public agb_data(int agba_id, String agba_code, double agba_version,
			String agba_title, String agba_description, String agba_country, String agba_country_name,
			String agba_categories,
			String agba_locate_latitude, String agba_locate_longitude,
			String agba_creator, int agba_live_status, String agba_live_sdate,
			String agba_live_edate, String agba_create_date,
			String agba_update_date, String agba_outline, String agba_country_code,
			ArrayList<agb_datacontent> Contents) {

        gba_id = agba_id;
        gba_code = agba_code;
        gba_version = agba_version;

        gba_title = agba_title;
        gba_description = agba_description;

        gba_country = agba_country;
        gba_country_name = agba_country_name;

        gba_categories = agba_categories;

        gba_update_date = agba_update_date;

        gba_locate_latitude = agba_locate_latitude;
        gba_locate_longitude = agba_locate_longitude;

        gba_creator = agba_creator;
        gba_live_status = agba_live_status;

        gba_live_startdate = agba_live_sdate;
        gba_live_enddate = agba_live_edate;

        gba_create_date = agba_create_date;
        gba_outline = agba_outline;

        contentAttach = Contents;

        gba_country_code = agba_country_code;
	}
}
