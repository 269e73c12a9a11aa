/*
 * Downloads master data from the web server into the local database held by SnrDatabaseAdapter and
 * shows a progress bar while it runs. onCreate starts a one-hour timeout, and after a one-second
 * delay startup queues one FetchingTask per data section. Each task sends a form POST in the
 * background, and its onPostExecute writes the returned records, starts image downloads, and asks
 * for further pages or for per-route and per-customer follow-ups. Each section has a target
 * counter and a running counter; update_cuurent_section compares them and calls update_final_bar
 * once the section is done. download_completed becomes true only after the last section and
 * decides whether back, close and the timeout keep or reset the data, while AysnTaskArray keeps
 * every started task so all of them can be cancelled on exit.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements imgHttpAdapter.OnTaskCompleted so that finished image downloads report back into the
 * same section counters as the record writes.
 */
public class f_class_download extends Activity implements imgHttpAdapter.OnTaskCompleted {
    SnrDatabaseAdapter snr_helper;
    private String ilogin, ipassword;
    private String idriver;
    /**
     * Goes from false to true only inside update_final_bar, when every section has finished; until
     * then, closing asks before leaving and back is refused.
     */
    private boolean download_completed = false;
    /**
     * In seconds; the timeout Runnable multiplies it by 1000, so 3600 gives a delay of 3,600,000
     * ms.
     */
    private int download_timeout = 3600; //60 mins
    /**
     * Kept as a field so remove_all_async_task can drop the pending timeout Runnable when the
     * screen closes.
     */
    private Handler handleTimeout;
    TextView completion_txt;

