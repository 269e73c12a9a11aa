/*
 * Shows a list of chat projects, each paired with its latest message, and switches to a keyword
 * search list while the search field holds text. onCreate sets up the toolbar, fills the list from
 * the local database, starts three server down-syncs with the login and password from the
 * launching intent, and attaches a text watcher to the search field. In either list, tapping a row
 * opens a detail screen and passes login, password and login_name on, along with project or
 * message identifiers. The activity stores itself in StartupActivity.FrontCtx on create and on
 * resume.
 */
package com.alterel.globalartworld;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class project_chat extends ActionBarActivity {
	private Toolbar toolbar;
	EditText search_bar;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_chat);
		StartupActivity.FrontCtx = this;

		toolbar = (Toolbar) findViewById(R.id.project_chat_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Harbor Slate Messenger");
		// The title is re-wrapped as a spannable so that a white colour span can cover the whole
		// string, from index 0 to its length.
		Spannable text = new SpannableString(toolbar.getTitle());
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		toolbar.setTitle(text); 

		// The list is filled from stored data before the syncs start, so existing projects show
		// without waiting for the server.
		populate_msg_view();
		// Units, projects and messages (with their media) come from the server; projects and messages refresh this list.
		ServerAdapter server = new ServerAdapter(this);
		// Each sync call reads the "login" and "password" extras again; if the intent lacks them,
		// getStringExtra returns null.
		server.down_sync_uom(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"));
		server.down_sync_project(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"));
		server.down_sync_message(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"));
		
		// Handler If Changes of Text Is Performed
				search_bar = (EditText)findViewById(R.id.editMobileNo);
				search_bar.addTextChangedListener(new TextWatcher(){
				 public void afterTextChanged(Editable s) {}
				 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				 // Every edit rebuilds the list. Clearing the field restores the project list, and
				 // any other text runs a fresh keyword search, so typing "ab" runs one search for
				 // "a" and another for "ab".
				 public void onTextChanged(CharSequence s, int start, int before, int count) 
				    {	 
						// Check If Text EMPTY!
						if (s.toString().equals("")){ project_chat.this.populate_msg_view();   }
						else{ project_chat.this.populate_search_msg_view(String.valueOf(s));}
				    }
				 });
				
		
	}

	public void onResume(){
		super.onResume();   
		// This is repeated on resume as well as on create, so FrontCtx points back at this
		// activity each time it returns to the foreground.
		StartupActivity.FrontCtx = this;
	}

	
	/**
	 * Loads the projects from get_project(0) and adds one last message per project in the same
	 * order, so Projects and AllLastMessage are parallel lists that the adapter shows in mode 1
	 * with an empty keyword.
	 */
	public void populate_msg_view(){
		MontDatabaseAdapter MontDBHelper = new MontDatabaseAdapter(this);
				ArrayList<ProjectChatProject>  Projects = MontDBHelper.get_project(0);	
		
				ArrayList<ProjectChatMessage>  AllLastMessage = new ArrayList<ProjectChatMessage>();
				for(int x = 0; x < Projects.size();x++){
					ProjectChatProject project = Projects.get(x);
					AllLastMessage.add(MontDBHelper.get_single_message_by_project(project.projectid));
					
				}

				ListView lv = (ListView)this.findViewById(R.id.listView);
				ProjectChatAdapter adapter = new ProjectChatAdapter(this.getApplicationContext(),	Projects,AllLastMessage,null,getIntent().getStringExtra("login"),1,"");	lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() { // click listener
									public void onItemClick(AdapterView<?> parent,View v, int position, long id)
									{
										Intent aActivity = new Intent(project_chat.this, project_chat_details_level_one.class);
										aActivity.putExtra("login",getIntent().getStringExtra("login"));	aActivity.putExtra("password", getIntent().getStringExtra("password"));
										aActivity.putExtra("login_name",getIntent().getStringExtra("login_name"));	
										// The row position indexes Projects directly, which relies
										// on the adapter keeping its rows in the same order as
										// Projects.
										ProjectChatProject tmpProject = Projects.get(position);
										aActivity.putExtra("ProjectType",tmpProject.projectType); 		aActivity.putExtra("ProjectID", tmpProject.projectid);
										// In this list, GroupsIndividualCase is always "G".
										aActivity.putExtra("GroupsIndividualCase", "G");							aActivity.putExtra("ProjectTitle", tmpProject.ProjectTitle);
										startActivity(aActivity);
									}
								});
	}
	
	/**
	 * Builds the list in adapter mode 2 from the keyword matches, passing the keyword to the
	 * adapter along with the hits.
	 */
	public void populate_search_msg_view(String keyword){
		MontDatabaseAdapter MontDBHelper = new MontDatabaseAdapter(this);
				
				ArrayList<ProjectChatSearchMessage>  search_messages = MontDBHelper.get_messages_by_keyword(String.valueOf(keyword));
				
				ListView lv = (ListView)this.findViewById(R.id.listView);
				ProjectChatAdapter adapter = new ProjectChatAdapter(this.getApplicationContext(),	null,null,search_messages,getIntent().getStringExtra("login"),2,keyword);	lv.setAdapter(adapter);
				lv.setOnItemClickListener(new OnItemClickListener() { // click listener
									// A hit with cmsg_msg2msg above zero links to another message,
									// so it opens level two with that link and the message body.
									// Any other hit opens level one for its project. Both send
									// GoTo with the hit's message id.
									public void onItemClick(AdapterView<?> parent,View v, int position, long id)
									{
										// get data from selected project
										ProjectChatSearchMessage hit = search_messages.get(position);

										// check if message IS NOT Main
										if(hit.cmsg_msg2msg > 0){
											Intent aActivity = new Intent(project_chat.this, project_chat_details_level_two.class);
											aActivity.putExtra("login",getIntent().getStringExtra("login"));	aActivity.putExtra("password", getIntent().getStringExtra("password"));
											aActivity.putExtra("login_name",getIntent().getStringExtra("login_name"));
											aActivity.putExtra("ProjectID", hit.cproject_id);
											aActivity.putExtra("MsgType", hit.cmsg_type);
											aActivity.putExtra("Msg", hit.cmsg_body);
											aActivity.putExtra("MsgIDLink", hit.cmsg_msg2msg);
											aActivity.putExtra("GoTo",hit.cmsg_id);
											startActivity(aActivity);
										}
										else{
											Intent aActivity = new Intent(project_chat.this, project_chat_details_level_one.class);
											aActivity.putExtra("login",getIntent().getStringExtra("login"));	aActivity.putExtra("password", getIntent().getStringExtra("password"));
											aActivity.putExtra("login_name",getIntent().getStringExtra("login_name"));	
											aActivity.putExtra("ProjectType",hit.cproject_type); 		aActivity.putExtra("ProjectID", hit.cproject_id);
											aActivity.putExtra("GroupsIndividualCase", "G");							aActivity.putExtra("ProjectTitle", hit.cproject_name);
											aActivity.putExtra("GoTo",hit.cmsg_id);
											startActivity(aActivity);
										}
									}
								});
	}
		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.menu, menu);
	return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Every menu item is passed to the superclass, so this activity handles no item itself.
	return super.onOptionsItemSelected(item);
	}
}
