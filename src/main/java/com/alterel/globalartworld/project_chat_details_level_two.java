package com.alterel.globalartworld;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The replies to one message: the parent message on top, its replies below, and a box to reply.
 * A reply's msg2msg is the parent's cloud id (MsgIDLink).
 */
public class project_chat_details_level_two extends Activity {
	MontDatabaseAdapter MontDBHelper;
	int ProjectID;
	int MsgIDLink;
	/** Local id of a reply to show first (from search); used on the first fill only. */
	int GoTo;
	EditText msg_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_chat_details_level_two);
		StartupActivity.FrontCtx = this;

		MontDBHelper = new MontDatabaseAdapter(this);
		ProjectID = getIntent().getIntExtra("ProjectID", 0);
		MsgIDLink = getIntent().getIntExtra("MsgIDLink", 0);
		GoTo = getIntent().getIntExtra("GoTo", 0);

		// The parent's type names its title, as the message list shows it.
		String parent = getIntent().getStringExtra("Msg");
		ArrayList<ProjectUOM> uoms = MontDBHelper.get_uom(0);
		for (int x = 0; x < uoms.size(); x++) {
			if (uoms.get(x).uom_id.equals(getIntent().getStringExtra("MsgType"))) parent = uoms.get(x).uom_name + "\n" + parent;
		}
		((TextView) findViewById(R.id.chat_level_two_parent)).setText(parent);

		msg_input = (EditText) findViewById(R.id.chat_level_two_input);
		Button send = (Button) findViewById(R.id.chat_level_two_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = msg_input.getText().toString().trim();
				if (body.equals("")) return;
				msg_input.setText("");
				String ProjectType = "";
				ArrayList<ProjectChatProject> projects = MontDBHelper.get_project(ProjectID);
				for (int x = 0; x < projects.size(); x++) {
					if (projects.get(x).projectid == ProjectID) ProjectType = projects.get(x).projectType;
				}
				long localId = MontDBHelper.insert_message(0, "0", "", getIntent().getStringExtra("login"), getIntent().getStringExtra("login_name"),
						body, ProjectID, "", MsgIDLink, "0", "M", ProjectType);
				populate_msg_view();
				new ServerAdapter(project_chat_details_level_two.this).up_sync_message(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"), (int) localId);
			}
		});

		populate_msg_view();
	}

	public void onResume() {
		super.onResume();
		StartupActivity.FrontCtx = this;
	}

	public void populate_msg_view() {
		ArrayList<ProjectChatMessage> messages = MontDBHelper.read_message(MsgIDLink, "C");
		ListView lv = (ListView) findViewById(R.id.chat_level_two_list);
		lv.setAdapter(new ProjectChatMessageAdapter(this, messages, MontDBHelper.get_uom(0), getIntent().getStringExtra("login"), true));

		// The newest reply shows unless a search hit is to be shown.
		int show_position = messages.size() - 1;
		for (int x = 0; x < messages.size(); x++) {
			if (GoTo > 0 && messages.get(x).cmsg_id == GoTo) show_position = x;
		}
		GoTo = 0;
		lv.setSelection(show_position);
	}
}
