/*
 * Holds one file attachment as public mutable fields: local and cloud ids, the local and cloud
 * message ids it links to, and its name, type, status, version and timestamps.
 */
package com.alterel.globalartworld;

public class ProjectAttachment 
{
	public int cath_id;
	public int cath_cloudid;
	public int cath_cloud_link_id;
	public int cath_link_id;
	public String cath_name;
	public String cath_type;
	public String cath_status;
	public String cath_create_datetime;
	public String cath_accept_datetime;
	public String cath_version;
	
	/**
	 * Parameter order differs from field order: version comes third, and the message ids map to
	 * cath_link_id and cath_cloud_link_id. The last four are all Strings, so swapping them
	 * compiles silently.
	 */
	public ProjectAttachment(int in_cath_id,
								int in_cath_cloudid,
								String in_cath_version,
								int in_cath_link_msgid,
								int in_cath_link_cloudmsgid,
								String in_cath_create_datetime,
								String in_cath_accept_datetime,
								String in_cath_status,
								String in_cath_type,
								String in_cath_name)
	{
		cath_id = in_cath_id;
		cath_cloudid = in_cath_cloudid;  
		cath_cloud_link_id = in_cath_link_cloudmsgid;
		cath_link_id = in_cath_link_msgid;
		cath_type = in_cath_type;
		cath_status = in_cath_status;
		cath_create_datetime = in_cath_create_datetime;
		cath_accept_datetime = in_cath_accept_datetime;
		cath_version = in_cath_version;
		cath_name = in_cath_name;
	}
}
