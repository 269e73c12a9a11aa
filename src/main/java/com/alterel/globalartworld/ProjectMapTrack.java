/*
 * Holds one recorded map point for a project: its coordinates, times, status, relevance and the
 * user who recorded it.
 */
package com.alterel.globalartworld;

public class ProjectMapTrack {

	public int track_id,track_projectID;
	     public double  track_Longitude,track_laditude;
	     public String  track_create_datetime,track_accept_datetime,track_status,track_relavant,track_user;
		/**
		 * relavant comes before status in the parameter list, so argument order matters.
		 */
		public ProjectMapTrack(int id,int projectID,double Longitude,double laditude,String create_datetime,String accept_datetime,String relavant,String status,String user)
		{
			
		track_id=id;	
		track_accept_datetime=accept_datetime;	
		track_create_datetime=create_datetime;
		track_Longitude=Longitude;
		track_laditude=laditude;
		track_projectID=projectID;
		track_status=status;
		track_relavant=relavant;
		track_user=user;
		}
}
