/*
 * Page fragment that lists projects from MontDatabaseAdapter and opens ProjectMapViewContainer for
 * a project when it is tapped. newInstance puts the page number and a "TAG" of "A" into the
 * arguments, and onCreate reads the page back, so instances need to come from newInstance for
 * getArguments() to be non-null. The click handler passes along the host activity's login extras
 * plus the project's start time, coordinates, id and title, with isPROJECT set to "1".
 */
package com.alterel.globalartworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class gps_map_fragment_a extends Fragment
{
   public static final String ARG_PAGE = "ARG_PAGE";

   private int mPage;
   private ArrayList<ProjectChatProject> currentProjects = new ArrayList<ProjectChatProject>();
   
   public static gps_map_fragment_a newInstance(int page) 
   {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page); 
		args.putString("TAG", "A");
		gps_map_fragment_a fragment= new gps_map_fragment_a();
		fragment.setArguments(args);
		return fragment;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
		super.onCreate(savedInstanceState);
		mPage = getArguments().getInt(ARG_PAGE);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
   {
	    View view = inflater.inflate(R.layout.gps_map_fragment_a, container, false);	    	    
	    
		MontDatabaseAdapter MontDBHelper      = new MontDatabaseAdapter(getActivity());
    	// The list is reloaded each time the view is created, so coming back to the page shows the
    	// current rows.
    	ArrayList<ProjectChatProject> projdata_ = MontDBHelper.get_project(0);
    	// Kept in a field so the click handler can map a list position back to its project; this
    	// is the same list the adapter displays.
    	currentProjects = projdata_;
    	
	    ListView lv                             = (ListView)view.findViewById(R.id.project_map_view); 
	    ProjectViewAdapter adapter              = new ProjectViewAdapter(getActivity().getApplicationContext(), projdata_);
	    lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{			
				    Intent aActivity = new Intent(getActivity(), ProjectMapViewContainer.class);
					// Copies the credentials from the host activity's own intent, so the map
					// screen gets the same login.
					aActivity.putExtra("login", getActivity().getIntent().getStringExtra("login"));
					aActivity.putExtra("password",  getActivity().getIntent().getStringExtra("password"));
					aActivity.putExtra("login_name", getActivity().getIntent().getStringExtra("login_name"));

					ProjectChatProject tmpProject = currentProjects.get(position);
					
					aActivity.putExtra("DateTime", tmpProject.ProjectPeriodStart);
					// The coordinates go in as Double extras, so the receiving screen has to read
					// them as doubles.
					aActivity.putExtra("Long", Double.valueOf(tmpProject.ProjectMLog));
					aActivity.putExtra("Lat", Double.valueOf(tmpProject.ProjectMLat));
					aActivity.putExtra("ProjectID", tmpProject.projectid);
					aActivity.putExtra("isPROJECT", "1");
					aActivity.putExtra("NameInSnippet", tmpProject.ProjectTitle);
					startActivity(aActivity);
			}							
		});
		

		return view;
   }
}
