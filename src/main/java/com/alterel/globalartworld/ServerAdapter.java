/*
 * Keeps a local store and a web server in step, running each HTTP request on an AsyncTask and
 * handling its reply back on the main thread. The public starter methods build a task with an
 * action code and run it. FetchingTask posts a form to the download link, checks that the reply is
 * JSON, and then dispatches on the action. It inserts or updates rows through MtsHelper, writes
 * media files, or hands lists to screens reached through static StartupActivity fields. Uploads
 * send each attachment as multipart, one after another, and only after the last one succeeds does
 * the message itself go up. Fields on this object carry state between replies: the loop indexes,
 * the waiting attachment queues, and the two flags that gate the content-list screen.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns the task references and the queue state, so the sequenced chains (attachment
 * uploads, media downloads, content list plus attachments) only work if they are driven through
 * the same instance. The inner task classes are non-static so they can read and write these fields
 * directly.
 */
public class ServerAdapter {
    /**
     * Source of the server address resources and the context passed to Message.Message for
     * user-facing notices.
     */
    Context current_ctx;
    /**
     * Store helper built once per instance; the starters read versions and ids from it, and the
     * reply handlers write rows and status marks back into it.
     */
    MontDatabaseAdapter MtsHelper;
    /**
     * Set by check_data_download_completed when the content records arrive; the home or retailer
     * screen is built only when this and attachment_sync_complete are both true, and then both are
     * reset to false.
     */
    Boolean cdata_sync_complete = false;
    Boolean attachment_sync_complete = false;
    /**
     * Holds the sorted content list from the data part until the attachment part also arrives; it
     * may be null when the server reported no records.
     */
    ArrayList<agb_data> cdata_completed = new ArrayList<agb_data>();
    /**
     * Written by every attachment upload; it is not reset between uploads, so it holds the code of
     * the most recent one.
     */
    int serverResponseCode = 0;
    /**
     * Index into onProgressAttachments of the upload in flight; up_sync_attachment resets it to 0
     * and each successful upload reply adds 1 before it starts the next.
     */
    int attachmentLooper = 0;
    ArrayList<ProjectAttachment> onProgressAttachments = new ArrayList<ProjectAttachment>();
    ProjectChatMessage onProgressMessage = null;
    /**
     * Set only by download_contentlist from its status argument; the value "6" later makes the
     * finished list go to the retailer screen instead of the main home.
     */
    String current_mAction = "";
    /**
     * Index into onWaitingAttachmentsDownSync of the next media download. The queue is only
     * appended to and this index only grows, so later message syncs continue from where earlier
     * ones stopped rather than from the start.
     */
    int attachmentDownloadLooper =  0;
    /**
     * Filled by cmts_message replies with each attachment's cloud id and type, and consumed one
     * item at a time by the cmts_media chain.
     */
    ArrayList<ProjectAttachment> onWaitingAttachmentsDownSync = new ArrayList<ProjectAttachment>();
    /**
     * Collects track points from cmts_tracking replies whose cmd is 3; the list is a field, so
     * points from repeated calls accumulate.
     */
    ArrayList<ProjectMapTrack> onProgressTracking = new ArrayList<ProjectMapTrack>();

    /**
     * The helper is built from the same context, so each ServerAdapter works on its own helper
     * instance.
     */
    public ServerAdapter(Context ctx){
        this.current_ctx = ctx;
        this.MtsHelper = new MontDatabaseAdapter(current_ctx);
    }

