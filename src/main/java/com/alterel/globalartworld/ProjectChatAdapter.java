/*
 * Backs a chat list in two modes chosen by adapterType. Mode 1 shows one row per project with a
 * summary of its paired last message, and mode 2 shows one row per search hit with the keyword
 * highlighted. getCount and getView both switch on the mode. Both row builders inflate the same
 * layout, hide its notice badge and reformat a yyyy-MM-dd HH:mm:ss timestamp into a weekday, day,
 * month and year label. The adapter holds the lists it was given, not copies.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectChatAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private ArrayList<ProjectChatProject> projects;
	private ArrayList<ProjectChatMessage> last_messages;
	private ArrayList<ProjectChatSearchMessage> search_messages;
	/**
	 * 1 selects project rows and 2 selects search rows.
	 */
	int adapterType;
	/**
	 * Read only by search_view, where it is matched and highlighted in each message body.
	 */
	String keyword;
	/**
	 * Compared case-insensitively with the last message's sender code to tell the user's own
	 * messages from others.
	 */
	String LoginUser;
	
	/**
	 * In mode 1, projects and last_messages are read at the same position, so last_messages needs at
	 * least as many entries as projects. Mode 2 reads only search_messages.
	 */
	public ProjectChatAdapter(Context context, ArrayList<ProjectChatProject> projects, ArrayList<ProjectChatMessage> last_messages,ArrayList<ProjectChatSearchMessage> search_messages, String login_id, int adapterTyp, String keyword)
	{
		inflater = LayoutInflater.from(context);
		this.projects = projects; 
		this.last_messages = last_messages;
		this.search_messages = search_messages;
		this.keyword=keyword;
		this.LoginUser=login_id; 
		adapterType=adapterTyp;
	}
	
	/**
	 * Any adapterType other than 1 counts search_messages.
	 */
	@Override 
	public int getCount() 
	{   
		if (adapterType==1)
		return projects.size(); 
		else
		return search_messages.size();
	}
	
	/**
	 * Row accessor for mode 2. getItem reads projects in every mode, so in mode 2 it does not
	 * return the row's data.
	 */
	public ProjectChatSearchMessage getSearchItem(int position)       throws IndexOutOfBoundsException { return search_messages.get(position); }

	@Override 
	public ProjectChatProject getItem(int position)       throws IndexOutOfBoundsException { return projects.get(position); }

	/**
	 * Positions outside 0 to getCount()-1 return 0 instead of throwing.
	 */
	@Override 
	public long getItemId(int position)       throws IndexOutOfBoundsException { return (position < getCount()) && (position >= 0) ? position : 0; }

	@Override 
	public int getViewTypeCount() { return 1; }

	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// An adapterType other than 1 or 2 returns convertView exactly as passed in.
		if (adapterType==1) convertView=project_view(position, convertView, parent);
		if (adapterType==2) convertView=search_view(position, convertView, parent);
		return convertView; 
	}
	
	public View search_view(int position, View convertView, ViewGroup parent)
	{
		ProjectChatSearchMessage myMessage = search_messages.get(position);
		 
		if (convertView == null)
		{			
			convertView = inflater.inflate(R.layout.project_chat_custom_adapter, null);
		}
		
		convertView.findViewById(R.id.project_title).setDrawingCacheBackgroundColor(Color.BLACK);
		
		TextView ProjectTitle = (TextView)convertView.findViewById(R.id.project_title); 
    	TextView ProjectDetails = (TextView)convertView.findViewById(R.id.project_detail); 
    	TextView ProjectDate = (TextView)convertView.findViewById(R.id.project_date);
    	TextView ProjectNotiNum = (TextView)convertView.findViewById(R.id.project_notice);
    	ImageView ProjectNotiNumBg = (ImageView)convertView.findViewById(R.id.imageViewNotice);
    	
    	ImageView ProjectImage = (ImageView)convertView.findViewById(R.id.project_image);
    	
    	// Type values other than "1" and "2" set no image, so the row keeps its previous image.
    	if (myMessage.cproject_type.equals("1")) ProjectImage.setImageResource(R.drawable.group_inter);
    	if (myMessage.cproject_type.equals("2")) ProjectImage.setImageResource(R.drawable.group_exter);
    	
    	ProjectTitle.setTextColor(Color.BLACK);
    	ProjectDetails.setTextColor(Color.GRAY);
    	ProjectDate.setTextColor(Color.GRAY);
    	// Search rows never show the notice badge, so both of its views are hidden on every bind.
    	ProjectNotiNumBg.setVisibility(View.INVISIBLE);
		ProjectNotiNum.setVisibility(View.INVISIBLE);
	 
    	
    	ProjectTitle.setText(myMessage.cproject_name);
    	
    	// Highlight the search keyword (case-insensitive) in the message body
    	String body =myMessage.cmsg_body;
    	// The highlight inserts keyword as typed, not the matched text. With keyword "art", the
    	// body "Art show" shows a bold, coloured "art" followed by " show".
    	String highlight = "<b><font color='#EE0000'>" + keyword + "</font></b>";
    	
    	// Pattern.quote treats regex characters in keyword as plain text, and (?i) ignores case.
    	// Matcher.quoteReplacement keeps a $ or backslash in the highlight from being read as a
    	// group reference.
    	String newString = body.replaceAll("(?i)" + Pattern.quote(keyword), Matcher.quoteReplacement(highlight));
    	
    	// fromHtml renders the inserted bold and colour tags, and any tags already in the body are
    	// rendered as HTML too.
    	ProjectDetails.setText(Html.fromHtml(newString));
    	
    	//----------------Post date formating-----------------
    	
    	String dateValue = myMessage.cmsg_accept_datetime.equals("") ? myMessage.cmsg_create_datetime : myMessage.cmsg_accept_datetime;
    	// dateValue falls back to the create time only when the accept time is exactly the empty
    	// string. Either value must parse with this pattern.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
        Date date = null; 
        
        try {
            date = sdf.parse(dateValue);
        } catch(ParseException e) {
            e.printStackTrace();
        } 
            
        //Format date object to final format--
          
        SimpleDateFormat timeFormatter = new SimpleDateFormat("E, dd MMM yyyy");
        // Shows the weekday, day of month, abbreviated month and year, and drops the time of day.
        String date_text = timeFormatter.format(date);
				
    	ProjectDate.setText(date_text); 
    	 
		return convertView;
	}
	
	public View project_view(int position, View convertView, ViewGroup parent)
	{
		// getItem reads projects at this position; the paired message comes from last_messages at
		// the same index.
		ProjectChatProject myProject = getItem(position);
		// last_messages is indexed by the same position as projects, so the two lists are paired by index.
		ProjectChatMessage myMessage = last_messages.get(position);
		 
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.project_chat_custom_adapter, null);
		}
		
		convertView.findViewById(R.id.project_title).setDrawingCacheBackgroundColor(Color.BLACK);
		
		TextView ProjectTitle = (TextView)convertView.findViewById(R.id.project_title); 
    	TextView ProjectDetails = (TextView)convertView.findViewById(R.id.project_detail); 
    	TextView ProjectDate = (TextView)convertView.findViewById(R.id.project_date);
    	TextView ProjectNotiNum = (TextView)convertView.findViewById(R.id.project_notice);
    	ImageView ProjectNotiNumBg = (ImageView)convertView.findViewById(R.id.imageViewNotice);
    	
    	ImageView ProjectImage = (ImageView)convertView.findViewById(R.id.project_image);
    	
    	// As in search rows, type values other than "1" and "2" leave the previous image in place.
    	if (myProject.projectType.equals("1")) ProjectImage.setImageResource(R.drawable.group_inter);
    	if (myProject.projectType.equals("2")) ProjectImage.setImageResource(R.drawable.group_exter);
    	
    	ProjectTitle.setTextColor(Color.BLACK);
    	ProjectDetails.setTextColor(Color.GRAY);
    	ProjectDate.setTextColor(Color.GRAY);
    	ProjectNotiNumBg.setVisibility(View.INVISIBLE);
		ProjectNotiNum.setVisibility(View.INVISIBLE);
	 
		  
		ProjectTitle.setText(myProject.ProjectTitle); 
    	 
