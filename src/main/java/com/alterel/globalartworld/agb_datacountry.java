/*
 * Holds one country-and-language entry: identifying values, a language name, many text fields and
 * the list of languages the country supports. agb_countryselect filters and sorts these entries,
 * saves one as JSON through Gson, and matches choices on ust_country_code and ust_language_text.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;
import java.util.Arrays;

public class agb_datacountry{

	public int ust_id;
	public double ust_version;
    public String ust_code;

    public String ust_name;
    /**
     * Compared for exact equality with entries of ust_supported_language, so the spellings must
     * match character for character.
     */
    public String ust_language_text;

    public String ust_website_link;
    public String ust_country_code;
    /**
     * Replaced by the constructor; agb_countryselect reads its first element and sorts it in
     * place.
     */
    public ArrayList<String> ust_supported_language = new ArrayList<String>();

    public int  ust_gpoint_enable;
    public String ust_email, ust_loginnow, ust_home;
    public String ust_gpoint;
    public String ust_activities;
    public String ust_gallery;
    public String ust_staff_login, ust_promo, ust_aboutus, ust_news, ust_handbook, ust_retailers, ust_findacentre;
    public String ust_enquiries, ust_socialconnect, ust_announcement, ust_contactus;
    public String ust_changecountry, ust_changelanguage, ust_logout;

	public agb_datacountry(int ust_id, double ust_version, String ust_code, String ust_name, String ust_language_text,
						   String ust_website_link, String ust_country_code, int  ust_gpoint_enable,
                           String ust_email, String ust_loginnow, String ust_home, String ust_gpoint, String ust_activities,
                           String ust_gallery, String ust_staff_login, String ust_promo, String ust_aboutus, String ust_news,
                           String ust_handbook, String ust_retailers, String ust_findacentre, String ust_enquiries, String ust_socialconnect,
                           String ust_announcement, String ust_contactus, String ust_changecountry, String ust_changelanguage,
                           String ust_logout, String supported_lang) {
		this.ust_id = ust_id;
        this.ust_version = ust_version;
        this.ust_code = ust_code;

        this.ust_name = ust_name;
        this.ust_language_text = ust_language_text;

        this.ust_website_link = ust_website_link;
        this.ust_country_code = ust_country_code;

        this.ust_gpoint_enable = ust_gpoint_enable;
        this.ust_email = ust_email;
        this.ust_loginnow = ust_loginnow;
        this.ust_home = ust_home;
        this.ust_gpoint = ust_gpoint;
        this.ust_activities = ust_activities;
        this.ust_gallery = ust_gallery;
        this.ust_staff_login = ust_staff_login;
        this.ust_promo = ust_promo;
        this.ust_aboutus = ust_aboutus;
        this.ust_news = ust_news;
        this.ust_handbook = ust_handbook;
        this.ust_retailers = ust_retailers;
        this.ust_findacentre = ust_findacentre;
        this.ust_enquiries = ust_enquiries;
        this.ust_socialconnect = ust_socialconnect;
        this.ust_announcement = ust_announcement;
        this.ust_contactus = ust_contactus;
        this.ust_changecountry = ust_changecountry;
        this.ust_changelanguage = ust_changelanguage;
        this.ust_logout = ust_logout;

        // Splits on commas without trimming: "English,Chinese" gives ["English","Chinese"], while
        // "English, Chinese" gives ["English"," Chinese"], whose second item equals no
        // ust_language_text of "Chinese". Copying into a new ArrayList makes the list resizable,
        // unlike the fixed-size list Arrays.asList returns.
        ust_supported_language = new ArrayList<>(Arrays.asList(supported_lang.split(",")));
	}
}
