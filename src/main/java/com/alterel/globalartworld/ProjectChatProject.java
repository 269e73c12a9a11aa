/*
 * Holds one project record for chat screens: its identifiers, title and description, start and end
 * dates, address, map position and radius, creator, status, version, type and count of new
 * notifications.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;

public class ProjectChatProject
{
	/**
	 * The dates are kept as plain strings and are not parsed here.
	 */
	public String createDateTime,ProjectPeriodStart,ProjectPeriodEnd,ProjectTitle,ProjectDescription,ProjectAddress,projectCreator,projectVersion,projectType;
	public double ProjectMradius,ProjectMLog,ProjectMLat;
	public int ProjectNoti_num,project_local_id,projectid;
	public ArrayList fileAttach;
	public String projectStatus;
	public ArrayList<String> groups_member;

	/**
	 * Copies each argument into its field. fileAttach and groups_member are not set here, so they
	 * stay null unless assigned after construction.
	 */
	public ProjectChatProject(int ProjectLocalID,int ProjectIDn,String ProjectTitleName,String ProjectDesc,String ProjectStartDate,String ProjectEndDate,String ProjectCreateDateTime,String ProjectAddr,
							  double ProjectmLog,double ProjectmLat,String ProjectCreator,double ProjectRadius,String ProjectStatus_in,String ProjectVersion_in,String ProjectType_in,int totol_new_noti)
	{
		this.createDateTime=ProjectCreateDateTime;
		this.ProjectPeriodStart=ProjectStartDate;
		this.ProjectPeriodEnd=ProjectEndDate;
		this.projectid=ProjectIDn;
		this.ProjectTitle=ProjectTitleName;
		this.ProjectDescription=ProjectDesc;
		this.ProjectMLog=ProjectmLog;
		this.ProjectMLat=ProjectmLat;
		this.ProjectAddress=ProjectAddr;
		this.projectCreator=ProjectCreator;
		this.ProjectMradius=ProjectRadius;
		this.projectStatus=ProjectStatus_in;
		this.projectVersion=ProjectVersion_in;
		this.project_local_id=ProjectLocalID;
		this.projectType=ProjectType_in;
		this.ProjectNoti_num=totol_new_noti;
	}


}
