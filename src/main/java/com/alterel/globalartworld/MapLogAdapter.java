/*
 * Turns each entry of tracks into one list row. A row shows a project title found by id in
 * projects, the creation time in 12-hour form, and a coloured status label chosen from the
 * relevance and status codes. Rows are reused through convertView, so each bind overwrites the
 * title, time and, for known codes, the status text.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for map track history rows. The rows come from tracks; projects is only searched for
 * project titles.
 */
public class MapLogAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private ArrayList<ProjectMapTrack> tracks;
	private ArrayList<ProjectChatProject> projects;
	
	public MapLogAdapter(Context context, ArrayList<ProjectMapTrack> tracks, ArrayList<ProjectChatProject> projects)
	{
		inflater = LayoutInflater.from(context);
		this.tracks = tracks;
		this.projects = projects;
	}
	
	@Override 
	public int getCount() { return tracks.size(); }

	@Override 
	public ProjectMapTrack getItem(int position)       throws IndexOutOfBoundsException { return tracks.get(position); }

	/**
	 * Positions outside 0 to getCount()-1 return 0 instead of throwing, so an out-of-range id
	 * looks the same as row 0.
	 */
	@Override 
	public long getItemId(int position)       throws IndexOutOfBoundsException { return (position < getCount()) && (position >= 0) ? position : 0; }

	@Override 
	public int getViewTypeCount() { return 1; }

	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProjectMapTrack myTrack = getItem(position);
		  
		// A new row is inflated only when the list hands over no recycled view; a recycled view
		// keeps any text this bind does not overwrite.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.project_maplog_custom_adapter, null);
		}
		
		convertView.findViewById(R.id.store_item_name).setDrawingCacheBackgroundColor(Color.BLACK);
		 
		TextView TrackProjectTitle = (TextView)convertView.findViewById(R.id.store_item_name); 
    	TextView TrackDate = (TextView)convertView.findViewById(R.id.mapHistory_project_datetime); 
    	
    	// The stored value must parse as yyyy-MM-dd HH:mm:ss, and only its time part is shown:
    	// 14:05:30 becomes 02:05 PM.
    	String dateValue = myTrack.track_create_datetime;
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
        Date date = null; 
        
        try {
            date = sdf.parse(dateValue);
        } catch(ParseException e) {
            e.printStackTrace(); 
        }
            
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
        String time_text = timeFormatter.format(date);
		  
		// Stays empty when no project id matches, so the row then shows a blank title.
		String title = "";
    	
    	TrackProjectTitle.setTextColor(Color.GRAY);
    	
    	// A track_relavant of "0" skips the project search, titles the row Irrelevant and, further
    	// down, labels it Remove whatever its status.
    	if(!myTrack.track_relavant.equals("0"))
    	{
    		for(int x = 0; x < projects.size(); x++)
        	{
        		ProjectChatProject project = projects.get(x);
        		// Compared with ==, and the first project with a matching id wins.
        		if(project.projectid == myTrack.track_projectID)
        		{
        			title = project.ProjectTitle;
        			break;
        		}
        	}
    		TrackProjectTitle.setText(title);
    	}
    	else
    	{
    		TrackProjectTitle.setText("Irrelevant");
    	}
    	
    	
    	TrackDate.setTextColor(Color.GRAY); 
    	TrackDate.setText(time_text);
    	
    	// Relevance "0" gives Remove; otherwise status "0" gives Pending, "4" Sending, "1" Failed
    	// and "2" Sync. Remove and Sync share one colour, Pending and Sending another. Any other
    	// status sets nothing on the status view.
    	if(myTrack.track_relavant.equals("0"))
    	{
    		TextView TrackStatus = (TextView)convertView.findViewById(R.id.mapHistory_project_status); 
        	TrackStatus.setTextColor(Color.parseColor("#33adff"));
        	TrackStatus.setText("Remove");
    	}
    	else if(myTrack.track_status.equals("0"))
    	{
    		TextView TrackStatus = (TextView)convertView.findViewById(R.id.mapHistory_project_status); 
        	TrackStatus.setTextColor(Color.parseColor("#2eb82e"));
        	TrackStatus.setText("Pending");
    	}
    	else if(myTrack.track_status.equals("4"))
    	{
    		TextView TrackStatus = (TextView)convertView.findViewById(R.id.mapHistory_project_status); 
        	TrackStatus.setTextColor(Color.parseColor("#2eb82e"));
        	TrackStatus.setText("Sending");
    	}
    	else if(myTrack.track_status.equals("1"))
    	{
    		TextView TrackStatus = (TextView)convertView.findViewById(R.id.mapHistory_project_status); 
        	TrackStatus.setTextColor(Color.parseColor("#ff4d4d"));
        	TrackStatus.setText("Failed");
    	}
    	else if(myTrack.track_status.equals("2"))
    	{
    		TextView TrackStatus = (TextView)convertView.findViewById(R.id.mapHistory_project_status); 
        	TrackStatus.setTextColor(Color.parseColor("#33adff"));
        	TrackStatus.setText("Sync");
    	}
    	
		return convertView;
	}
	
}
