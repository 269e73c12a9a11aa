/*
 * Holds a numeric ID and three strings (uom id, version and name) in public fields set by the
 * constructor.
 */
package com.alterel.globalartworld;

public class ProjectUOM{
	public int ID;
	public String uom_id;
	public String uom_version;
	public String uom_name;
	
	public ProjectUOM(int id, String UOMID, String version, String UOMSTRING){
		this.ID = id;
		this.uom_id = UOMID;
		this.uom_version = version;
		this.uom_name = UOMSTRING;
	}
}