    /**
     * Sends filter_by_entity as bulk_id and null as bulk_version, which url_encoded turns into the
     * text "null". cmd goes in cpage and status in cid. The reply may update the notification mark
     * through lastest_pn_update. Every starter overwrites mAuthTaskDown, but a task that was
     * already executed keeps running.
     */
    public void check_pn_update(String lg, String rtpassword,String cmd,String status,String filter_by_entity,String inline_search_text) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_pn_get_notify",filter_by_entity,null,cmd,status,inline_search_text,"");
        mAuthTaskDown.execute((Void) null);
    }

    /**
     * Same field layout as check_pn_update under the cmts_pn_message action; the records end up in
     * initialize_pn_list on the startup activity.
     */
    public void download_pn_message(String lg, String rtpassword,String cmd,String status,String filter_by_entity,String inline_search_text) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_pn_message",filter_by_entity,null,cmd,status,inline_search_text,"");
        mAuthTaskDown.execute((Void) null);
    }

    /**
     * current_mAction is stored before the task starts so check_data_download_completed can pick
     * the target screen. The cid value also selects the sort order: "1" for create time, "3" for
     * title, "6" for country. A bulk_id of "f" overrides that choice and sorts by edit time.
     */
    public void download_contentlist(String lg, String rtpassword,String cmd,String status,String filter_by_entity,String inline_search_text,String language_locale) {
        current_mAction = status;
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_contentlist",filter_by_entity,null,cmd,status,inline_search_text,language_locale);
        mAuthTaskDown.execute((Void) null);
    }

    /**
     * Despite its name, this sends the cmts_country action with no bulk id or version and "0" for
     * page and cid; the reply builds the country selection list.
     */
    public void download_uom(String lg, String rtpassword) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_country",null,null,"0","0","","");
        mAuthTaskDown.execute((Void) null);
    }

    /**
     * Runs SendingGCMTokenToServer against the public uplink. A successful cmts_register_token
     * reply with command "register" reports the new cloud id back to the startup activity.
     */
    public void up_sync_gcmtoken(String lg, String rtpassword,String username,String name, String token,String token_type, String command) {
        mAuthTaskTokening = new SendingGCMTokenToServer(lg,rtpassword,"cmts_register_token",username,name,token,token_type,command);
        mAuthTaskTokening.execute((Void) null);
    }
    /**
     * Reuses the token task with an empty token type under cmts_interest_email. The success branch
     * for this action does nothing further.
     */
    public void up_sync_interest_email(String lg, String rtpassword,String username,String name, String token, String command) {
        mAuthTaskTokening = new SendingGCMTokenToServer(lg,rtpassword,"cmts_interest_email",username,name,token,"",command);
        mAuthTaskTokening.execute((Void) null);
    }


    /**
     * Sends the locally stored uom code and version as bulk_id and bulk_version. The handler then
     * updates rows whose cmd is 1 and inserts rows whose cmd is 0.
     */
    public void down_sync_uom(String lg, String rtpassword) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_uom",this.MtsHelper.get_uom_code(),this.MtsHelper.get_uom_version(),"0","0","","");
        mAuthTaskDown.execute((Void) null);
    }
    /**
     * Same version-based exchange as down_sync_uom, for project rows; after each row the project
     * chat screen is repopulated if it is in front.
     */
    public void down_sync_project(String lg, String rtpassword) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_project",this.MtsHelper.get_project_code(),this.MtsHelper.get_project_version(),"0","0","","");
        mAuthTaskDown.execute((Void) null);
    }
    /**
     * The project id travels in cid and the bulk fields are sent empty.
     */
    public void down_sync_tracking(String lg, String rtpassword, String ProjectID) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_tracking","","","0",ProjectID,"","");
        mAuthTaskDown.execute((Void) null);
    }
    /**
     * Sends the last stored message id in cid. The reply's inner section queues attachments, and
     * those start the cmts_media download chain.
     */
    public void down_sync_message(String lg, String rtpassword) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_message","","","0", this.MtsHelper.get_last_messageid(), "","");
        mAuthTaskDown.execute((Void) null);
    }
    /**
     * Asks for one attachment's media by cloud id in cid. It is called once from the cmts_message
     * handler to start the chain, and again from each cmts_media reply while the queue has items
     * left.
     */
    public void down_sync_media(String lg, String rtpassword, String atch_id) {
        mAuthTaskDown = new FetchingTask(lg,rtpassword,"cmts_media","","","0",atch_id,"","");
        mAuthTaskDown.execute((Void) null);
    }

    private FetchingTask mAuthTaskDown = null;
    /**
     * Generic POST to the download link. The action decides which JSON sections are read and what
     * happens to each record. The result is "" when the network fails or the body is not a JSON
     * object with an integer error_code.
     */
    public class FetchingTask extends AsyncTask<Void, Void, String> {

        private final String mLogin;
        private final String mPassword;
        private final String mAction;
        private final String mBulkId;
        private final String mBulkVersion;
        private final String mPage;
        private final String mId;
        private final String searchTx;
        private final String language;

        /**
         * The arguments map to form fields in order: bid becomes bulk_id, bversion becomes
         * bulk_version, page becomes cpage, cid becomes cid, txt becomes stxt and lang becomes
         * language.
         */
        FetchingTask(String login, String password, String action, String bid, String bversion, String page, String cid, String txt ,String lang) {
            mLogin = login;
            mPassword = password;
            mAction = action;
            mBulkId = bid;
            mBulkVersion = bversion;
            mPage = page;
            mId = cid;
            searchTx = txt;
            language = lang;
        };

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            // Every value is URL-encoded and joined as name=value pairs in a fixed order, and the
            // form content type set below matches this body.
            String parameters = "lg=" + url_encoded(mLogin) + "&rtpassword=" + url_encoded(mPassword) + "&action=" + url_encoded(mAction) + "&bulk_id=" + url_encoded(mBulkId) + "&bulk_version=" + url_encoded(mBulkVersion) + "&cpage=" + url_encoded(mPage) + "&cid=" + url_encoded(mId) + "&stxt=" + url_encoded(searchTx) +"&language="+url_encoded(language);
            try {
                // The endpoint is the webserver string resource with the Serverdownlink resource
                // appended directly, so any separator must live in one of the two resources.
                URL url = new URL(current_ctx.getString(R.string.webserver) + current_ctx.getString(R.string.Serverdownlink));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                // The body is written and the stream is closed before getInputStream, which is the
                // call that waits for the server's reply.
                OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
                request.write(parameters);
                request.flush();
                request.close();
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line endings, so each line gets "\n" added back; the text passed
                // on always ends with a newline when it is not empty.
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                response = sb.toString();
                reader.close();

                try {
                    // Checks only that the reply parses as an object with an integer error_code;
                    // its value is not checked here. Any other reply, such as an HTML error page,
                    // becomes "" and takes the "server busy" path in onPostExecute.
                    new JSONObject(response).getInt("error_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("SASAS",e.getMessage());
                    isr.close();
                    reader.close();
                    response = "";
                }
            }
            catch (IOException e) {
                Log.e("SASAS",e.getMessage());
                response = "";
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The reference is cleared first, even if a later starter has already replaced it with
            // a newer task.
            mAuthTaskDown = null;
            Integer counter = 0;
            Integer counter_inner = 0;
            JSONObject objectbyaction=null;
            JSONObject objectbyaction_inner=null;
            if(!result.equals(""))
            {
                try {
                    JSONObject answer = new JSONObject(result);
                    // error_code, counter and counter_inner must all be integers. If one is
                    // missing, the exception stops the reads here, and the counts read so far keep
                    // their values.
                    answer.getInt("error_code");
                    counter = answer.getInt("counter");
                    // Only the notify action carries lastest_pn_update; a positive value becomes
                    // the static notification count before the mark is redrawn.
                    if(mAction.equals("cmts_pn_get_notify")){
                        int update_notification = answer.getInt("lastest_pn_update");
                        if(update_notification > 0){
                            StartupActivity.notification_number = update_notification;
                            ((StartupActivity)StartupActivity.MainCtx).update_notification_mark();
                        }
                    }
                    counter_inner = answer.getInt("counter_inner");
                    // A section is fetched only when its count is positive, so a reply with a zero
                    // count may omit that section.
                    if(counter > 0){
                        objectbyaction = answer.getJSONObject(mAction);
                    }
                    if(counter_inner > 0){
                        objectbyaction_inner = answer.getJSONObject(mAction+"_inner");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (counter > 0)
                {
                    try {
                        // These lists are new for each reply, so records from separate replies are
                        // never merged.
                        ArrayList<agb_datacountry> countries = new ArrayList<agb_datacountry>();
                        ArrayList<agb_data> contents = new ArrayList<agb_data>();
                        ArrayList<agb_pndata> notifications = new ArrayList<agb_pndata>();
                        int max_pn_id = 0;
                        // Every child object of the section is one record keyed by an id string;
                        // the content list is sorted afterwards, so the order in which keys arrive
                        // does not matter for it.
                        Iterator<String> iter = objectbyaction.keys();
                        while(iter.hasNext())
                        {
                            String key = iter.next();
                            JSONObject child_object = objectbyaction.getJSONObject(key);
                            // cmd is read before the switch, so every record of every action must
                            // carry an integer cmd, even for actions that never look at it.
                            Integer command = child_object.getInt("cmd");
                            switch(mAction){
                                case "cmts_country":
                                    agb_datacountry country = new agb_datacountry(child_object.getInt("ust_id"),child_object.getDouble("ust_version"),child_object.getString("ust_code"),child_object.getString("ust_name"),child_object.getString("ust_language_text"), child_object.getString("ust_website_link"), child_object.getString("ust_country_code"), child_object.getInt("ust_gpoint_enable"),
                                            child_object.getString("ust_email"),child_object.getString("ust_loginnow"),child_object.getString("ust_home"),child_object.getString("ust_gpoint"),child_object.getString("ust_activities"),child_object.getString("ust_gallery"), child_object.getString("ust_stafflogin"),child_object.getString("ust_promo"),child_object.getString("ust_aboutus"),child_object.getString("ust_news"),
                                            child_object.getString("ust_handbook"),child_object.getString("ust_retailers"),child_object.getString("ust_findacentre"),child_object.getString("ust_enquiries"),child_object.getString("ust_socialconnect"),child_object.getString("ust_announcement"),child_object.getString("ust_contactus"),child_object.getString("ust_changecountry"),
                                            child_object.getString("ust_changelanguage"),child_object.getString("ust_logout"),child_object.getString("ust_supported_languages"));
                                        countries.add(country);
                                        // The list is handed over only when its size reaches
                                        // counter, which is the last record when counter matches
                                        // the number of children; for example, with counter 3 the
                                        // third country triggers build_list.
                                        if(countries.size() == counter){
                                            ((agb_countryselect)StartupActivity.FrontCtx).build_list(countries);
                                        }
                                    break;
                                case "cmts_contentlist":
                                    // Content records are built with a null last argument, and the
                                    // attachments for this list arrive separately in the inner
                                    // section.
                                    agb_data content = new agb_data(child_object.getInt("content_id"),child_object.getString("content_code"),child_object.getDouble("content_version"),child_object.getString("content_title"),child_object.getString("content_description"),child_object.getString("content_country"),
                                            child_object.getString("content_country_name"),child_object.getString("content_categories"),child_object.getString("content_mlat"),child_object.getString("content_mlong"),child_object.getString("content_creator"),child_object.getInt("content_statustype"),child_object.getString("content_periodstart"),
                                            child_object.getString("content_periodend"),child_object.getString("content_create_datetime"),child_object.getString("content_update_datetime"),child_object.getString("content_outline"),child_object.getString("content_country_code"),null);
                                    contents.add(content);

                                    Log.d("MTS : ",content.gba_title);

                                    // The sort runs once, on the record that fills the count.
                                    // bulk_id "f" wins over cid, so bulk "f" with cid "6" sorts by
                                    // edit time, not country. Any unmatched cid, such as "2",
                                    // falls back to title order.
                                    if(contents.size() == counter){
                                        Log.v("HelloWorld",mBulkId +" <> "+mId);
                                        if(mBulkId.equals("f")){
                                            Collections.sort(contents, new SortID_Comparator_byEditTime());
                                        }
                                        else if(mId.equals("1")){
                                            Collections.sort(contents, new SortID_Comparator_byCreateTime());
                                        }
                                        else if(mId.equals("3")){
                                            Collections.sort(contents, new SortID_Comparator_byTitleAlphabet());
                                        }
                                        else if(mId.equals("6")){
                                            Collections.sort(contents, new SortID_Comparator_byCountry());
                                        }
                                        else{
                                            Collections.sort(contents, new SortID_Comparator_byTitleAlphabet());
                                        }
                                        // Passes the sorted list as the data half; the screen is
                                        // built only once the attachment half has also been
                                        // reported.
                                        check_data_download_completed("data", contents, null);
                                    }
                                    break;
                                case "cmts_media":
                                    // Only records with cmd 0 are saved as files and advance the
                                    // download chain; records with other cmd values are skipped
                                    // entirely.
                                    if(command == 0) {
                                        // The media arrives as Base64 text in cath_media_base64
                                        // and is fully decoded in memory before anything is
                                        // written.
                                        byte[] decoded =  Base64.decode(child_object.getString("cath_media_base64"), Base64.DEFAULT);
                                        try
                                        {
                                            // Files of any type other than mp3, jpg, png or jpeg
                                            // go to OfficeFile. Only the AudioNote and Image
                                            // folders are created here, so that folder must
                                            // already exist for the write to succeed.
                                            String folder_name = "OfficeFile";
                                            if(child_object.getString("cath_type").equalsIgnoreCase("mp3") ) {
                                                String ExternalStorageDirectoryPath = "";
                                                ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                                File myDirectory = new File(ExternalStorageDirectoryPath + "/S3/Media/AudioNote");
                                                folder_name = "AudioNote";
                                                myDirectory.mkdirs();
                                            }
                                            if(child_object.getString("cath_type").equalsIgnoreCase("jpg") || child_object.getString("cath_type").equalsIgnoreCase("png") || child_object.getString("cath_type").equalsIgnoreCase("jpeg")  ) {
                                                String ExternalStorageDirectoryPath = "";
                                                ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                                File myDirectory = new File(ExternalStorageDirectoryPath + "/S3/Media/Image");
                                                folder_name = "Image";
                                                myDirectory.mkdirs();
                                            }
                                            File mediaDirectory = new File(Environment.getExternalStorageDirectory() + "/S3/Media/"+ folder_name);
                                            File file2=new File(mediaDirectory, child_object.getString("cath_name") );
                                            // Canonical paths resolve "..", so a cath_name such as
                                            // "../x" falls outside the media folder. The exception
                                            // is caught below, nothing is written, and the chain
                                            // still moves on to the next attachment.
                                            if(!file2.getCanonicalPath().startsWith(mediaDirectory.getCanonicalPath() + File.separator)) {
                                                throw new IOException("Attachment name resolves outside the media folder");
                                            }
                                            FileOutputStream os=new FileOutputStream(file2);
                                            // The finally block closes the file even when the
                                            // write fails, and the outer catch then logs the
                                            // failure.
                                            try {
                                                os.write(decoded);
                                            } finally {
                                                os.close();
                                            }
                                        }
                                        catch(Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                        // Each saved record starts the next download, so media is
                                        // fetched one request at a time. For example, with three
                                        // queued items started at index 0, the replies move the
                                        // index to 1 and 2 with a fetch each, and at 3 the chain
                                        // stops.
                                        attachmentDownloadLooper = attachmentDownloadLooper + 1;
                                        if(onWaitingAttachmentsDownSync.size() > attachmentDownloadLooper){
                                            ProjectAttachment tmp = onWaitingAttachmentsDownSync.get(attachmentDownloadLooper);
                                            down_sync_media(mLogin,mPassword,String.valueOf(tmp.cath_cloudid));
                                        }
                                        //Refresh Screen
                                        try {
                                            // Chat detail screens are matched by simple class name
                                            // and repopulated. Any failure, including a null front
                                            // context, is only logged so the download chain is not
                                            // affected.
                                            if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_one")) {
                                                ((project_chat_details_level_one)StartupActivity.FrontCtx).populate_msg_view();
                                            }
                                            if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_two")) {
                                                ((project_chat_details_level_two)StartupActivity.FrontCtx).populate_msg_view();
                                            }
                                            Log.d("EEEE","Refreshing 4 "+ StartupActivity.FrontCtx.getClass().getSimpleName());
                                        }
                                        catch(Exception e) {
                                            Log.d("AAAA",e.toString());
                                            e.printStackTrace();
                                        }

                                    }
                                    break;
                                case "cmts_message":
                                    if(command == 0) {
                                        // Only cmd 0 inserts a message; any other cmd value is
                                        // skipped.
                                        MtsHelper.insert_message(child_object.getInt("cmsg_cloudid"),child_object.getString("cmsg_version"),
                                                child_object.getString("cmsg_accept_datetime"),child_object.getString("cmsg_sender_code"),
                                                child_object.getString("cmsg_sender_name"),child_object.getString("cmsg_body"),child_object.getInt("cmsg_groups_code"),
                                                child_object.getString("cmsg_receiver_code"),child_object.getInt("cmsg_msg2msg"),child_object.getString("cmsg_type"),
                                                child_object.getString("cmsg_media_type"),child_object.getString("cmsg_project_type"));
                                    }
                                    //Refresh Screen
                                    try {
                                        if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_one")) {
                                            ((project_chat_details_level_one)StartupActivity.FrontCtx).populate_msg_view();
                                        }
                                        if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_two")) {
                                            ((project_chat_details_level_two)StartupActivity.FrontCtx).populate_msg_view();
                                        }
                                        if (StartupActivity.FrontCtx instanceof project_chat) {
                                            ((project_chat)StartupActivity.FrontCtx).populate_msg_view();
                                        }
                                        Log.d("EEEE","Refrehsing 3" + StartupActivity.FrontCtx.getClass().getSimpleName());
                                    }
                                    catch(Exception e) {
                                        Log.d("AAAA",e.toString());
                                        e.printStackTrace();
                                    }
                                    break;
                                case "cmts_pn_message":
                                    agb_pndata notification = new agb_pndata(child_object.getInt("pn_id"),child_object.getString("pn_username"),child_object.getString("pn_title"),child_object.getString("pn_message"), child_object.getString("pn_time"));
                                    notifications.add(notification);
                                    // max_pn_id tracks the largest id seen across the reply.
                                    if(max_pn_id < child_object.getInt("pn_id")){
                                        max_pn_id = child_object.getInt("pn_id");
                                    }
                                    if(notifications.size() == counter){
                                        // last_pn_id takes the pn_id of the record that completes
                                        // the count, while the maximum is passed separately to
                                        // initialize_pn_list.
                                        StartupActivity.last_pn_id = child_object.getInt("pn_id");
                                        ((StartupActivity)StartupActivity.MainCtx).initialize_pn_list(notifications,max_pn_id);
                                    }
                                    break;
                                case "cmts_uom":
                                    // cmd 1 updates an existing uom row and cmd 0 inserts a new
                                    // one; any other value changes nothing.
                                    if(command == 1) {
                                        MtsHelper.update_uom(child_object.getInt("cuom_id"),child_object.getString("cuom_code"),child_object.getString("cuom_name"),child_object.getString("version"));
                                    }
                                    if(command == 0) {
                                        MtsHelper.insert_uom(child_object.getInt("cuom_id"),child_object.getString("cuom_code"),child_object.getString("cuom_name"),child_object.getString("version"));
                                    }
                                    break;
                                case "cmts_project":
                                    // Same update/insert split on cmd as for uom, with the
                                    // project's coordinates and radius read as doubles.
                                    if(command == 1) {
                                        MtsHelper.update_project(child_object.getInt("cpro_cloudid"),child_object.getString("cpro_title"),child_object.getString("cpro_descript"),child_object.getString("cpro_periodstart"),child_object.getString("cpro_periodend"),child_object.getString("cpro_create_datetime"),child_object.getString("cpro_address"),
                                                child_object.getDouble("cpro_mlat"),child_object.getDouble("cpro_mlong"),child_object.getString("cpro_creator"),child_object.getDouble("cpro_radius"),child_object.getString("cpro_status"),child_object.getString("cpro_version"),child_object.getString("cpro_type"));
                                    }
                                    if(command == 0) {
                                        MtsHelper.insert_project(child_object.getInt("cpro_cloudid"),child_object.getString("cpro_title"),child_object.getString("cpro_descript"),child_object.getString("cpro_periodstart"),child_object.getString("cpro_periodend"),child_object.getString("cpro_create_datetime"),child_object.getString("cpro_address"),
                                                child_object.getDouble("cpro_mlat"),child_object.getDouble("cpro_mlong"),child_object.getString("cpro_creator"),child_object.getDouble("cpro_radius"),child_object.getString("cpro_status"),child_object.getString("cpro_version"),child_object.getString("cpro_type"));
                                    }
                                    if (StartupActivity.FrontCtx instanceof project_chat) {
                                        ((project_chat)StartupActivity.FrontCtx).populate_msg_view();
                                    }
                                    break;
                                case "cmts_tracking":
                                    // Only cmd 3 points are kept, stored with local id 0.
                                    if(command == 3) {
                                        onProgressTracking.add(new ProjectMapTrack(0,child_object.getInt("ctck_project"),child_object.getDouble("ctck_longitude"),child_object.getDouble("ctck_laditude")
                                        ,child_object.getString("ctck_create_datetime"),child_object.getString("ctck_accept_datetime"),child_object.getString("ctck_relavant")
                                        ,child_object.getString("ctck_status"),child_object.getString("ctck_user")));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                else
                {
                    // Reached when counter is 0 or the counts could not be read. mAction always
                    // holds one of the literals passed by the starters, so these reference
                    // comparisons match those literals. An empty content list still reports its
                    // data half as null so the screen gate can open, and an empty notification
                    // reply still initialises the list, with 0 as the maximum id.
                    if(mAction == "cmts_country"){
                        Log.v("RSTS","Empty Country");
                    }
                    if(mAction == "cmts_contentlist"){
                        check_data_download_completed("data", null, null);
                    }
                    if(mAction == "cmts_pn_message"){
                        ((StartupActivity)StartupActivity.MainCtx).initialize_pn_list(null,0);
                    }

                }

                // Inner records are attachment rows: content-list attachments for the home screen,
                // or message attachments that are stored and queued for media download.
                if (counter_inner > 0)
                {
                    try {
                        ArrayList<agb_datacontent> attachments = new ArrayList<agb_datacontent>();
                        Iterator<String> iter2 = objectbyaction_inner.keys();
                        while(iter2.hasNext())
                        {
                            String key2 = iter2.next();
                            JSONObject child_object_inner = objectbyaction_inner.getJSONObject(key2);
                            switch(mAction){
                                case "cmts_contentlist":
                                    // Content attachments collect until their count is reached and
                                    // are then reported as the attachment half; they are sorted by
                                    // number later, in check_data_download_completed.
                                    agb_datacontent attachment = new agb_datacontent(child_object_inner.getInt("attachment_id"),child_object_inner.getString("attachment_linkwith"),child_object_inner.getInt("attachment_number"),child_object_inner.getString("attachment_link"));
                                    attachments.add(attachment);
                                    if(attachments.size() == counter_inner){
                                        check_data_download_completed("attachment", null, attachments);
                                    }
                                    break;
                                case "cmts_message":
                                    // The row is inserted locally first, then queued with its
                                    // cloud id and type so cmts_media can fetch the file bytes.
                                    MtsHelper.insert_attachment(child_object_inner.getInt("cath_cloudid"),child_object_inner.getString("cath_accept_datetime"),child_object_inner.getString("cath_name"),child_object_inner.getInt("cath_link_msgid"),
                                            child_object_inner.getInt("cath_link_msgcloudid"),child_object_inner.getString("cath_type"));
                                    onWaitingAttachmentsDownSync.add(new ProjectAttachment(0,child_object_inner.getInt("cath_cloudid"),"",0,child_object_inner.getInt("cath_link_msgcloudid"),"",child_object_inner.getString("cath_accept_datetime"),"",
                                            child_object_inner.getString("cath_type"),""));
                                    break;
                                default:
                                    break;
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    if(mAction == "cmts_contentlist") {
                        check_data_download_completed("attachment", null, null);
                    }
                }

                // After a message sync the media chain starts at the current queue index if items
                // remain. For example, a queue of 2 with index 0 fetches item 0 and shows "Start
                // Media Sync.2". Each later media reply then starts the next fetch.
                if (mAction.equals("cmts_message")) {
                    if(attachmentDownloadLooper <= 0){
                        attachmentDownloadLooper = 0;
                    }
                    if(onWaitingAttachmentsDownSync.size() > attachmentDownloadLooper){
                        ProjectAttachment tmp = onWaitingAttachmentsDownSync.get(attachmentDownloadLooper);
                        down_sync_media(mLogin,mPassword,String.valueOf(tmp.cath_cloudid));
                        Message.Message(current_ctx, "Start Media Sync." + String.valueOf(onWaitingAttachmentsDownSync.size()));
                    }

                }
            }
            else
            {
                // An empty result covers both a network failure and a reply that was not valid
                // JSON.
                Message.Message(current_ctx, "Download interrupt. Server busy, please try again.");
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the reference so a cancelled task is not kept reachable.
            mAuthTaskDown = null;
        }

    }

    /**
     * Joins the two halves of a content-list download, which arrive from the same reply in either
     * order. The first call only sets its flag. The second finds both flags true, sorts the
     * attachments by number (highest first), builds the retailer list when current_mAction is "6"
     * and the main home otherwise, and resets both flags for the next download.
     */
    public void check_data_download_completed(String part,ArrayList<agb_data> contents,ArrayList<agb_datacontent> attachments){
        if(part.equals("data")){
            cdata_completed = contents;
            cdata_sync_complete = true;
        }
        else  if(part.equals("attachment")){
            // The attachment half is stored in the static StartupActivity.content_attch, and a
            // null list replaces any earlier one.
            StartupActivity.content_attch = attachments;
            attachment_sync_complete = true;
        }
        if(cdata_sync_complete && attachment_sync_complete){
            if(StartupActivity.content_attch != null && StartupActivity.content_attch.size() > 0){
                Collections.sort(StartupActivity.content_attch, new SortID_Comparator_byNumber());
            }
            if(current_mAction.equals("6")) {
                ((StartupActivity) StartupActivity.MainCtx).initialize_retailer_list(cdata_completed);
            }
            else{
                ((StartupActivity) StartupActivity.MainCtx).initialize_main_home(cdata_completed);
            }
            cdata_sync_complete = false;
            attachment_sync_complete = false;
        }
    }


    // Form bodies carry each value URL-encoded, as their content type says; null is sent as "null".
    static String url_encoded(Object value) {
        // UTF-8 is a charset every Java platform must support, so the checked exception is only
        // rethrown unchecked and is not expected to occur.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Orders by country name, then title, then update date, each ascending by string comparison.
     */
    public class SortID_Comparator_byCountry implements Comparator<agb_data> {
        public int compare(agb_data o1, agb_data o2) {
            int value1 = o1.gba_country_name.compareTo(o2.gba_country_name);
            if(value1 == 0){
                value1 = o1.gba_title.compareTo(o2.gba_title);
                if(value1 == 0) {
                    value1 = o1.gba_update_date.compareTo(o2.gba_update_date);
                }

            }
            return  value1;
        }
    }

    /**
     * o2 is compared to o1, so the order is descending by the create-date text. String.valueOf
     * turns a null date into "null" instead of failing.
     */
    public class SortID_Comparator_byCreateTime implements Comparator<agb_data> {
        public int compare(agb_data o1, agb_data o2) {
            return String.valueOf(o2.gba_create_date).compareTo(String.valueOf(o1.gba_create_date));
        }
    }

    /**
     * Descending by the update-date text, in the same way as the create-time comparator.
     */
    public class SortID_Comparator_byEditTime implements Comparator<agb_data> {
        public int compare(agb_data o1, agb_data o2) {
            return String.valueOf(o2.gba_update_date).compareTo(String.valueOf(o1.gba_update_date));
        }
    }

    /**
     * Ascending by title text. The comparison is case-sensitive, so every uppercase letter sorts
     * before every lowercase one.
     */
    public class SortID_Comparator_byTitleAlphabet implements Comparator<agb_data> {
        public int compare(agb_data o1, agb_data o2) {
            return String.valueOf(o1.gba_title).compareTo(String.valueOf(o2.gba_title));
        }
    }

    /**
     * Descending by cath_number; for example, numbers 3, 1, 2 come out as 3, 2, 1.
     */
    public class SortID_Comparator_byNumber implements Comparator<agb_datacontent> {
        public int compare(agb_datacontent o1, agb_datacontent o2) {
            return Integer.compare(o2.cath_number, o1.cath_number);
        }
    }


    /**
     * Loads the message and its attachment list from the store by local id and posts them as
     * cmts_message_send. Whatever mAuthTask held before is overwritten.
     */
    public void up_sync_message(String lg, String rtpassword, int msg_id) {
        ProjectChatMessage message = MtsHelper.get_single_message_to_uplink(msg_id);
        mAuthTask = new SendingMessageToServer(lg,rtpassword,"cmts_message_send",message.cmsg_id,message.cmsg_sender_code,message.cmsg_sender_name,message.cmsg_version,message.cmsg_body,message.cmsg_groups_code,message.cmsg_receiver_code,
                message.cmsg_create_datetime,message.cmsg_msg2msg,message.cmsg_status,message.cmsg_type,message.cmsg_media_type,message.cmsg_project_type,message.fileAttach);
        mAuthTask.execute((Void) null);
    }
    /**
     * Starts the attachment uploads for one message. The list and message are kept in fields so
     * each upload reply can start the next, and the message itself is posted after the last
     * success. With an empty list nothing is sent, neither attachments nor message.
     */
    public void up_sync_attachment(String lg, String rtpassword, int msg_id) {
        ProjectChatMessage message = MtsHelper.get_single_message_to_uplink(msg_id);

        onProgressAttachments = message.fileAttach;
        onProgressMessage = message;
        attachmentLooper = 0;
        if(onProgressAttachments.size() > 0){
            ProjectAttachment atch = onProgressAttachments.get(attachmentLooper);
            String file_path = "";
            // mp3 files are read from AudioNote and jpg, jpeg, png or gif files from Image. Any
            // other type leaves the path empty, so opening the file fails and the attachment is
            // marked "1".
            if(atch.cath_type.equalsIgnoreCase("mp3") ){
                file_path = Environment.getExternalStorageDirectory() + "/S3/Media/AudioNote/"+atch.cath_name;
            }

            if(atch.cath_type.equalsIgnoreCase("jpg") || atch.cath_type.equalsIgnoreCase("jpeg") || atch.cath_type.equalsIgnoreCase("png")  || atch.cath_type.equalsIgnoreCase("gif") ) {
                file_path = Environment.getExternalStorageDirectory() + "/S3/Media/Image/" + atch.cath_name;
            }
            mAuthTask2 = new SendingTaskAttachment(lg,rtpassword,"cmts_attachment",atch.cath_id,atch.cath_link_id,atch.cath_create_datetime,atch.cath_status
            ,atch.cath_type,atch.cath_name,file_path);
            mAuthTask2.execute((Void) null);
        }

    }

    private SendingTaskAttachment mAuthTask2 = null;

    /**
     * Uploads one attachment file plus its metadata as a multipart form to the upload link. Its
     * reply decides whether the next attachment or the message follows.
     */
    public class SendingTaskAttachment extends AsyncTask<Void, Void, String> {
        private final String mLogin;
        private final String mPassword;
        private final String mAction;

        private final int attach_id;
        private final int attach_link_id;
        private final String attach_create_date;
        private final String attach_status;
        private final String attach_type;
        private final String attach_name;
        private final String attach_path;

        /**
         * The ids are ints and end up as decimal text in their form parts; the path is used both
         * to open the file and as the filename sent in the header.
         */
        SendingTaskAttachment(String login, String password, String action, int c_id,int c_linkid, String c_create_time, String c_status,String c_type,String c_name,String c_path){
            mLogin = login;
            mPassword = password;
            mAction = action;

            attach_id = c_id;
            attach_link_id = c_linkid;
            attach_create_date = c_create_time;
            attach_status = c_status;
            attach_type = c_type;
            attach_name = c_name;
            attach_path = c_path;

        }




    @Override
    protected String doInBackground(Void... params) {
        // The attachment is marked "4" before any network work, and onPostExecute changes it to
        // "1" when the upload or its reply fails.
        MtsHelper.attachment_mark_status(attach_id,"4");
        String pathToOurFile = attach_path;
        String urlServer =  current_ctx.getString(R.string.webserver) + current_ctx.getString(R.string.Serveruploadlink);
        String lineEnd = "\r\n";
        String twoHyphens = "--";

        // The same fixed boundary text separates every part, and the Content-Type header below
        // declares it.
        String boundary =  "*****";


        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Each read is capped at 1 MiB, so a large file never needs a buffer its own size.
        int maxBufferSize = 1024*1024;
        String response = "";

        try
        {
            // A missing file throws here, before any connection is made, and leaves the result "".
            FileInputStream fileInputStream = new FileInputStream(new File(pathToOurFile) );

            URL url = new URL(urlServer);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

            DataOutputStream outputStream = new DataOutputStream( connection.getOutputStream() );
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            // The file part comes first and carries the full local path as its filename, followed
            // by the blank line that ends the part headers.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + pathToOurFile +"\"" + lineEnd);
            outputStream.writeBytes(lineEnd);

            // available() sizes each chunk. For example, a 2.5 MiB file is sent as 1 MiB, 1 MiB
            // and 0.5 MiB; then available() is 0, the zero-length read returns 0, and the loop
            // ends.
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0)
            {
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            // The line end closes the file data before the next boundary opens the text fields.
            outputStream.writeBytes(lineEnd);

            // Each text field is a boundary line, a Content-Disposition naming the field, a blank
            // line, and then the value.
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"action\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(mAction + lineEnd);


            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"lg\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(mLogin + lineEnd);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"rtpassword\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(mPassword + lineEnd);


            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"id\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_id + lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"link_id\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_link_id + lineEnd);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"create_datetime\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_create_date + lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"status\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_status + lineEnd);

            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"type\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_type + lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"name\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(attach_name + lineEnd);
            // The closing boundary ends with an extra "--", which marks the end of the multipart
            // body.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);


            // Asking for the response code completes the request and waits for the reply status.
            serverResponseCode = connection.getResponseCode();
            InputStreamReader isr = new InputStreamReader(connection.getInputStream());

            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            response = sb.toString();
            fileInputStream.close();
            outputStream.flush();
            outputStream.close();

        }
        catch (Exception ex)
        {

        }

        if(serverResponseCode == 200){

        }
        return  response;
    }

        @Override
        protected void onPostExecute(final String result) {

            mAuthTask2 = null;
            try {
                JSONObject answer = new JSONObject(result);
                Integer ret_code = answer.getInt("error_code");
                Integer last_id = answer.getInt("lastadded");
                Integer upload_id = answer.getInt("FeedbackPath");
                String upload_datetime = answer.getString("accept_time");
                if(ret_code == 1){
                    MtsHelper.attachment_insert_completed(upload_id,last_id,upload_datetime);

                    //Refresh Screen
                    try {
                        if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_one")) {
                            ((project_chat_details_level_one)StartupActivity.FrontCtx).populate_msg_view();
                        }
                        if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_two")) {
                            ((project_chat_details_level_two)StartupActivity.FrontCtx).populate_msg_view();
                        }
                        Log.d("EEEE","Refrehsing 1 "+StartupActivity.FrontCtx.getClass().getSimpleName());
                    }
                    catch(Exception e) {
                        Log.d("AAAA",e.toString());
                        e.printStackTrace();
                    }


                    // Advancing the shared index lets the next reply pick up where this one left
                    // off; for two attachments, index 1 uploads the second, and after it index 2
                    // ends the loop.
                    attachmentLooper = attachmentLooper + 1;
                    if(onProgressAttachments.size() > attachmentLooper){
                        ProjectAttachment atch = onProgressAttachments.get(attachmentLooper);
                        // For later attachments every non-image type is read from AudioNote,
                        // whereas the first upload uses an empty path for types other than mp3 and
                        // images.
                        String file_path = Environment.getExternalStorageDirectory() + "/S3/Media/AudioNote/"+atch.cath_name;
                        if(atch.cath_type.equalsIgnoreCase("jpg") || atch.cath_type.equalsIgnoreCase("jpeg") || atch.cath_type.equalsIgnoreCase("png")  || atch.cath_type.equalsIgnoreCase("gif") ) {
                            file_path = Environment.getExternalStorageDirectory() + "/S3/Media/Image/" + atch.cath_name;
                        }
                        mAuthTask2 = new SendingTaskAttachment(mLogin,mPassword,"cmts_attachment",atch.cath_id,atch.cath_link_id,atch.cath_create_datetime,atch.cath_status
                                ,atch.cath_type,atch.cath_name,file_path);
                        mAuthTask2.execute((Void) null);
                    }
                    else{
                        // Only after the last attachment succeeds is the message posted, re-read
                        // from the store by its id.
                        up_sync_message(mLogin,mPassword,onProgressMessage.cmsg_id);
                    }

                }
                else{
                    MtsHelper.attachment_mark_status(attach_id,"1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MtsHelper.attachment_mark_status(attach_id,"1");
            }

        }

        @Override
        protected void onCancelled() {
            mAuthTask2 = null;
        }

    }


    private SendingMessageToServer mAuthTask = null;
    /**
     * Posts one chat message, with its attachment list encoded as JSON, to the uplink. It then
     * records the server's ids for the message and for each attachment.
     */
    public class SendingMessageToServer extends AsyncTask<Void, Void, String> {

        /**
         * Replaced by the constructor's list.
         */
        private ArrayList<ProjectAttachment> fileAttach = new ArrayList<ProjectAttachment>();
        private final String mLogin;
        private final String mPassword;
        private final String mAction;

        private final String cmsg_media_type;
        private final String cmsg_project_type;
        private final int cmsg_id;
        private final String cmsg_sender_code;
        private final String cmsg_sender_name;
        private final String cmsg_version;
        private final String cmsg_body;
        private final int cmsg_groups_code;
        private final String cmsg_receiver_code;
        private final String cmsg_create_datetime;
        private final int cmsg_msg2msg;
        private final String cmsg_status;
        private final String cmsg_type;


        /**
         * The arguments are copied into final fields; the attachments list itself is kept, not
         * copied.
         */
        SendingMessageToServer(String login, String password, String action, int msg_id, String sender_code, String sender_name, String version,
                               String msg, int project_groups_code , String receiver_code, String msg_create_datetime, int msg2msg,String msg_status,String msgType,String mediaType,String projectType,ArrayList<ProjectAttachment> attachments_array){
            mLogin = login;
            mPassword = password;
            mAction = action;
            cmsg_media_type = mediaType;
            cmsg_project_type = projectType;
            cmsg_id = msg_id;
            cmsg_sender_code = sender_code;
            cmsg_sender_name = sender_name;
            cmsg_version = version;
            cmsg_body = msg;
            cmsg_groups_code = project_groups_code;
            cmsg_receiver_code = receiver_code;
            cmsg_create_datetime = msg_create_datetime;
            cmsg_msg2msg = msg2msg;
            cmsg_status = msg_status;
            cmsg_type = msgType;
            fileAttach = attachments_array;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Attachments are keyed by their local cath_id, so two entries with the same id would
            // leave only the later one in the JSON.
            JSONObject AttachmentJSON = new JSONObject();
            try{
                for (ProjectAttachment single_attachment:fileAttach) {
                    JSONObject single_attachment_json = new JSONObject();
                    single_attachment_json.put("cath_id",single_attachment.cath_id);
                    single_attachment_json.put("cath_cloudid",single_attachment.cath_cloudid);
                    single_attachment_json.put("cath_cloud_link_id",single_attachment.cath_cloud_link_id);
                    single_attachment_json.put("cath_link_id",single_attachment.cath_link_id);
                    single_attachment_json.put("cath_name",single_attachment.cath_name);
                    single_attachment_json.put("cath_type",single_attachment.cath_type);
                    single_attachment_json.put("cath_status",single_attachment.cath_status);
                    AttachmentJSON.put(String.valueOf(single_attachment.cath_id),single_attachment_json);
                }
            }
            catch(JSONException e){
                e.printStackTrace();
            }

            // The message is marked "4" before sending, and onPostExecute changes it to "1" on
            // failure.
            MtsHelper.message_mark_status(cmsg_id,"4");

            String response = "";
            // Integer fields are appended as plain numbers, and every text field, including the
            // attachment JSON's string form, goes through url_encoded.
            String parameters = "lg=" + url_encoded(mLogin) +
                    "&rtpassword=" + url_encoded(mPassword) +
                    "&action=" + url_encoded(mAction) +
                    "&msg_id=" + cmsg_id +
                    "&sender_code=" + url_encoded(cmsg_sender_code) +
                    "&sender_name=" + url_encoded(cmsg_sender_name) +
                    "&version=" + url_encoded(cmsg_version) +
                    "&msg=" + url_encoded(cmsg_body) +
                    "&project_groups_code=" + cmsg_groups_code +
                    "&receiver_code=" + url_encoded(cmsg_receiver_code) +
                    "&msg_create_datetime=" + url_encoded(cmsg_create_datetime) +
                    "&msg2msg=" + cmsg_msg2msg +
                    "&msg_status=" + url_encoded(cmsg_status) +
                    "&msgType=" + url_encoded(cmsg_type) +
                    "&mediaType=" + url_encoded(cmsg_media_type) +
                    "&projectType=" + url_encoded(cmsg_project_type) +
                    "&attachments=" + url_encoded(AttachmentJSON);


            try
            {
                // The same form-POST pattern as FetchingTask, sent to the Serveruplink resource
                // and without the JSON check; a network error leaves "".
                URL url = new URL(current_ctx.getString(R.string.webserver) + current_ctx.getString(R.string.Serveruplink));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
                request.write(parameters);
                request.flush();
                request.close();
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                response = sb.toString();

                isr.close();
                reader.close();

            }
            catch (IOException e) {
                Log.e("Exception",e.getMessage());
            }

            return response;
        }



        @Override
        protected void onPostExecute(final String result) {

            mAuthTask = null;

            try {
                JSONObject answer = new JSONObject(result);
                Integer ret_code = answer.getInt("error_code");
                Integer last_id = answer.getInt("lastadded");
                Integer upload_id = answer.getInt("FeedbackPath");
                String upload_datetime = answer.getString("accept_time");

                String AttachmentIDfb = answer.getString("FeedbackArrayAttachmentID");
                String AttachmentCloudIDLink = answer.getString("FeedbackArrayAttachmentCloudValue");

                // The split pattern absorbs spaces around each comma, so "3 , 4" still yields "3"
                // and "4".
                List<String> fbAttachID = Arrays.asList(AttachmentIDfb.split("\\s*,\\s*"));
                List<String> fbAttachValue = Arrays.asList(AttachmentCloudIDLink.split("\\s*,\\s*"));

               if(ret_code == 1){
                   MtsHelper.message_insert_completed(upload_id,last_id,upload_datetime);
                   if(fbAttachValue.size() > 0) {
                       for (int i = 0; i < fbAttachValue.size(); i++) {
                           try {
                               MtsHelper.attachment_update_cloudlink(Integer.parseInt(fbAttachID.get(i)),
                                       Integer.parseInt(fbAttachValue.get(i)));
                           } catch (NumberFormatException e) {
                           }
                       }
                   }

                   //Refresh Screen

                   try {
                       if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_one")) {
                           ((project_chat_details_level_one)StartupActivity.FrontCtx).populate_msg_view();
                       }
                       if (StartupActivity.FrontCtx.getClass().getSimpleName().equals("project_chat_details_level_two")) {
                           ((project_chat_details_level_two)StartupActivity.FrontCtx).populate_msg_view();
                       }
                       Log.d("EEEE","Refrehsing 2" + StartupActivity.FrontCtx.getClass().getSimpleName());
                   }
                   catch(Exception e) {
                       Log.d("AAAA",e.toString());
                       e.printStackTrace();
                   }


               }
               else{
                   // A reply with any error_code other than 1, or one that cannot be parsed, puts
                   // the message back to status "1".
                   MtsHelper.message_mark_status(cmsg_id,"1");
               }

            } catch (JSONException e) {
                e.printStackTrace();
                MtsHelper.message_mark_status(cmsg_id,"1");
            }

        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }




    }


    private SendingGCMTokenToServer mAuthTaskTokening = null;
    /**
     * Posts a push token or an interest email to the public uplink. Only the register path feeds a
     * result back to the startup activity.
     */
    public class SendingGCMTokenToServer extends AsyncTask<Void, Void, String> {

        private final String mLogin;
        private final String mPassword;
        private final String mAction;
        private final String gcm_username;
        private final String gcm_name;
        private final String gcm_token;
        private final String gcm_command;
        private final String gcm_token_type;

        /**
         * tokentype is empty for the interest-email action, and command decides whether a
         * successful registration is reported onward.
         */
        SendingGCMTokenToServer(String login, String password,String action, String usr_name, String name, String Tkn, String tokentype, String command) {
            mLogin = login;
            mPassword = password;
            mAction = action;
            gcm_username = usr_name;
            gcm_name = name;
            gcm_token = Tkn;
            gcm_command = command;
            gcm_token_type = tokentype;

        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "";
            // All fields are URL-encoded, and the empty token type is still sent as an empty
            // value.
            String parameters=  "lg=" + url_encoded(mLogin) +
                    "&rtpassword=" + url_encoded(mPassword) +
                    "&action=" + url_encoded(mAction) +
                    "&gcm_username=" +url_encoded(gcm_username) +
                    "&gcm_name=" +url_encoded(gcm_name) +
                    "&gcm_token=" + url_encoded(gcm_token) +
                    "&gcm_token_type=" +url_encoded(gcm_token_type) +
                    "&gcm_command=" + url_encoded(gcm_command);
            try
            {
                // This task uses the Serveruplink_public resource, not the uplink used by message
                // sends.
                URL url = new URL(current_ctx.getString(R.string.webserver) + current_ctx.getString(R.string.Serveruplink_public));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
                request.write(parameters);
                request.flush();
                request.close();
                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                response = sb.toString();

                isr.close();
                reader.close();

            }
            catch (final IOException e) {
                // mAction holds the literal passed by up_sync_gcmtoken, and identical literals in
                // Java share one interned object, so this reference comparison matches it.
                if(mAction == "cmts_register_token") {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Message.Message(current_ctx, e.getMessage());
                        }
                    });
                }
            }
            return response;
        }



        @Override
        protected void onPostExecute(final String result) {

            mAuthTaskTokening = null;


            try {
                JSONObject answer = new JSONObject(result);
                Integer ret_code = answer.getInt("error_code");
                Log.d("STUCK", String.valueOf(ret_code));
                int gcm_pusher_id;
                if(ret_code == 1) {

                    if (mAction == "cmts_interest_email") {
                        //No Action

                    }
                    else if (mAction == "cmts_register_token") {
                        //Pass the cloud registration id back once the server has stored the token.
                        gcm_pusher_id = answer.getInt("lastadded");
                        // Only the "register" command reports the new id, username and name; other
                        // commands end after the reply is read.
                        if(gcm_command.equals("register")){
                            ((StartupActivity)StartupActivity.MainCtx).finished_GCM_to_cloud(gcm_pusher_id,gcm_username,gcm_name);
                        }


                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Message.Message(current_ctx, e.getMessage());

            }

        }

        @Override
        protected void onCancelled() {
            // Clears the reference so a cancelled token task is not kept reachable.
            mAuthTaskTokening = null;
        }




    }




}
