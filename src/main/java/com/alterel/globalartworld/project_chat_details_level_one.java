package com.alterel.globalartworld;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The group chat of one project: its top-level messages, a box to send text, a button to send a
 * picture from the device, and a tap on a message to open its replies at level two.
 */
public class project_chat_details_level_one extends Activity {
	static final int PICK_IMAGE = 1;
	MontDatabaseAdapter MontDBHelper;
	int ProjectID;
	/** Local id of a message to show first (from search); used on the first fill only. */
	int GoTo;
	EditText msg_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_chat_details_level_one);
		StartupActivity.FrontCtx = this;

		MontDBHelper = new MontDatabaseAdapter(this);
		ProjectID = getIntent().getIntExtra("ProjectID", 0);
		GoTo = getIntent().getIntExtra("GoTo", 0);
		((TextView) findViewById(R.id.chat_level_one_title)).setText(getIntent().getStringExtra("ProjectTitle"));

		msg_input = (EditText) findViewById(R.id.chat_level_one_input);
		Button send = (Button) findViewById(R.id.chat_level_one_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = msg_input.getText().toString().trim();
				if (body.equals("")) return;
				msg_input.setText("");
				long localId = insert_own_message(body, "M");
				populate_msg_view();
				new ServerAdapter(project_chat_details_level_one.this).up_sync_message(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"), (int) localId);
			}
		});

		Button picture = (Button) findViewById(R.id.chat_level_one_picture);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "Select picture"), PICK_IMAGE);
			}
		});

		populate_msg_view();
	}

	public void onResume() {
		super.onResume();
		StartupActivity.FrontCtx = this;
	}

	public void populate_msg_view() {
		final ArrayList<ProjectChatMessage> messages = MontDBHelper.read_message(ProjectID, "G");
		ListView lv = (ListView) findViewById(R.id.chat_level_one_list);
		lv.setAdapter(new ProjectChatMessageAdapter(this, messages, MontDBHelper.get_uom(0), getIntent().getStringExtra("login"), false));

		// The newest message shows unless a search hit is to be shown.
		int show_position = messages.size() - 1;
		for (int x = 0; x < messages.size(); x++) {
			if (GoTo > 0 && messages.get(x).cmsg_id == GoTo) show_position = x;
		}
		GoTo = 0;
		lv.setSelection(show_position);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ProjectChatMessage tmpMessage = messages.get(position);
				// Replies link to the message's cloud id, which it gets once it is sent.
				if (tmpMessage.cmsg_cloudid <= 0) {
					Message.Message(project_chat_details_level_one.this, "Message not sent yet.");
					return;
				}
				Intent aActivity = new Intent(project_chat_details_level_one.this, project_chat_details_level_two.class);
				aActivity.putExtra("login", getIntent().getStringExtra("login"));
				aActivity.putExtra("password", getIntent().getStringExtra("password"));
				aActivity.putExtra("login_name", getIntent().getStringExtra("login_name"));
				aActivity.putExtra("ProjectID", ProjectID);
				aActivity.putExtra("MsgType", tmpMessage.cmsg_type);
				aActivity.putExtra("Msg", tmpMessage.cmsg_body);
				aActivity.putExtra("MsgIDLink", tmpMessage.cmsg_cloudid);
				startActivity(aActivity);
			}
		});
	}

	/**
	 * Stores a new pending top-level message of this project from this user; returns its local id.
	 */
	long insert_own_message(String body, String mediaType) {
		return MontDBHelper.insert_message(0, "0", "", getIntent().getStringExtra("login"), getIntent().getStringExtra("login_name"),
				body, ProjectID, "", 0, "0", mediaType, getIntent().getStringExtra("ProjectType"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;

		// The picture is copied to where the chat and the upload read images from.
		Uri picked = data.getData();
		String mime = getContentResolver().getType(picked);
		String type = "jpg";
		if ("image/png".equals(mime)) type = "png";
		if ("image/gif".equals(mime)) type = "gif";
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + "." + type;
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/S3/Media/Image");
		folder.mkdirs();
		try {
			InputStream in = getContentResolver().openInputStream(picked);
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			in.close();
			out.close();
		} catch (IOException e) {
			Message.Message(this, "The picture could not be read.");
			return;
		}

		long localId = insert_own_message("", "I");
		MontDBHelper.insert_attachment(0, "", name, (int) localId, 0, type);
		populate_msg_view();
		new ServerAdapter(this).up_sync_attachment(getIntent().getStringExtra("login"), getIntent().getStringExtra("password"), (int) localId);
	}
}