    /**
     * Each finished image download counts one unit toward section 14 for products or section 13
     * for company details. The result string is not read, and any other section value is ignored.
     */
    @Override
    public void onTaskCompleted(String result, String Section) {
        switch (Section) {
            case "csnr_product":
                update_cuurent_section(1, "14");
                break;

            case "csnr_companydetail":
                update_cuurent_section(1, "13");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_class_download);

        // The same "login" extra is read again on the next line into idriver, which route and
        // customer requests send as cid.
        ilogin = getIntent().getStringExtra("login");
        ipassword = getIntent().getStringExtra("password");
        idriver = getIntent().getStringExtra("login");
        // Keeps the display on while this activity is in front, so the screen does not sleep
        // during a long download.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        snr_helper = new SnrDatabaseAdapter(this);

        //Timeout default 60 mins
        handleTimeout = new Handler();
        // Fires once after download_timeout seconds. If the download has not finished, it shows a
        // message and resets the local database, but the activity stays open and any running tasks
        // keep going.
        handleTimeout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!download_completed) {
                    Message.Message(getBaseContext(), "Download failed. Database reset.");
                    snr_helper.restart_database();
                } else {
                    download_completed = true;
                }
            }
        }, download_timeout * 1000);

        //Typeface
        Typeface icomface = Typeface.createFromAsset(getAssets(), "icomoon.ttf");

        TextView activity_icon = (TextView) findViewById(R.id.f_icon_tv);
        activity_icon.setTypeface(icomface);
        // The char value is drawn as a glyph from the icomoon typeface set on the line above.
        String iconText = String.valueOf((char) (0xe16f));
        activity_icon.setText(iconText);

        TextView et1 = (TextView) findViewById(R.id.f_et_01);
        et1.setText(getString(R.string.webserver));


        // Shared status line; onPostExecute and update_final_bar overwrite it with the current
        // section, page or completion text.
        completion_txt = (TextView) findViewById(R.id.textView11);

        new SnrDatabaseAdapter(this);
        Handler handler = new Handler();
        // startup is posted through a Handler created on the main thread, so every FetchingTask is
        // created and executed on the UI thread, as AsyncTask requires.
        handler.postDelayed(new Runnable() {
            public void run() {
                startup();
            }
        }, 1000);
    }

    /**
     * After a finished download it cancels everything and closes. Otherwise it asks the user to
     * choose between leaving the data as it is and resetting it.
     */
    public void close_download(View v) {
        if (download_completed) {
            remove_all_async_task(0);
            finish();
        } else {
            new AlertDialog.Builder(v.getContext())
                    .setMessage("Are you sure want to quit before downloading finish?")
                    .setPositiveButton("Exit only", dialogClickListener)
                    .setNegativeButton("Reset", dialogClickListener).show();
        }
    }

    /**
     * Both buttons end in remove_all_async_task, which closes the activity: the positive button
     * passes 0 and keeps partly downloaded data, and the negative button passes 1 and resets the
     * database.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Exit only
                    remove_all_async_task(0);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //Reset database and exit
                    remove_all_async_task(1);
                    break;
            }

        }


    };


    /**
     * Gets every task that is started, including page and follow-up requests. Nothing is ever
     * removed, so cancelling in remove_all_async_task also reaches tasks that have already
     * finished, where cancel has no effect.
     */
    ArrayList<FetchingTask> AysnTaskArray = new ArrayList<FetchingTask>();

    /**
     * Cancels every started task and the timeout, resets the local database when reset is 1, and then
     * closes the activity. Cancelled tasks run onCancelled instead of onPostExecute.
     */
    public void remove_all_async_task(int reset) {
        for (FetchingTask task : AysnTaskArray) {
            task.cancel(true);
        }
        handleTimeout.removeCallbacksAndMessages(null);

        if (reset == 1) snr_helper.restart_database();

        finish();

    }

    /**
     * Queues nine requests: uom, pcat, branch, payterm, companydetail, product, driver, route and
     * customer. Each sends the code and version the local database already holds as bulk_id and
     * bulk_version. mAuthTask is reassigned each time, so only AysnTaskArray keeps hold of all of
     * them.
     */
    public void startup() {
        //Checking
        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_uom", snr_helper.get_uom_code(), snr_helper.get_uom_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_pcat", snr_helper.get_pcat_code(), snr_helper.get_pcat_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_branch", snr_helper.get_branch_code(), snr_helper.get_branch_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_payterm", snr_helper.get_payterm_code(), snr_helper.get_payterm_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_companydetail", snr_helper.get_company_code(), snr_helper.get_company_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_product", snr_helper.get_product_code(), snr_helper.get_product_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        // Runs at once on the main thread, before the driver response can arrive, so the driver
        // records from the server are written into an emptied table.
        snr_helper.remove_all_driver();

        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_driver", snr_helper.get_driver_code(), snr_helper.get_driver_version(), "0", "0");
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        // Route code and version are kept in fields because onPostExecute reuses them for each
        // further route page; customer code and version are kept the same way below.
        route_bversion = snr_helper.get_route_version();
        route_bcode = snr_helper.get_route_code();

        // Route and customer requests pass idriver as cid and start at page "0"; onPostExecute
        // follows the next_page value to fetch later pages.
        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_route", route_bcode, route_bversion, "0", idriver);
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);

        customer_bversion = snr_helper.get_customer_version();
        customer_bcode = snr_helper.get_customer_code();
        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_customer", customer_bcode, customer_bversion, "0", idriver);
        mAuthTask.execute((Void) null);
        AysnTaskArray.add(mAuthTask);


    }

    /**
     * One form POST for one action and page. The result string is the raw JSON body, or "" when
     * the request fails or the body cannot be parsed.
     */
    public class FetchingTask extends AsyncTask<Void, Void, String> {

        private final String mLogin;
        private final String mPassword;
        private final String mAction;
        private final String mBulkId;
        private final String mBulkVersion;
        private final String mPage;
        private final String mId;

        /**
         * bid and bversion land in bulk_id and bulk_version. Follow-up requests put a record code
         * and a 1-based position here instead of a stored code and version.
         */
        FetchingTask(String login, String password, String action, String bid, String bversion, String page, String cid) {
            mLogin = login;
            mPassword = password;
            mAction = action;
            mBulkId = bid;
            mBulkVersion = bversion;
            mPage = page;
            mId = cid;
        }

        /**
         * Reads the whole body line by line and adds "\n" after each line. Returns "" on an
         * IOException or when the body is not a JSON object with an integer error_code; the value
         * of error_code is not checked here, only that it is present.
         */
        @Override
        protected String doInBackground(Void... params) {
            String output = "";
            // Form body for the POST, each value URL-encoded. cpage is the page to fetch, starting
            // at "0", and cid carries the driver login for route and customer requests and "0" otherwise.
            final String parameters = "lg=" + ServerAdapter.url_encoded(mLogin) + "&rtpassword=" + ServerAdapter.url_encoded(mPassword) + "&action=" + ServerAdapter.url_encoded(mAction) + "&bulk_id=" + ServerAdapter.url_encoded(mBulkId) + "&bulk_version=" + ServerAdapter.url_encoded(mBulkVersion) + "&cpage=" + ServerAdapter.url_encoded(mPage) + "&cid=" + ServerAdapter.url_encoded(mId);
            try {
                // The endpoint is the webserver string resource followed by the f_class_link
                // resource.
                URL url = new URL(getString(R.string.webserver) + getString(R.string.f_class_link));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");

                // The body must be written and closed before getInputStream, which sends the
                // request and waits for the response.
                OutputStreamWriter request = new OutputStreamWriter(connection.getOutputStream());
                request.write(parameters);
                request.flush();
                request.close();

                InputStreamReader isr = new InputStreamReader(connection.getInputStream());

                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                output = sb.toString();
                reader.close();
                connection.disconnect();

                // Validation only: the parsed object is thrown away, and onPostExecute parses
                // output again.
                try {
                    JSONObject jsonobj = new JSONObject(output);
                    jsonobj.getInt("error_code");
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    Log.e("SASAS", jex.getMessage());
                    isr.close();
                    reader.close();
                    return "";
                }
            } catch (IOException ex) {
                Log.e("SASAS", ex.getMessage());
                output = "";
            }
            return output;
        }


        /**
         * Runs on the main thread. An empty result takes the failure branch at the end. Otherwise
         * it reads counter, counter_inner and counter_inner2, which give the record counts of the
         * objects keyed mAction, mAction + "_inner" and mAction + "_inner2". A JSONException while
         * reading these leaves the values not yet read at 0 or null.
         */
        @Override
        protected void onPostExecute(final String result) {
            mAuthTask = null;
            Integer errorCode = 0;
            Integer counter = 0;
            Integer counter_inner = 0;
            Integer counter_inner2 = 0;
            JSONObject objectbyaction = null;
            JSONObject child_object = null;

            JSONObject objectbyaction_inner = null;
            JSONObject child_object_inner = null;

            JSONObject objectbyaction_inner2 = null;
            JSONObject child_object_inner2 = null;
            if(!result.equals("")){
            try {
                JSONObject jsobj = new JSONObject(result);
                errorCode = jsobj.getInt("error_code");
                counter = jsobj.getInt("counter");
                // next_page is set only by route and customer responses; the other actions leave
                // its last value in place.
                if (mAction.equals("csnr_route")) next_page = jsobj.getString("next_page");
                if (mAction.equals("csnr_customer")) next_page = jsobj.getString("next_page");
                counter_inner = jsobj.getInt("counter_inner");
                counter_inner2 = jsobj.getInt("counter_inner2");

                // A nested object is fetched only when its count is positive, and the loops below
                // are guarded by the same counts, so a null object is never iterated.
                if (counter > 0) objectbyaction = jsobj.getJSONObject(mAction);
                if (counter_inner > 0) objectbyaction_inner = jsobj.getJSONObject(mAction + "_inner");
                if (counter_inner2 > 0) objectbyaction_inner2 = jsobj.getJSONObject(mAction + "_inner2");

            } catch (JSONException jex) {
                jex.printStackTrace();
            }

            // Stores the record total each section must reach. Sections with no records finish
            // immediately; customer and route only once paging has ended. With records they finish
            // through paging and update_cuurent_section.
            switch (mAction) {
                case "csnr_uom":
                    uom_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    break;

                case "csnr_pcat":
                    pcat_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    break;
                case "csnr_branch":
                    branch_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    break;
                case "csnr_payterm":
                    payterm_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    break;
                case "csnr_companydetail":
                    companydetail_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    // Company details and products each set two targets, one for records and one
                    // for the image downloads each record starts. With zero records, both of their
                    // sections finish here, so update_final_bar is called twice.
                    image_counter1 = counter;
                    if (counter == 0) update_final_bar(1);

                    break;
                case "csnr_product":
                    product_counter = counter;
                    if (counter == 0) update_final_bar(1);

                    image_counter2 = counter;
                    if (counter == 0) update_final_bar(1);

                    break;
                case "csnr_customer":
                    customer_counter = counter;
                    // Customer and route finish here only when this page is empty and also the
                    // last page.
                    if (counter == 0 && next_page.equals("0")) update_final_bar(1);
                    break;

                case "csnr_driver":

                    driver_counter = counter;

                    if (counter == 0) update_final_bar(1);

                    break;

                case "csnr_route":
                    route_counter = counter;
                    if (counter == 0 && next_page.equals("0")) update_final_bar(1);
                    break;
            }


            // A csnr_route_inner response sets route2_counter and route3_counter to 1, so the
            // first section "10" call for that response finishes section 10.
            switch (mAction) {
                case "csnr_instore":
                    instore_counter = 1;
                    break;

                case "csnr_route_inner":
                    route2_counter = 1;
                    break;

                case "csnr_customer":

                    break;
            }

            switch (mAction) {
                case "csnr_route_inner":
                    route3_counter = 1;
                    break;
            }

            // cmd selects the database action for each record: 1 updates, 0 inserts, and for
            // products 2 deletes by code. Each record adds one unit to its section. For example, a
            // uom response with counter 3 sets uom_counter to 3, and the third record brings
            // current_uom_counter to 3 and advances the bar once. A JSONException stops the loop
            // for the rest of this response.
            if (counter > 0) {
                try {
                    imgHttpAdapter img_adapter = new imgHttpAdapter();
                    Iterator<String> keys = objectbyaction.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        child_object = objectbyaction.getJSONObject(key);
                        Integer command = child_object.getInt("cmd");

                        switch (mAction) {
                            case "csnr_uom":

                                completion_txt.setText("Completion UOM ( Update )");

                                if (command == 1)
                                    snr_helper.update_uom(child_object.getInt("cuom_id"), child_object.getString("cuom_code"), child_object.getString("cuom_name"), child_object.getString("version"));
                                if (command == 0)
                                    snr_helper.insert_uom(child_object.getInt("cuom_id"), child_object.getString("cuom_code"), child_object.getString("cuom_name"), child_object.getString("version"));

                                update_cuurent_section(1, "1");
                                break;

                            case "csnr_pcat":

                                completion_txt.setText("Completion Product Category ( Update )");

                                if (command == 1)
                                    snr_helper.update_pcat(child_object.getInt("cpcat_id"), child_object.getString("cpcat_code"), child_object.getString("cpcat_name"), child_object.getString("version"));
                                if (command == 0)
                                    snr_helper.insert_pcat(child_object.getInt("cpcat_id"), child_object.getString("cpcat_code"), child_object.getString("cpcat_name"), child_object.getString("version"));

                                update_cuurent_section(1, "2");
                                break;
                            case "csnr_branch":

                                completion_txt.setText("Completion Branch ( Update )");

                                if (command == 1)
                                    snr_helper.update_branch(child_object.getInt("cbranch_id"), child_object.getString("cbranch_code"), child_object.getString("cbranch_area"), child_object.getString("version"));
                                if (command == 0)
                                    snr_helper.insert_branch(child_object.getInt("cbranch_id"), child_object.getString("cbranch_code"), child_object.getString("cbranch_area"), child_object.getString("version"));

                                update_cuurent_section(1, "3");
                                break;
                            case "csnr_payterm":

                                completion_txt.setText("Completion Payterm ( Update )");

                                if (command == 1)
                                    snr_helper.update_payterm(child_object.getInt("cpayterm_id"), child_object.getString("cpayterm_code"), child_object.getString("cpayterm_name"), child_object.getString("version"));
                                if (command == 0)
                                    snr_helper.insert_payterm(child_object.getInt("cpayterm_id"), child_object.getString("cpayterm_code"), child_object.getString("cpayterm_name"), child_object.getString("version"));

                                update_cuurent_section(1, "4");

                                break;

                            case "csnr_companydetail":

                                completion_txt.setText("Completion Company ( Update )");

                                if (command == 1)
                                    snr_helper.update_company(
                                            child_object.getString("ccompany_id"), child_object.getString("ccompany_name"), child_object.getString("version"),
                                            child_object.getString("ccompany_regno"), child_object.getString("ccompany_address"), child_object.getString("ccompany_phone"),
                                            child_object.getString("ccompany_fax"), child_object.getString("ccompany_email"), child_object.getString("ccompany_gstnum"),
                                            child_object.getDouble("ccompany_gstpct"), child_object.getString("ccompany_image_type"),
                                            child_object.getString("cinvoice_tc1"), child_object.getString("cinvoice_tc2"));
                                if (command == 0)
                                    snr_helper.insert_company(child_object.getString("ccompany_id"), child_object.getString("ccompany_name"), child_object.getString("version"),
                                            child_object.getString("ccompany_regno"), child_object.getString("ccompany_address"), child_object.getString("ccompany_phone"),
                                            child_object.getString("ccompany_fax"), child_object.getString("ccompany_email"), child_object.getString("ccompany_gstnum"),
                                            child_object.getDouble("ccompany_gstpct"), child_object.getString("ccompany_image_type"), child_object.getString("cinvoice_tc1"),
                                            child_object.getString("cinvoice_tc2"));

                                // Starts the company image download into the app's files directory
                                // and passes mAction as the section, which matches the
                                // "csnr_companydetail" case in onTaskCompleted.
                                img_adapter.request_img_download(getString(R.string.webserver) + "/snr/cloud", child_object.getString("ccompany_id"), child_object.getString("ccompany_image_type"), mAction, getFilesDir().toString(), f_class_download.this);

                                update_cuurent_section(1, "5");

                                break;
                            case "csnr_product":

                                completion_txt.setText("Completion Product ( Update )");

                                if (command == 1)
                                    snr_helper.update_product(child_object.getInt("cproduct_id"), child_object.getString("cproduct_code"), child_object.getString("cproduct_name"), child_object.getString("version"), child_object.getString("cproduct_sprice"), child_object.getString("cproduct_cat"), child_object.getString("cproduct_uom"), child_object.getString("cproduct_gst"), child_object.getString("cproduct_image_type"));
                                if (command == 0)
                                    snr_helper.insert_product(child_object.getInt("cproduct_id"), child_object.getString("cproduct_code"), child_object.getString("cproduct_name"), child_object.getString("version"), child_object.getString("cproduct_sprice"), child_object.getString("cproduct_cat"), child_object.getString("cproduct_uom"), child_object.getString("cproduct_gst"), child_object.getString("cproduct_image_type"));
                                if (command == 2)
                                    snr_helper.delete_product_by_code(child_object.getString("cproduct_code"));

                                // A deleted product starts no image download, so it counts its
                                // image unit for section 14 right away and keeps image_counter2
                                // reachable. Deleted and stored products alike count one unit for
                                // section 6.
                                if (command == 2) {
                                    update_cuurent_section(1, "14");
                                } else {
                                    img_adapter.request_img_download(getString(R.string.webserver) + "/snr/cloud", child_object.getString("cproduct_code"), child_object.getString("cproduct_image_type"), mAction, getFilesDir().toString(), f_class_download.this);
                                }
                                update_cuurent_section(1, "6");
                                break;

                            case "csnr_customer":

                                completion_txt.setText("Completion Customer ( Update Page " + next_page + " )");

                                if (command == 1)
                                    snr_helper.update_customer(child_object.getInt("ccustomer_id"), child_object.getString("ccustomer_code"));
                                if (command == 0)
                                    snr_helper.insert_customer(child_object.getInt("ccustomer_id"), child_object.getString("ccustomer_code"));

                                // Customer codes collect across all pages; once paging ends,
                                // complete_instore_section sends one csnr_instore request per
                                // collected code.
                                customercode4instore.add(child_object.getString("ccustomer_code"));

                                update_cuurent_section(1, "7");
                                break;
                            case "csnr_driver":

                                completion_txt.setText("Completion Driver ( Update )");

                                if (command == 1)
                                    snr_helper.update_driver(child_object.getInt("cdriver_id"), child_object.getString("cdriver_code"), child_object.getString("cdriver_name"), child_object.getString("version"), child_object.getString("cdriver_passcode"), child_object.getString("cdriver_lorryno"), child_object.getString("cdriver_phone"), child_object.getString("cdriver_branch"), child_object.getString("cdriver_login_prefix"), child_object.getInt("cdriver_prefix_count"));
                                if (command == 0)
                                    snr_helper.insert_driver(child_object.getInt("cdriver_id"), child_object.getString("cdriver_code"), child_object.getString("cdriver_name"), child_object.getString("version"), child_object.getString("cdriver_passcode"), child_object.getString("cdriver_lorryno"), child_object.getString("cdriver_phone"), child_object.getString("cdriver_branch"), child_object.getString("cdriver_login_prefix"), child_object.getInt("cdriver_prefix_count"));

                                update_cuurent_section(1, "8");
                                break;
                            case "csnr_route":

                                completion_txt.setText("Completion Route ( Update Page " + next_page + " )");

                                if (command == 1)
                                    snr_helper.update_route(child_object.getInt("croute_id"), child_object.getString("croute_code"));
                                if (command == 0)
                                    snr_helper.insert_route(child_object.getInt("croute_id"), child_object.getString("croute_code"));

                                // Route codes collect across all pages in the same way and drive
                                // the csnr_route_inner requests in complete_route_section.
                                routecode4drivercustomer.add(child_object.getString("croute_code"));
                                update_cuurent_section(1, "9");
                                break;

                            // Follow-up responses update the stored version and details of the
                            // single route or customer requested. They add nothing to the section
                            // counters here.
                            case "csnr_route_inner":

                                snr_helper.update_route_version(child_object.getInt("croute_id"), child_object.getString("croute_code"), child_object.getString("version"), child_object.getString("croute_branch"), child_object.getString("croute_day"), child_object.getInt("croute_m_to_s"));

                                break;

                            case "csnr_instore":
                                snr_helper.update_customer_version(child_object.getInt("ccustomer_id"), child_object.getString("ccustomer_code"), child_object.getString("ccustomer_name"), child_object.getString("version"), child_object.getString("ccustomer_address"), child_object.getString("ccustomer_phone"), child_object.getString("ccustomer_pic_name"), child_object.getString("ccustomer_pic_phone"), child_object.getString("ccustomer_branch"), child_object.getString("ccustomer_payterm"));

                                break;
                        }

                    }


                    if (mAction == "csnr_customer") {

                    }

                    if (mAction.equals("csnr_route")) {

                    }


                } catch (JSONException jex) {
                    jex.printStackTrace();
                }
            }


            // Inner records insert per-customer store items for csnr_instore and route-driver
            // links for csnr_route_inner. For instore, progress uses child_object, the last main
            // record read above: its num is compared with the number of collected customer codes.
            // With 4 codes, the response whose num is 4 triggers section 12.
            if (counter_inner > 0) {
                try {
                    if (mAction.equals("csnr_instore")) {
                        completion_txt.setText("Completion Customer (" + child_object.getString("num") + "/" + customercode4instore.size() + " )");
                        if (child_object.getInt("num") == customercode4instore.size())
                            update_cuurent_section(1, "12");
                    }
                    Iterator<String> keys = objectbyaction_inner.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        child_object_inner = objectbyaction_inner.getJSONObject(key);

                        switch (mAction) {
                            case "csnr_instore":
                                snr_helper.insert_instore(child_object_inner.getString("cinstore_id"), child_object_inner.getString("ccustomer_code"), child_object_inner.getString("cproduct_code"), child_object_inner.getString("cproduct_custom_sprice"), child_object_inner.getString("cproduct_custom_uom"), child_object_inner.getString("cproduct_custom_remark"));
                                break;
                            case "csnr_route_inner":
                                snr_helper.insert_rtDriver(child_object_inner.getString("crtdriver_id"), child_object_inner.getString("cdriver_code"), child_object_inner.getString("crtdriver_route"));
                                break;
                            case "csnr_customer":

                                break;
                        }

                    }


                } catch (JSONException jex) {
                    jex.printStackTrace();
                }

            }

            // For csnr_route_inner, the num of the last main record is compared with the number of
            // collected route codes to trigger section 10. The _inner2 records then insert
            // route-customer links.
            if (counter_inner2 > 0) {
                try {
                    if (mAction.equals("csnr_route_inner")) {
                        completion_txt.setText("Completion Route (" + child_object.getString("num") + "/" + routecode4drivercustomer.size() + " )");
                        if (child_object.getInt("num") == routecode4drivercustomer.size())
                            update_cuurent_section(1, "10");
                    }
                    Iterator<String> keys = objectbyaction_inner2.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        child_object_inner2 = objectbyaction_inner2.getJSONObject(key);

                        switch (mAction) {
                            case "csnr_route_inner":
                                snr_helper.insert_rtCustomer(child_object_inner2.getString("crtcustomer_id"), child_object_inner2.getString("ccustomer_code"), child_object_inner2.getString("crtcustomer_route"));
                                break;
                        }

                    }


                } catch (JSONException jex) {
                    jex.printStackTrace();
                }

            }

            // A next_page of "0" marks the last page, which starts the per-code follow-ups. Any
            // other value is requested as the next page with the stored route code and version.
            if (mAction.equals("csnr_route")) {
                if (next_page.equals("0")) {
                    complete_route_section();
                } else {
                    completion_txt.setText("Completion Route ( Checking Page " + next_page + " )");
                    // The new page task goes into AysnTaskArray like every other task, so it can
                    // still be cancelled.
                    mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_route", route_bcode, route_bversion, next_page, idriver);
                    mAuthTask.execute((Void) null);
                    AysnTaskArray.add(mAuthTask);
                }
            }
            // Customer paging works the same way, and its last page leads to
            // complete_instore_section.
            if (mAction.equals("csnr_customer")) {
                if (next_page.equals("0")) {
                    complete_instore_section();
                } else {
                    completion_txt.setText("Completion Customer ( Checking Page " + next_page + " )");
                    mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_customer", customer_bcode, customer_bversion, next_page, idriver);
                    mAuthTask.execute((Void) null);
                    AysnTaskArray.add(mAuthTask);
                }
            }

            } else {
                // An empty result from any one task resets the whole local database, not just this
                // section; the other queued tasks are not cancelled.
                Message.Message(getBaseContext(), "Download interrupt. Server busy, please try again.");
                completion_txt.setText("Download Failed [Master data reset]");
                snr_helper.restart_database();
            }
        }

        /**
         * A cancelled task never reaches onPostExecute, so its records are not written and its
         * section is not counted.
         */
        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }
    }

    /**
     * Only the handle to the most recently created task; cancelling on exit goes through
     * AysnTaskArray.
     */
    private FetchingTask mAuthTask = null;

    /**
     * Shared by route and customer responses, so it holds whichever of the two was handled last;
     * sections 7 and 9 read it when deciding completion.
     */
    private String next_page;

    //Dependency Check
    private String route_bcode, route_bversion;
    private String customer_bcode, customer_bversion;
    /**
     * Filled in onPostExecute as page records arrive, with duplicates kept; the list sizes are the
     * totals that follow-up num values are compared with.
     */
    ArrayList<String> customercode4instore = new ArrayList<String>();
    ArrayList<String> routecode4drivercustomer = new ArrayList<String>();

    /**
     * Schedules one csnr_route_inner request per collected route code, 600 ms apart: the third
     * code goes out at 1800 ms. Its 1-based position is sent as bulk_version. An empty code is
     * skipped but still uses its position and delay. With no route codes it calls section 12
     * instead.
     */
    public void complete_route_section() {
        int counterInner = 0;
        for (String route_code : routecode4drivercustomer) {
            counterInner++;

            final int tmp_counter = counterInner;
            final String route_code_inner = route_code;
            Handler handler1 = new Handler();
            // Each posted Runnable creates and executes its task on the main thread, like startup
            // does.
            handler1.postDelayed(new Runnable() {
                public void run() {
                    if (!route_code_inner.equals("")) {
                        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_route_inner", route_code_inner, String.valueOf(tmp_counter), "0", "0");
                        mAuthTask.execute((Void) null);
                        AysnTaskArray.add(mAuthTask);
                    }
                }
            }, tmp_counter * 600);


        }

        if (routecode4drivercustomer.size() == 0) update_cuurent_section(1, "12");
    }

    /**
     * Same staggering for customer codes: one csnr_instore request every 600 ms, each carrying its
     * 1-based position as bulk_version. With no customer codes it calls section 12 at once.
     */
    public void complete_instore_section() {
        int counterInner = 0;
        Log.d("SDSFD", "Start Instore");
        for (String customer_code : customercode4instore) {
            counterInner++;
            Log.d("SDSFD", customer_code);
            final int tmp_counter = counterInner;
            final String customer_code_inner = customer_code;
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                public void run() {
                    if (!customer_code_inner.equals("")) {
                        mAuthTask = new FetchingTask(ilogin, ipassword, "csnr_instore", customer_code_inner, String.valueOf(tmp_counter), "0", "0");
                        mAuthTask.execute((Void) null);
                        AysnTaskArray.add(mAuthTask);
                    }
                }
            }, tmp_counter * 600);


        }

        if (customercode4instore.size() == 0) update_cuurent_section(1, "12");
    }

    //------------------------------------------------

    private int current_num = 0;
    /**
     * Counts finished sections; update_final_bar turns it into the progress percentage.
     */
    private int current_num_final = 0;

    /**
     * Targets for each section, set from the response counts in onPostExecute. Section numbers map
     * as follows: 1 uom, 2 pcat, 3 branch, 4 payterm, 5 company, 6 product, 7 customer, 8 driver,
     * 9 route, 10 and 11 route follow-ups, 13 company images, 14 product images.
     */
    private int uom_counter = 0;
    private int pcat_counter = 0;
    private int branch_counter = 0;
    private int payterm_counter = 0;
    private int companydetail_counter = 0;
    private int product_counter = 0;
    private int driver_counter = 0;
    private int customer_counter = 0;
    private int route_counter = 0;
    private int route2_counter = 0;
    private int route3_counter = 0;
    private int instore_counter = 0;
    private int image_counter1 = 0;
    private int image_counter2 = 0;

    /**
     * Running counts, raised only by update_cuurent_section and compared with the matching targets
     * above.
     */
    private int current_uom_counter = 0;
    private int current_pcat_counter = 0;
    private int current_branch_counter = 0;
    private int current_payterm_counter = 0;
    private int current_companydetail_counter = 0;
    private int current_product_counter = 0;
    private int current_driver_counter = 0;
    private int current_customer_counter = 0;
    private int current_route_counter = 0;
    private int current_route2_counter = 0;
    private int current_route3_counter = 0;
    private int current_instore_counter = 0;
    private int current_image_counter1 = 0;
    private int current_image_counter2 = 0;

    /**
     * Adds x to the running count of the named section and advances the bar by one when the count
     * equals its target. Because the check is for equality, a section counts only when its count
     * lands exactly on the target, and passing it does not count again. An unknown section string
     * does nothing.
     */
    public void update_cuurent_section(int x, String section) {
        switch (section) {
            case "1":

                current_uom_counter = current_uom_counter + x;
                if (current_uom_counter == uom_counter) update_final_bar(1);
                break;

            case "2":

                current_pcat_counter = current_pcat_counter + x;
                if (current_pcat_counter == pcat_counter) update_final_bar(1);

                break;

            case "3":

                current_branch_counter = current_branch_counter + x;
                if (current_branch_counter == branch_counter) update_final_bar(1);


                break;
            case "4":

                current_payterm_counter = current_payterm_counter + x;
                if (current_payterm_counter == payterm_counter) update_final_bar(1);

                break;

            case "5":

                current_companydetail_counter = current_companydetail_counter + x;
                if (current_companydetail_counter == companydetail_counter) update_final_bar(1);

                break;
            case "6":

                current_product_counter = current_product_counter + x;
                if (current_product_counter == product_counter) update_final_bar(1);

                break;

            case "7":

                current_customer_counter = current_customer_counter + x;
                // Customer and route also need next_page to be "0", so a running count that
                // matches a page that is not the last does not finish the section.
                if (current_customer_counter == customer_counter && next_page.equals("0")) update_final_bar(1);

                break;
            case "8":

                current_driver_counter = current_driver_counter + x;

                if (current_driver_counter == driver_counter) update_final_bar(1);

                break;

            case "9":

                current_route_counter = current_route_counter + x;

                if (current_route_counter == route_counter && next_page.equals("0")) update_final_bar(1);

                break;

            case "10":

                current_route2_counter = current_route2_counter + x;

                if (current_route2_counter == route2_counter) update_final_bar(1);

                break;

            case "11":

                current_route3_counter = current_route3_counter + x;

                if (current_route3_counter == route3_counter) update_final_bar(1);

                break;

            // Section 12 has no counter: every call advances the bar directly.
            case "12":

                update_final_bar(1);
                break;

            // Sections 13 and 14 are reached only through onTaskCompleted and the product delete
            // path, one unit per image.
            case "13":
                current_image_counter1 = current_image_counter1 + x;

                if (current_image_counter1 == image_counter1) update_final_bar(1);
                break;

            case "14":
                current_image_counter2 = current_image_counter2 + x;

                if (current_image_counter2 == image_counter2) update_final_bar(1);
                break;
        }


    }

    /**
     * Adds x finished sections and turns the total into a percentage, then shows it on the
     * progress bar and the percent label. The views are looked up on each call.
     */
    public void update_final_bar(int x) {

        current_num_final = current_num_final + x;
        int percent = 0;
        // Thirteen completed sections make a full download (1 to 10, 12, 13 and 14), and each
        // counts for 7 percent. For example, 5 sections show 35%, and the 13th forces 100%.
        final int total_section = 13;
        if (x > 0) percent = current_num_final * 7;
        // This is the only place that sets download_completed from false to true. Back press,
        // close_download and the timeout check all depend on it. The count rises by exactly 1 per
        // call, so it passes through 13 once and the completion message shows once.
        if (current_num_final == total_section) {
            download_completed = true;
            percent = 100;
            completion_txt.setText("Completion");
            Message.Message(getBaseContext(), "Download completed");
        }
        // Caps the display at 100; for example, 15 steps would otherwise show 105%.
        if (percent > 100) percent = 100;

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setProgress(percent);

        TextView et2 = (TextView) findViewById(R.id.f_et_02);
        et2.setText(percent + "%");
    }

    /**
     * super is not called, so back does nothing while the download runs except show a message;
     * after completion it cancels any remaining tasks and closes.
     */
    @Override
    public void onBackPressed() {
        if (download_completed) {
            remove_all_async_task(0);
            finish();
        } else {
            Message.Message(getBaseContext(), "Download still in progress.");
            return;
        }
    }


}
