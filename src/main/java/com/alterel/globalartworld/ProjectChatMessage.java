/*
 * Holds one chat message as public mutable fields, together with its attachments.
 * ProjectChatAdapter reads the sender code, media type and body to summarise a project's last
 * message, and matches the sender code against the logged-in user's code.
 */
package com.alterel.globalartworld;

import java.util.ArrayList;

public class ProjectChatMessage 
{
	/**
	 * Stores the list passed to the constructor itself, so the caller and this message share it.
	 */
	public ArrayList<ProjectAttachment> fileAttach;
	public int cmsg_id;  
	public int cmsg_cloudid;
	public String cmsg_sender_code;
	public String cmsg_version;
	public String cmsg_sender_name;
	public String cmsg_body;
	public int cmsg_groups_code;
	public String cmsg_receiver_code;
	public String cmsg_create_datetime;
	public String cmsg_accept_datetime;
	public int cmsg_msg2msg;
	public String cmsg_status;
	public String cmsg_type;
	public int cmsg_readed;
	public String cmsg_project_type;
    public int cmsg_noti_num;
    public String cmsg_media_type;
    
	/**
	 * Parameter order differs from field order: sender_name comes before version, mediaType before
	 * projectType, and noti_num just before the attachments. Swapping these same-typed arguments
	 * compiles silently.
	 */
	public ProjectChatMessage(int msg_id, int cloudid, String sender_code,
			String sender_name, String version, String msg,
			int project_groups_code, String receiver_code,
			String msg_create_datetime, String msg_accept_datetime,
			int msg2msg, String msg_status, String msgType, int msgReaded, String mediaType, String projectType, int noti_num, ArrayList<ProjectAttachment> Attachments)
	{
		cmsg_id = msg_id;
		cmsg_cloudid = cloudid;
		cmsg_sender_code = sender_code;
		cmsg_sender_name = sender_name;
		cmsg_version = version;
		cmsg_body = msg;
		cmsg_groups_code = project_groups_code;
		cmsg_receiver_code = receiver_code;
		cmsg_create_datetime = msg_create_datetime;
		cmsg_accept_datetime = msg_accept_datetime;
		cmsg_msg2msg = msg2msg;
		cmsg_status = msg_status;
		cmsg_type = msgType;
		cmsg_readed = msgReaded;
		cmsg_project_type = projectType;
		cmsg_media_type = mediaType;
		cmsg_noti_num = noti_num;
		fileAttach = Attachments;
	}
	
	
}