// Message body
		try {

		 	// Turns false only when the sender code equals LoginUser ignoring case, so sender AB01
		 	// with login ab01 counts as the user's own message.
		 	boolean is_opponent_msg = true;

		    	 	if(myMessage.cmsg_sender_code.equalsIgnoreCase(LoginUser))
		    	 		is_opponent_msg = false;

		    	 	if (myMessage.cmsg_media_type.equals("A"))
		    	 	{
		    	 		if (is_opponent_msg)   
		    	 			ProjectDetails.setText(myMessage.cmsg_sender_code+" send you a voice message.");
		    	 		else
		    	 			ProjectDetails.setText("You send a voice message.");
		    	 	}
		    	 	else if (myMessage.cmsg_media_type.equals("I"))
		    	 	{
		    	 		if (is_opponent_msg)
		    	 			ProjectDetails.setText(myMessage.cmsg_sender_code+" send you an image.");
		    	 		else
		    	 			ProjectDetails.setText("You send an image.");
		    	 	}
		    	 	else if (myMessage.cmsg_media_type.equals("M"))   
		    	 	{
		    	 		if (is_opponent_msg)
		    	 			ProjectDetails.setText(myMessage.cmsg_sender_code+" : "+myMessage.cmsg_body);
		    	 		else
		    	 			ProjectDetails.setText("You : "+myMessage.cmsg_body);
		    	 	}
		}catch (Exception e)
		{
			// Any exception in the block above, such as a null sender code or media type, leaves
			// the details line empty instead of failing the row.
			ProjectDetails.setText("");
		}
    	//----------------Post date formating-----------------
    	
    	String dateValue = myProject.createDateTime;
    	// The date comes from the project's createDateTime, not from the last message, and must
    	// parse with this pattern.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		
        Date date = null; 
        
        try {
            date = sdf.parse(dateValue);
        } catch(ParseException e) {
            e.printStackTrace();
        }
         

        //Format date object to final format--
          
        SimpleDateFormat timeFormatter = new SimpleDateFormat("E, dd MMM yyyy");
        String date_text = timeFormatter.format(date);
   				
    	ProjectDate.setText(date_text); 
    	 
		return convertView;
	}

	
	
}
