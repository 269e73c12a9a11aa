/*
 * Holds one message search result. It combines the message's own fields with the name, creation
 * date, type and id of its project, so a result row can show both without a second lookup.
 */
package com.alterel.globalartworld;

public class ProjectChatSearchMessage {

	public int cmsg_id,cmsg_cloudid,cmsg_groups_code,cmsg_msg2msg,cmsg_readed,cmsg_noti_num,cproject_id;
	public String cmsg_sender_code,cproject_create_date,cmsg_version,cmsg_body,cmsg_sender_name,cmsg_receiver_code,cmsg_create_datetime,cmsg_accept_datetime,cmsg_status,cmsg_type,cmsg_project_type,cmsg_media_type,cproject_type,cproject_name;

	
	/**
	 * Two similar parameters map to different fields: projectType goes to cmsg_project_type and
	 * ProjectType goes to cproject_type. ProjectTitle fills cproject_name.
	 */
	public ProjectChatSearchMessage(int msg_id,int cloudid,String sender_code,String sender_name,String version,String msg,int project_groups_code,String receiver_code,String msg_create_datetime,String msg_accept_datetime,int msg2msg,String msg_status,String msgType,int msgReaded,String mediaType,String projectType,int noti_num,String ProjectTitle,String ProjectDate,String ProjectType,int ProjectID)
	{
		
	cmsg_id=msg_id;
	cmsg_cloudid=cloudid;
	cmsg_sender_code=sender_code;
	cmsg_sender_name=sender_name;
	cmsg_version=version;
	cmsg_body=msg;
	cmsg_groups_code=project_groups_code;
	cmsg_receiver_code=receiver_code;
	cmsg_create_datetime=msg_create_datetime;
	cmsg_accept_datetime=msg_accept_datetime;
	cmsg_msg2msg=msg2msg;
	cmsg_status=msg_status;
	cmsg_type=msgType;
	cmsg_readed=msgReaded;
	cmsg_project_type=projectType;
	cmsg_media_type=mediaType;
	cmsg_noti_num=noti_num;
	cproject_name=ProjectTitle;
	cproject_create_date=ProjectDate;
	cproject_type=ProjectType;
	cproject_id=ProjectID;
	
	}
	
}
