/*
 * Holds chat messages as ProjectChatMessage objects and shows each one as a row built from a
 * single layout. Each row shows a text, image or audio section chosen by the media type, an
 * optional unit title matched from the ProjectUOM list, and a bubble placed left or right by
 * sender. Own messages also get a status label, and a day header appears when a row's day differs
 * from the previous row's. Tapping an audio row's play button calls initMediaPlayer, which sets up
 * one shared MediaPlayer. The moveSeekBarThread runnable then updates that row's seek bar and
 * remaining-time label every 100 ms through the shared handler. The fields mediaPlayer, handler,
 * CurrentseekBar, audio_indicator, stateMediaPlayer and isPlayingAudio_Disable_in hold that
 * playback state, so only one clip is driven at a time.
 */
package com.alterel.globalartworld;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ProjectChatMessageAdapter extends BaseAdapter {

 	/**
 	 * Static, so every constructor call replaces it with an inflater for the newest adapter's
 	 * context.
 	 */
 	private static LayoutInflater inflater=null;
 	Context ctx;
 	ArrayList chatMessageList;
 	String LoginUser;
 	ArrayList myuoms;
 	 boolean second_level;
 	//for sound
 	SeekBar seekBar,CurrentseekBar;
 	/**
 	 * The three playback states below are switched on by the play/pause listener that is installed
 	 * once the player is prepared.
 	 */
 	private final int stateMP_NotStarter=0;
 	private final int stateMP_Playing=1;
 	private final int stateMP_Pausing=2;
 	 	/**
 	 	 * Defaults to 0, which equals stateMP_NotStarter, and returns to it when a clip completes.
 	 	 */
 	 	private int stateMediaPlayer;
 	/**
 	 * Set true when initMediaPlayer starts a clip and false on completion; while true, a row
 	 * button's first-bind listener does nothing.
 	 */
 	Boolean isPlayingAudio_Disable_in=false;
 	TextView audio_indicator;
	 MediaPlayer mediaPlayer;
 	Handler handler;

	/**
	 * Compares the calendar year and day-of-year with now and with yesterday. A time earlier today
	 * gives "Today " and a time yesterday gives "Yesterday ". Another day this year gives weekday,
	 * day, month and year, and an earlier year adds the clock time.
	 */
	public String getFormattedDate(Context context, long smsTimeInMilis) {
		Calendar smsTime = Calendar.getInstance();
		smsTime.setTimeInMillis(smsTimeInMilis);

		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		// Adding -1 day rolls the year back on the first day of a year, which is why the year is
		// compared along with the day-of-year.
		yesterday.add(Calendar.DATE, -1);

		final String dateTimeFormatString = "E, dd MMM yyyy";
		if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR) ) {
			return "Today ";
		}else if(yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)){
			return "Yesterday ";
		}
		else if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)) {
       		return DateFormat.format(dateTimeFormatString, smsTime).toString();
       	} else {
			 return DateFormat.format("MMMM dd yyyy, h:mm aa", smsTime).toString();
		}
	}

    /**
     * list must hold ProjectChatMessage items and uoms ProjectUOM items, because getView casts
     * both. login_id is matched case-insensitively against sender codes, and se_level hides every
     * title.
     */
    public ProjectChatMessageAdapter(Context context,ArrayList list,ArrayList<ProjectUOM> uoms,String login_id,boolean se_level) {
    	chatMessageList=list;
        ctx=context;
        inflater = LayoutInflater.from(context);
        LoginUser=login_id;
        second_level=se_level;
        myuoms =uoms;

    }

	public int getCount() {
        return chatMessageList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * All rows share one layout, so recycled views never need a type check.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Binds one row and reads the previous message to decide whether a day header is needed.
     * Section visibility, title, body, bubble side, status, day header and time are all set here.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {


    	ProjectChatMessage message = (ProjectChatMessage)chatMessageList.get(position);
		ProjectChatMessage previous_message=null;
		 // The first row has no previous message, which forces its day header to show.
		 if (position > 0) {
		 previous_message = (ProjectChatMessage) chatMessageList.get(position - 1);

		}
         View vi=convertView;
        // A recycled view keeps the previous row's visibility and listeners, so the branches below
        // set each section for the current message.
        if(convertView==null)
            vi = inflater.inflate(R.layout.project_chat_message_others, null);    
        
        	LinearLayout audio_layout=(LinearLayout) vi.findViewById(R.id.AudioLayout);
        	LinearLayout audio_layout2=(LinearLayout) vi.findViewById(R.id.AudioLayout2);
        	LinearLayout image_layout=(LinearLayout) vi.findViewById(R.id.ImageLayout);
           	TextView msg=(TextView) vi.findViewById(R.id.message_text);
        TextView title=(TextView) vi.findViewById(R.id.message_title);
        if(message.cmsg_media_type.equals("M"))
        {
        	audio_layout.setVisibility(View.GONE);
        	audio_layout2.setVisibility(View.GONE);
        	 image_layout.setVisibility(View.GONE);
        }
        if(message.cmsg_media_type.equals("I"))
        {
       	 audio_layout.setVisibility(View.GONE);
     		 audio_layout2.setVisibility(View.GONE);
      	 image_layout.setVisibility(View.VISIBLE); 
      	
        }
        if(message.cmsg_media_type.equals("A"))
        {
          	 audio_layout.setVisibility(View.VISIBLE);
        		 audio_layout2.setVisibility(View.VISIBLE);
         	 image_layout.setVisibility(View.GONE);    
         }
        // A type of "0" means no title. Other types are matched to uom_id by integer value, so
        // "07" matches 7, and the first match sets the title.
        if(!message.cmsg_type.equals("0"))
        {
	        for (int sd=0;sd<myuoms.size();sd++)
	        {
	        	ProjectUOM uom=(ProjectUOM)myuoms.get(sd);
	        	if (Integer.valueOf(uom.uom_id).equals(Integer.valueOf(message.cmsg_type)))
	        	{
	        		
	        		title.setText(uom.uom_name);
	        		 break;
	        	}
	        }

        	
        	
        	title.setVisibility(View.VISIBLE);	
        	
        }else
        {
        	title.setVisibility(View.GONE);	
        
        }
		// Second-level mode hides the title even when a unit matched.
		if(second_level){
			title.setVisibility(View.GONE);
		}
		if (message.cmsg_body.equals(""))
        {
        	msg.setVisibility(View.GONE);	
        	
        }
        else
        {
        	msg.setVisibility(View.VISIBLE);
        }
        
        ArrayList<ProjectAttachment> tmpAtch=message.fileAttach;
        // Only the first attachment is used for both audio and image rows.
        if(  tmpAtch.size()>0)
        {
        	
        	final ArrayList<ProjectAttachment> attachment_tmp=tmpAtch;
        	if(message.cmsg_media_type.equals("A"))
        	{
        		 // The seekBar field is overwritten by every audio row bound; the listener
        		 // captures this row's bar in row_seekBar instead.
        		 seekBar = (SeekBar) vi.findViewById(R.id.AudioSeekBar);
        		final SeekBar row_seekBar=seekBar;
        		final View finalVi = vi;
				final ImageButton ib= (ImageButton) vi.findViewById(R.id.playAudioButton);
				ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// Ignores taps while any clip is running; once the player is prepared, this
				// button's listener is replaced by the play/pause toggle.
				if(isPlayingAudio_Disable_in==false)
				{
				initMediaPlayer( attachment_tmp.get( 0 ).cath_name, finalVi, ib, row_seekBar );
				}

				}
				});
			} else
			{
				if(message.cmsg_media_type.equals("I"))
				{
					ImageView iv=(ImageView) vi.findViewById(R.id.ChatImageView);
					// The image file is looked up under a fixed folder on external storage and
					// decoded on every bind.
					final String real_path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/S3/Media/Image/"+attachment_tmp.get(0).cath_name;
					Bitmap b = BitmapFactory.decodeFile(real_path);
					iv.setImageBitmap(b);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Starting an activity from the application context needs
							// FLAG_ACTIVITY_NEW_TASK, since that context is not an activity.
							Intent aActivity = new Intent(ctx.getApplicationContext(), media_viewer.class);
							aActivity.putExtra("FilePath",real_path);
							aActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.getApplicationContext().startActivity(aActivity);
						}
					});
				}
			}
        }
        TextView sender_id=(TextView) vi.findViewById(R.id.sender_id);
    	sender_id.setText(message.cmsg_sender_code);
    	TextView sender_name=(TextView) vi.findViewById(R.id.sender_name);
    	sender_name.setText(" ~"+message.cmsg_sender_name);
				msg.setText(message.cmsg_body);
	        LinearLayout layout =(LinearLayout) vi.findViewById(R.id.bubble_layout);
	        LinearLayout parent_layout = (LinearLayout)vi.findViewById(R.id.bubble_layout_parent);
				boolean is_opponent_msg = true;
	        // The own-message test controls the bubble side and, below, whether the status label
	        // stays visible.
	        if(message.cmsg_sender_code.equalsIgnoreCase(LoginUser))
	        {
				is_opponent_msg = false;
	            layout.setBackgroundResource(R.drawable.bubble2);
	            parent_layout.setGravity(Gravity.RIGHT);
	        }
	        else
	        {
	            layout.setBackgroundResource(R.drawable.bubble1);
	            parent_layout.setGravity(Gravity.LEFT);
	        }
			msg.setTextColor( Color.BLACK );

			TextView msg_status=(TextView) vi.findViewById(R.id.message_status);

		// Status "0" and "4" show green "Sending", "1" shows red "failed" and "2" shows blue
		// "sent"; any other code leaves the label's text as it was.
		if(message.cmsg_status.equals("0"))
		{
				msg_status.setTextColor(Color.parseColor("#2eb82e"));
				msg_status.setText("Sending");
		}
			if(message.cmsg_status.equals("4"))
			{
				msg_status.setTextColor(Color.parseColor("#2eb82e"));
				msg_status.setText("Sending");
			}
			if(message.cmsg_status.equals("1"))
			{
				msg_status.setTextColor(Color.parseColor("#ff4d4d"));
				msg_status.setText("failed");
			}
			if(message.cmsg_status.equals("2"))
			{
				msg_status.setTextColor(Color.parseColor("#33adff"));
				msg_status.setText("sent");
			}

			if(is_opponent_msg)
			{
				msg_status.setVisibility(View.GONE);
			}

		String dateValue_pv="";
		// The accept time is preferred, with the create time used when the accept time is empty;
		// the previous message uses the same rule so the two days compare like for like.
		String dateValue=(message.cmsg_accept_datetime.equals(""))?message.cmsg_create_datetime:message.cmsg_accept_datetime;
		if(previous_message!=null) {
			dateValue_pv = (previous_message.cmsg_accept_datetime.equals("")) ? previous_message.cmsg_create_datetime : previous_message.cmsg_accept_datetime;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date pv_date=null;
		if(!dateValue_pv.equalsIgnoreCase("")) {

			try {
				pv_date = sdf.parse(dateValue_pv);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Date date = null;
		try {
			date= sdf.parse(dateValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
		String time_text=timeFormatter.format(date);
		LinearLayout daydate_layout=(LinearLayout)vi.findViewById(R.id.daydate_layout);
		// The first row always shows a header; later rows show one only when the calendar day
		// changes.
		if(previous_message==null){
			TextView daydate_tv=(TextView)vi.findViewById(R.id.date_day);
			daydate_tv.setText(getFormattedDate(ctx, date.getTime()));
			daydate_layout.setVisibility(View.VISIBLE);
		}else{
			// Days are compared as formatted day strings, so 23:59 and 00:01 on the next day
			// differ and a header is shown.
			SimpleDateFormat day_format= new SimpleDateFormat("yyyy-MM-dd");
			if(day_format.format(date).equals(day_format.format(pv_date)))
			{
				daydate_layout.setVisibility(View.GONE);
			}else{
				TextView daydate_tv=(TextView)vi.findViewById(R.id.date_day);
				daydate_tv.setText(getFormattedDate(ctx, date.getTime()));
				daydate_layout.setVisibility(View.VISIBLE);
			}
		}

			TextView vmessage_date=(TextView)vi.findViewById(R.id.message_date);

			vmessage_date.setText(time_text);

        return vi;
    }
	//for play audio
	private Runnable moveSeekBarThread = new Runnable() {
		public void run() {
			if(mediaPlayer.isPlaying()){


				int mediaPos_new = mediaPlayer.getCurrentPosition();
				int mediaMax_new = mediaPlayer.getDuration();
				CurrentseekBar.setMax(mediaMax_new);
				// The 100 ms animation matches the re-post interval, so the bar glides between
				// ticks.
				ObjectAnimator animation = ObjectAnimator.ofInt(CurrentseekBar, "progress", mediaPos_new);
				animation.setDuration(100);
				animation.setInterpolator(new DecelerateInterpolator());
				animation.start();
				Log.d("sdDS","SD :"+String.valueOf(mediaPos_new));
				handler.postDelayed(moveSeekBarThread, 100);

				// Converts milliseconds into minutes and seconds within the hour; for example,
				// 125000 ms gives 2 min 5 s.
				int durationMint = (mediaMax_new%(1000*60*60))/(1000*60);
				int durationSec = ((mediaMax_new%(1000*60*60))%(1000*60))/1000;

				int currentMint = (mediaPos_new%(1000*60*60))/(1000*60);
				int currentSec = ((mediaPos_new%(1000*60*60))%(1000*60))/1000;

				// remaining time shown as mm:ss
				int remainingSec = durationMint*60+durationSec-currentMint*60-currentSec;
				// With a duration of 125000 ms and a position of 30000 ms, remainingSec is
				// 2*60+5-0-30 = 95, shown as "01:35".
				String progress_format=String.format("%02d:%02d", remainingSec/60, remainingSec%60);

				audio_indicator.setText(progress_format);
			}

		}
	};
	/**
	 * Releases any earlier player, then prepares the named audio note synchronously, shows its
	 * length and starts it. It also marks playback busy, starts the seek-bar loop and wires the
	 * seek, completion and play/pause listeners to this row's button and bar.
	 */
	private void initMediaPlayer(String filename, final View vi , final ImageButton aud_btn,final SeekBar sb) {


		 handler = new Handler();
		try {
			// Releasing the old player first stops any other row's clip, so at most one player
			// exists.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath()+"/S3/Media/AudioNote/"+filename);
			mediaPlayer.prepare();
			audio_indicator=(TextView)vi.findViewById(R.id.audio_indicator);

			int durationInMillis = mediaPlayer.getDuration();
			int curPosition = mediaPlayer.getCurrentPosition();

			int durationMint = (durationInMillis%(1000*60*60))/(1000*60);
			int durationSec = ((durationInMillis%(1000*60*60))%(1000*60))/1000;

			int currentMint = (curPosition%(1000*60*60))/(1000*60);
			int currentSec = ((curPosition%(1000*60*60))%(1000*60))/1000;

			String progress_format=String.format("%02d:%02d", durationMint-currentMint, durationSec-currentSec);

			audio_indicator.setText(progress_format);

			aud_btn.setImageResource(R.drawable.pause48);
			mediaPlayer.start();
			isPlayingAudio_Disable_in=true;
			     CurrentseekBar=sb;
		     handler.removeCallbacks(moveSeekBarThread);
			handler.postDelayed(moveSeekBarThread, 100);
			// The max is in milliseconds, so a progress value can be passed straight to seekTo.
			sb.setMax(durationInMillis);
			SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only user drags are sent to seekTo; the animator's progress changes are
					// ignored, so they cannot seek the player.
					if (fromUser == true) {
						mediaPlayer.seekTo(progress);
						seekBar.setProgress(progress);
					}
				}
			};
			sb.setOnSeekBarChangeListener(seekBarChanged);
			// On completion the state resets to not started, the icon and bar rewind, and the busy
			// flag clears so any row can start a clip again.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					stateMediaPlayer=stateMP_NotStarter;
					aud_btn.setImageResource(R.drawable.play48);
					  CurrentseekBar.setProgress(0);
					mediaPlayer.seekTo(0);
					handler=new Handler();
					handler.removeCallbacks(moveSeekBarThread);
					isPlayingAudio_Disable_in=false;

				}
			});

			mediaPlayer.setOnPreparedListener (
					new MediaPlayer.OnPreparedListener()
					{
						public void onPrepared (MediaPlayer mp)
						{
							aud_btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Not started and paused both resume play and restart the tick
									// loop; playing pauses and removes pending ticks.
									switch(stateMediaPlayer) {
										case stateMP_NotStarter:{
											CurrentseekBar=sb;
											mediaPlayer.start();
											handler.postDelayed(moveSeekBarThread, 100);
											aud_btn.setImageResource(R.drawable.pause48);
											stateMediaPlayer=stateMP_Playing;
										}break;
										case stateMP_Playing:{
											mediaPlayer.pause();
											handler.removeCallbacks(moveSeekBarThread);
											aud_btn.setImageResource(R.drawable.play48);
											stateMediaPlayer=stateMP_Pausing;
										}break;
										case stateMP_Pausing:{
											CurrentseekBar=sb;
											mediaPlayer.start();
											handler.postDelayed(moveSeekBarThread,100);
											aud_btn.setImageResource(R.drawable.pause48);
											stateMediaPlayer=stateMP_Playing;
										}break;
									}
								}
							});
						}
					}
			);

		 } catch (IllegalStateException e) {
             Log.d("AAA", "IllegalStateException: " + e.getMessage());
         } catch (IOException e) {
             Log.d("BBB", "IOException: " + e.getMessage());
         } catch (IllegalArgumentException e) {
             Log.d("CCC", "IllegalArgumentException: " + e.getMessage());
         } catch (SecurityException e) {
             Log.d("DDD", "SecurityException: " + e.getMessage());
         }
	}
	


	
}
