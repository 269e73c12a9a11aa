/*
 * Runs the app's main screen. On start it sets up push registration, through a Play Services token
 * when available and a Pushy token otherwise. If no country is stored it opens country selection;
 * otherwise it restores the stored country JSON and requests the "features" list half a second
 * later. fetch_data_from_cloud remembers each request and hands it to ServerAdapter, and the
 * public initialize_* methods take downloaded lists and fill one shared ListView. Visibility is
 * switched between that list, a scrolling content view, the main web view and a splash layout.
 * Login state lives in SharedPreferences and in the login_id/pusher_id fields, and the right-hand
 * menu is rebuilt from country_data whenever that state changes. A broadcast receiver also keeps a
 * 30-second countdown that closes the staff printer connection.
 */
package com.alterel.globalartworld;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.stetho.Stetho;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import defaultPackage.PRTAndroidPrint;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;


public class StartupActivity extends Activity {

    /**
     * The last request sent through fetch_data_from_cloud. The back key and the back icon replay
     * it, so the defaults match the home request ("features", "3") made at start.
     */
    String LastSectionType = "features";
    String LastSectionID = "3";
    WebView MainwebView;
    WebView LoginwebView;
    int CurrentLoginDriver;
    String CurrentDriver;
    /**
     * Count shown as the menu badge by update_notification_mark. Opening the announcements row and
     * logout both reset it to 0.
     */
    public static int notification_number = 0;
    public static int last_pn_id = 0;
    /**
     * Set to this activity in onCreate. logout and the JavaScript bridge cast it back to
     * StartupActivity so they can call register_GCM_to_cloud from worker threads.
     */
    public static Context MainCtx;
    public static Context FrontCtx;
    /**
     * Stays "default" until onCreate copies the stored code. It is passed to the country picker
     * and shown in brackets on the change-country menu row.
     */
    public static String country_code = "default";
    /**
     * Language passed with every content request. onCreate replaces it with the stored
     * language_code.
     */
    public static String select_language = "ENGLISH";
    /**
     * Taken from the stored country's supported languages. populate_right_menu adds the
     * change-language row only when the list holds more than one entry.
     */
    public static ArrayList<String> all_languages_data = null;
    public static ArrayList<agb_datacountry> all_country_data = null;
    public static agb_datacountry country_data = null;
    /**
     * Attachment list searched by getImageLinkFromArraylist and handed to the list adapters. While
     * it is null, every lookup returns an empty list.
     */
    public static ArrayList<agb_datacontent> content_attch = null;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPrefs;
    ViewGroup SearchLayout;
    ServerAdapter ServeAdapter;
    public TextView textView;
    /**
     * Set while a menu slide animation runs, so a second tap cannot start an overlapping slide.
     * Each animation's end listener clears it.
     */
    boolean rightmenu_disable = false;
    LocationManager locationManager;
    Double lat;
    Double lon;
    ListView lv;
    RelativeLayout rightmenu;
    public TextView textView2;
    public TextView textView3;
    public TextView textView4;
    public TextView textView5;
    public TextView textView6;
    public TextView textView7;
    public TextView textView8;
    public TextView menu01_tv;
    public TextView menu02_tv;
    public TextView menu03_tv;
    public TextView menu04_tv;
    public TextView menu05_tv;
    public TextView menu06_tv;
    public TextView menu07_tv;
    public TextView menu08_tv;
    public TextView login_icon;
    public TextView fs_cancel_button;
    public ImageView menu_top_button;
    public ImageView rightmenu_top_button;
    public FrameLayout menu_top_button_frame;
    SearchView searchView;
    /**
     * "file:" URI of the file made for the camera. onActivityResult returns it when the chooser
     * result carries no data string, which is how a camera capture comes back.
     */
    private String cameraPhotoPath;
    /**
     * Pending single-file callback used by the older openFileChooser overloads. It is answered and
     * cleared in the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser. It is answered with the chosen URI or
     * null, then cleared, in the Lollipop+ branch of onActivityResult.
     */
    private ValueCallback<Uri[]> uploadMessages;
    private final static int FILE_CHOOSER_REQUEST = 1;
    private CountDownTimer tmr;
    agb_rightmenulist_adapter rightmenulist_adapter;
    private int m_count;
    SnrDatabaseAdapter snr_helper;
    MontDatabaseAdapter MontDBHelper;
    /**
     * Each flag becomes true once onPageCommitVisible fires. From then on, onPageFinished skips
     * work that the commit callback has already done earlier.
     */
    boolean onPageCommitVisible_support = false;
    boolean onPageCommitVisible_support2 = false;
    /**
     * URL of the last page started in the main web view. A reload of the same URL shows a slightly
     * see-through loading layer (alpha 225) instead of an opaque one.
     */
    String previous_url = "";
    /**
     * Printer state reported to staff screens: "Success" after a connect, "-dc" after a disconnect
     * notice, "Failed" once the countdown ends.
     */
    public String printer_connection = "Failed";
    public boolean isOpenBluetoothByApp = false;
    private static final int REQUEST_CONNECT_DEVICES = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int PEOPLE_FRAGMENT = 0;
    private static final int PLACES_FRAGMENT = 2;
    public ArrayAdapter<String> mPairedDevicesArrayAdapter;
    public ArrayAdapter<String> mNewDevicesArrayAdapter;
    public BluetoothAdapter mBtAdapter;
    ArrayList<DriverInfo> driverdata = new ArrayList<DriverInfo>();
    ArrayList<CustomerInfo> customerdata = new ArrayList<CustomerInfo>();
    ArrayList<ProductInfo> productdata = new ArrayList<ProductInfo>();
    ArrayList<OnrTableList> mytablelist = new ArrayList<OnrTableList>();
    /**
     * Seconds left before the printer is closed; the timer's ticks update it. printer_dc_counter
     * is the full length, 30 seconds, that every restart begins from.
     */
    private int current_dc_counter = 0;
    private int printer_dc_counter = 30;
    public PRTAndroidPrint mobileprint = null;
    private ProgressDialog dialog = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    // Keeps the printer connection for the staff screens: DeviceListActivity tells of a connect
    // ("disconnect_printer_connection", printer ""), printDetailsView of a print (printer "-dc", or
    // "delay_printer_connection") and asks for the state; each change starts the countdown again,
    // and its end closes the printer. Every answer is a "feedback_printer_connection".
    private final BroadcastReceiver printerConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the disconnect and the delay actions restart the countdown. A plain
            // "get_printer_connection" skips this block and only reports the current state.
            if (!intent.getAction().equals("get_printer_connection")) {
                if (intent.getAction().equals("disconnect_printer_connection")) {
                    // An empty "printer" extra marks a fresh connect ("Success"); any other value
                    // marks the printer as "-dc". A delay action leaves the state as it was.
                    printer_connection = intent.getStringExtra("printer").equals("") ? "Success" : "-dc";
                }
                // Cancels the running countdown first, so only one timer at a time can close the
                // printer.
                if (tmr != null) {
                    tmr.cancel();
                }
                current_dc_counter = printer_dc_counter;
                // Counts 30 × 1000 ms in 1000 ms steps. onTick stores whole seconds, so 29 400 ms
                // left is stored as 29.
                tmr = new CountDownTimer(printer_dc_counter * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        current_dc_counter = (int) (millisUntilFinished / 1000);
                    }
                    // When the countdown ends, the shared printer from DeviceListActivity is
                    // closed, the state falls back to "Failed" and that result is broadcast.
                    public void onFinish() {
                        current_dc_counter = 0;
                        mobileprint = DeviceListActivity.mobileprinter;
                        mobileprint.PRTCloseConnect();
                        printer_connection = "Failed";
                        feedback_printer_connection();
                    }
                }.start();
            }
            // Every received broadcast is answered, so a request sees the current state and a
            // restart reports the fresh counter of 30.
            feedback_printer_connection();
        }
    };

    /**
     * Sends the remaining seconds as a string together with the connection state. It uses
     * sendBroadcast rather than the local broadcast manager, so it goes through the system.
     */
    private void feedback_printer_connection() {
        Intent feedback = new Intent("feedback_printer_connection");
        feedback.putExtra("tmr_counter", String.valueOf(current_dc_counter));
        feedback.putExtra("printer_connection", printer_connection);
        sendBroadcast(feedback);
    }

    public View view;
    /**
     * pusher_id, login_id and login_name mirror the stored push_id, username and name;
     * update_login_to_username refreshes them. password comes only from setLoginInfo and is passed
     * on to the staff screens.
     */
    private String pusher_id = "";
    private String login_id = "";
    private String login_name = "";
    private String password = "";
    /**
     * Holding slots used by create_new_retailer to pair retailers two per row. Each slot keeps the
     * item and its index in the incoming list.
     */
    private int sorterA_POS = 0;
    private int sorterB_POS = 0;
    private agb_data sorterA = null;
    private agb_data sorterB = null;
    public static TextView print_title = null;
    /**
     * Rows built by create_new_retailer. initialize_retailer_list starts it fresh and then
     * reorders it so the current country's rows come first.
     */
    ArrayList<agb_dataretailer> new_retailer_list = new ArrayList<agb_dataretailer>();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * "GCM" unless Play Services is unavailable, in which case onCreate switches it to "PUSHY".
     * register_GCM_to_cloud picks its token source by this value.
     */
    String PushType = "GCM";
    /**
     * Pushy device token written by RegisterForPushNotificationsAsync. It stays empty until that
     * task succeeds, and the GCM branch overwrites it with its own token.
     */
    String PushToken = "";
    /**
     * Tracks the local "registrationComplete" receiver: registerReceiver checks it and onPause
     * resets it, so the receiver is registered at most once at a time.
     */
    private boolean isReceiverRegistered;
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    private final static int SWIPE_MIN_DISTANCE = 80;
    private final static int SWIPE_THRESHOLD_VELOCITY = 50;
    private static final String TAG = "GetuiSdkDemo";

    /**
     * Both setters write static fields through this, so the value is seen by every user of
     * StartupActivity, not just this instance.
     */
    public void setFrontContext(Context c){
        this.FrontCtx = c;
    }
    public void setCountryCode(String c){
        this.country_code = c;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A non-resolvable error also finishes
     * the activity, while a resolvable one just returns false without showing any dialog. In
     * onCreate, false selects the Pushy path.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
            } else {
                Log.i("AAAVVV", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void requestPermission() {
        // Asks for external-storage write and phone-state permission in one request tagged
        // REQUEST_PERMISSION (0).
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                REQUEST_PERMISSION);
    }

    // Reads the push service credentials from the manifest meta-data
    private void parseManifests() {
        String packageName = getApplicationContext().getPackageName();
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The web views, receivers and push registration are set up before the
     * stored country is read, and the menu and bottom bar are built only when a country exists.
     * Those two builders dereference country_data, which stays null on first run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Stetho.initializeWithDefaults(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);

        // Hidden web view used only to read the logged-in user from the site. Its page calls back
        // through the "javascriptAccessorLogin" bridge, which needs JavaScript enabled.
        LoginwebView = (WebView)findViewById(R.id.loginwebview);
        LoginwebView.getSettings().setJavaScriptEnabled(true);
        LoginwebView.getSettings().setDomStorageEnabled(true);
        LoginwebView.addJavascriptInterface(new JavascriptAccessor(), "javascriptAccessorLogin");

        MainwebView = (WebView)findViewById(R.id.MainHomeWebView);
        MainwebView.getSettings().setJavaScriptEnabled(true);
        MainwebView.getSettings().setDomStorageEnabled(true);
        MainwebView.getSettings().setAllowFileAccess(true);
        MainwebView.getSettings().setBuiltInZoomControls(false);
        MainwebView.getSettings().setSupportZoom(false);
        MainwebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // Callback only shows a toast on load errors. load_web_view later replaces it with a
        // client that drives the loading layer.
        MainwebView.setWebViewClient(new Callback());
        SearchLayout = (ViewGroup)findViewById(R.id.search_layout);

        // Handles file inputs in pages. The three openFileChooser overloads serve older WebViews
        // and store a single-URI callback; onShowFileChooser serves Lollipop+ and stores an array
        // callback. Every path starts an activity with FILE_CHOOSER_REQUEST, and onActivityResult
        // delivers the answer.
        MainwebView.setWebChromeClient(new WebChromeClient() {
                                                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                                                    uploadMessage = uploadMsg;
                                                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                                    i.addCategory(Intent.CATEGORY_OPENABLE);
                                                    i.setType("*/*");
                                                    StartupActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
                                                }
                                                // Raw ValueCallback overload. The accept type is
                                                // ignored, and any openable file can be picked.
                                                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                                                    uploadMessage = uploadMsg;
                                                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                                                    i.addCategory(Intent.CATEGORY_OPENABLE);
                                                    i.setType("*/*");
                                                    startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_CHOOSER_REQUEST);
                                                }
                                                // This overload opens the image media store
                                                // directly, whatever the accept or capture values
                                                // say.
                                                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                                                    uploadMessage = uploadMsg;
                                                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST);
                                                }

                                                @Override
                                                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                                                    // A request still pending from an earlier chooser is
                                                    // answered with null first, so it is closed before
                                                    // the new callback takes its place.
                                                    if(uploadMessages != null){
                                                        uploadMessages.onReceiveValue(null);
                                                    }
                                                    uploadMessages = filePathCallback;
                                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    // The camera is offered only when some activity can
                                                    // take a picture. The target file is created
                                                    // beforehand so the camera writes into it through
                                                    // EXTRA_OUTPUT.
                                                    if(takePictureIntent.resolveActivity(getPackageManager()) != null){
                                                        File photoFile = null;
                                                        try{
                                                            photoFile = createImageFile();
                                                            takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                                                        }catch(IOException ex){
                                                            Log.e("GetuiSdkDemo", "Image file creation failed", ex);
                                                        }
                                                        if(photoFile != null){
                                                            cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                                                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                                        }else{
                                                            takePictureIntent = null;
                                                        }
                                                    }
                                                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                                    contentSelectionIntent.setType("*/*");
                                                    Intent[] intentArray;
                                                    if(takePictureIntent != null){
                                                        intentArray = new Intent[]{takePictureIntent};
                                                    }else{
                                                        intentArray = new Intent[0];
                                                    }

                                                    // The content picker is the chooser's main intent
                                                    // and the camera is added as an extra initial
                                                    // option. Returning true tells the WebView that the
                                                    // callback will be answered later.
                                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                                                    StartupActivity.this.startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST);
                                                    return true;
                                                }
                                            }
        );

        // Receiver for the local "registrationComplete" broadcast. It only logs whether the
        // "sentTokenToServer" preference is set.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Log.v("ABCABC" , "message : "+"Sent ");
                } else {
                    Log.v("ABCABC", "message : " + "Failed");
                }
            }
        };
        // Guarded by isReceiverRegistered, so the call from onResume that follows does not
        // register the receiver twice.
        registerReceiver();
        // The printer receiver is registered here and removed only in onDestroy, so printer events
        // are still handled while the activity is paused.
        IntentFilter printerFilter = new IntentFilter("get_printer_connection");
        printerFilter.addAction("disconnect_printer_connection");
        printerFilter.addAction("delay_printer_connection");
        registerReceiver(printerConnectionReceiver, printerFilter);

        // With Play Services, the registration service is started and "registrationComplete" is
        // broadcast at once, so the logged result reflects whatever the preference held at that
        // moment. Without it, Pushy registers on a separate thread, and
        // RegisterForPushNotificationsAsync registers again to store the token in PushToken.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
            Intent registrationComplete = new Intent("registrationComplete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }else{
            PushType = "PUSHY";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Assign a unique token to this device
                    try {
                        Pushy.register(getApplicationContext());
                    }catch(PushyException e){
                        e.printStackTrace();
                    }
                    // The second registration keeps its token in PushToken for later server syncs
                    // and shows a toast if it fails.
                    new RegisterForPushNotificationsAsync().execute();
                }
            }).start();
            // Start listening for new notifications
            Pushy.listen(this);

            // Storage permission is requested only on the Pushy path, and only while write access
            // is not yet granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext() ,Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The Permission to write external storage has not yet been granted.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
            }

        }
        MainCtx = this;

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        editor = sharedPrefs.edit();

        //#################################################################################################
        //# CHECK COUNTRY, IF EMPTY, OPEN COUNTRY SELECTION
        //#################################################################################################
        String tmp_countrydata  = sharedPrefs.getString("country_data", "");
        // An empty stored country code means first run. Content, list and splash are hidden, and
        // the country picker opens with allow_back "0".
        String tmp_countrycode  = sharedPrefs.getString("country_code", "");
        String tmp_language_code = sharedPrefs.getString("language_code", "");
        if(tmp_countrycode.equals("")){
            MainwebView.setVisibility(View.GONE);
            ScrollView  tmpSV = (ScrollView) findViewById(R.id.contentScrollView);
            tmpSV.setVisibility(View.GONE);
            ListView tmpLV = (ListView)findViewById(R.id.mainListView);
            tmpLV.setVisibility(View.GONE);
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.GONE);
            hide_loading_bar();

            Intent aActivity = new Intent(StartupActivity.this, agb_countryselect.class);
            aActivity.putExtra("select_type", "Select Country");
            aActivity.putExtra("country_code", country_code);
            aActivity.putExtra("allow_back", "0");

            startActivity(aActivity);
        }else{
            //##################################
            //PARSE STORED COUNTRY DATA
            //##################################
            Gson gson = new Gson();
            agb_datacountry stored_country = gson.fromJson(tmp_countrydata, agb_datacountry.class);
            //##################################
            country_code = tmp_countrycode;
            country_data = stored_country;
            select_language = tmp_language_code;
            all_languages_data = stored_country.ust_supported_language;
            //###########################################
            //## FETCH FEATURES OF THAT LANGUAGE FROM CLOUD

            Handler handler = new Handler();
            // Runs 500 ms later on the main looper. By then onCreate has returned and
            // ServeAdapter, created further down, exists for fetch_data_from_cloud.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartupActivity.this.fetch_data_from_cloud("features", "3", "" , select_language);
                }
            }, 500);

            //###########################################
            populate_right_menu("");
            initialize_bottom_button();
        }

        // Shows the stored user name or a login prompt from the stored preferences before any
        // content arrives.
        update_login_to_username();
        ServeAdapter = new ServerAdapter(this);


        //#################################################################################################
        //# ICO MOON FOR TOP MENU ICON
        //#################################################################################################
        Typeface icomfont = Typeface.createFromAsset(getAssets(),"icomoon.ttf");
        this.login_icon = (TextView) findViewById(R.id.login_icon);
        this.login_icon.setText("");

        this.menu_top_button = (ImageView) findViewById(R.id.menu_top_button);
        this.menu_top_button_frame = (FrameLayout) findViewById(R.id.menu_top_button_frame);
        this.rightmenu_top_button = (ImageView) findViewById(R.id.button5);

        //############################################################################

        this.rightmenu = (RelativeLayout) findViewById(R.id.rightmenu_view);

        // The menu is parked just off the right edge by a left margin equal to the screen width;
        // for example, a 1080 px wide screen gives leftMargin 1080. The slide methods move it
        // between that margin and 0.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(findViewById(R.id.rightmenu_view).getLayoutParams());
        params.leftMargin = width;
        rightmenu.setLayoutParams(params);

        rightmenu_top_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                rightmenu_go_right(v);
            }
        });

        //#################################################################
        this.menu_top_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                menu_top_button.setClickable(false);
                menu_top_button_frame.setClickable(false);
                rightmenu_go_left(v);
            }
        });

        this.menu_top_button_frame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                menu_top_button.setClickable(false);
                menu_top_button_frame.setClickable(false);
                rightmenu_go_left(v);
            }
        });

        this.fs_cancel_button = (TextView) findViewById(R.id.force_screen_button);
        // The cancel button on the blocking login screen, shown by show_force_loading_bar after
        // its timeout, logs out and removes the block.
        this.fs_cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logout();
                hide_force_loading_bar();
            }
        });

    }

    /**
     * Creates a uniquely named JPEG in the public Pictures folder. The name starts with "img_",
     * then the time as yyyyMMdd_HHmmss and "_", and createTempFile appends a unique part before
     * ".jpg".
     */
    private File createImageFile() throws IOException{
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }


    /**
     * On Lollipop+, any returning result clears the pending multi-file callback. A chooser result
     * with RESULT_OK gives it the picked URI, or the camera file when no data string came back;
     * every other case gives it null so the page's input is released.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Uri[] results = null;
            if(resultCode == Activity.RESULT_OK){
                if(requestCode == FILE_CHOOSER_REQUEST){
                    // A chooser result that arrives with no pending multi-file callback is
                    // dropped.
                    if(uploadMessages == null){
                        return;
                    }
                    if(intent == null || intent.getDataString() == null){
                        if(cameraPhotoPath != null){
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    }else{
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            if(uploadMessages != null) uploadMessages.onReceiveValue(results);
            uploadMessages = null;
        }else{
            // Older devices answer the single-URI callback with the returned data, or with null
            // when the result was cancelled or had no intent.
            if(requestCode == FILE_CHOOSER_REQUEST){
                if(null == uploadMessage) return;
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * super is not called, so back does not close the screen. It clears the content view and
     * reloads the last requested section instead.
     */
    @Override
    public void onBackPressed() {
            reset_content_view();
            fetch_data_from_cloud(LastSectionType, LastSectionID, "" , select_language);

    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    public void send_interested_email_from_app(String fromwho , String comapany_email, String content){
        ServeAdapter.up_sync_interest_email("android", "publicpass", fromwho , comapany_email, content, "");
    }

    /**
     * Syncs the push token with the server for a user; cmd is "register" or "unregister". The
     * shown callers run it on new threads, since InstanceID.getToken blocks. The GCM branch
     * fetches a fresh token each time, while the Pushy branch sends whatever PushToken holds,
     * which is empty if Pushy registration has not finished.
     */
    public void register_GCM_to_cloud(String username, String name, String cmd){

        if(PushType.equals("GCM")){
            String authorizedEntity = "YOUR_GCM_SENDER_ID"; // Project id from Google Developer Console
            String scope = "GCM";
            try {
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                String token = instanceID.getToken(authorizedEntity, scope);
                PushToken = token;
                ServeAdapter.up_sync_gcmtoken("android", "publicpass", username , name, token, PushType, cmd);
                Log.i("DeviceToken", "GCM Registration Token received");
            } catch (Exception e) {
                Log.d("DeviceToken", "Failed to complete token refresh", e);
            }
        }else if(PushType.equals("PUSHY")){
            Log.v("TESTER" , PushType);
            ServeAdapter.up_sync_gcmtoken("android", "publicpass", username , name, PushToken, PushType, cmd);
        }
    }

    /**
     * Stores the server's push id and the user, then refreshes the top bar and menu. Those view
     * updates need the UI thread. update_login_to_username sees the new name and hides the
     * blocking login screen.
     */
    public void finished_GCM_to_cloud(int push_id, String username, String name ){
        Log.d("Username", String.valueOf(push_id));
        editor.putString("push_id", String.valueOf(push_id));
        editor.putString("username", username);
        editor.putString("name", name);

        editor.commit();
        update_login_to_username();
    }

    public void reset_retailer_sorter(){
        this.sorterA = null;
        this.sorterB = null;
        this.sorterA_POS = 0;
        this.sorterB_POS = 0;
    }

    /**
     * Request entry point for list content. The order of steps is: clear the retailer pairing,
     * restore the login button, show the list behind an opaque loading layer, remember the
     * request. Type "features" or "section" asks for content with flag "f" or "s", and
     * "pushnotification" asks for messages with the stored pusher_id. Any other type only changes
     * the screen.
     */
    public void fetch_data_from_cloud(String type, String section_id, String text, String language){
        reset_retailer_sorter();
        change_backbutton_to_login();
        MainwebView.setVisibility(View.GONE);
        ScrollView  tmpSV = (ScrollView) findViewById(R.id.contentScrollView);
        tmpSV.setVisibility(View.GONE);
        ListView tmpLV = (ListView)findViewById(R.id.mainListView);
        tmpLV.setVisibility(View.VISIBLE);
        ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
        linearLayout.setVisibility(View.GONE);
        show_loading_bar(255);


        LastSectionType = type;
        LastSectionID = section_id;

        if(type.equals("features")){
            ServeAdapter.download_contentlist("android", "publicpass", country_data.ust_country_code, section_id, "f", text, language);
        }
        if(type.equals("section")){
            ServeAdapter.download_contentlist("android", "publicpass", country_data.ust_country_code, section_id, "s", text, language);
        }
        if(type.equals("pushnotification")){
            ServeAdapter.download_pn_message("android", "publicpass", country_data.ust_country_code, section_id, "p", pusher_id);
        }

    }

    /**
     * A non-empty stored name counts as logged in: the blocking screen is hidden, the top bar
     * shows the name and the menu is rebuilt for the user. Otherwise the login fields are cleared.
     * If a country is known, the top bar shows "Login Now!" linking to the site's login page when
     * points are enabled, and is hidden when they are not.
     */
    public void update_login_to_username(){
        String username  = sharedPrefs.getString("username", "");
        String user_lastName  = sharedPrefs.getString("name", "");
        String user_pushid  = sharedPrefs.getString("push_id", "");
        if(!user_lastName.equals("")){
            hide_force_loading_bar();
            login_id = username;
            login_name = user_lastName;
            pusher_id = user_pushid;
            ViewGroup loginNowVG = (ViewGroup) findViewById(R.id.login_now_toplayout);
            loginNowVG.setOnClickListener(null);
            TextView loginNowtemp = (TextView) findViewById(R.id.login_now_text);
            loginNowtemp.setText(user_lastName);
            populate_right_menu(username);
        }else{
            login_id = "";
            login_name = "";
            pusher_id = "";
            if(this.country_data != null){
                if(this.country_data.ust_gpoint_enable == 1){
                    ViewGroup loginNowVG = (ViewGroup) findViewById(R.id.login_now_toplayout);
                    TextView loginNowtemp = (TextView) findViewById(R.id.login_now_text);
                    loginNowtemp.setText("Login Now!");
                    loginNowVG.setVisibility(View.VISIBLE);
                    Log.d("Here", "Here1W");
                    loginNowVG.setOnClickListener(null);
                    if(this.country_data != null) {
                        loginNowVG.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=login");
                            }
                        });
                    }
                }else{
                    LinearLayout login_view = (LinearLayout) findViewById(R.id.login_now_toplayout);
                    login_view.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Turns the top-left icon back into an empty, inert label. The login bar reappears only for
     * countries with points enabled, and the method needs country_data to be set.
     */
    public void change_backbutton_to_login(){

          if(this.country_data.ust_gpoint_enable == 1){
              ViewGroup loginNowVG = (ViewGroup) findViewById(R.id.login_now_toplayout);
              loginNowVG.setVisibility(View.VISIBLE);
          }

          this.login_icon.setText("");
          this.login_icon.setOnClickListener(null);

    }

    /**
     * Hides the login bar and turns the icon into a back glyph from the icomoon font. Tapping it
     * blanks the content view, shows the list again and re-requests the last section.
     */
    public void change_login_to_backbutton(){

        ViewGroup loginNowVG = (ViewGroup) findViewById(R.id.login_now_toplayout);
        loginNowVG.setVisibility(View.GONE);

        Typeface icomface = Typeface.createFromAsset(getAssets(),"icomoon.ttf");
        this.login_icon.setTypeface(icomface);
        this.login_icon.setText(String.valueOf('\ue069'));


        this.login_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                StartupActivity.this.reset_content_view();
                ScrollView  tmpSV = (ScrollView)StartupActivity.this.findViewById(R.id.contentScrollView);
                tmpSV.setVisibility(View.GONE);
                ListView tmpLV = (ListView)StartupActivity.this.findViewById(R.id.mainListView);
                tmpLV.setVisibility(View.VISIBLE);

                StartupActivity.this.fetch_data_from_cloud(StartupActivity.this.LastSectionType, StartupActivity.this.LastSectionID, "", select_language);
                StartupActivity.this.change_backbutton_to_login();
            }
        });
    }

    //##############################################################################
    //# LOADING SCREEN
    //##############################################################################
    public void hide_loading_bar(){
        // Hiding only sets GONE, so the next show_loading_bar call must set the alpha again.
        ViewGroup LoadingLayout = (ViewGroup)findViewById(R.id.LoadingScreen);
        LoadingLayout.setVisibility(View.GONE);
    }

    public void show_loading_bar(int transparency){
        ViewGroup LoadingLayout = (ViewGroup)findViewById(R.id.LoadingScreen);
        LoadingLayout.setVisibility(View.VISIBLE);
        // The alpha range is 0–255. 255 gives an opaque cover for new content; 225 lets the old
        // page show faintly during a reload.
        LoadingLayout.getBackground().setAlpha(transparency);
    }

    //##############################################################################
    //# CALL SESSION BLOCKER LAYOUTS
    //##############################################################################

    public void show_force_loading_bar(){
        // Blocks the screen while a login is registered. After 10 000 ms the text switches to an
        // error and the cancel button appears. The delayed change is not removed by
        // hide_force_loading_bar.
        ViewGroup LoadingLayout = (ViewGroup)findViewById(R.id.ForceLoadingScreen);
        LoadingLayout.setVisibility(View.VISIBLE);
        TextView forceTV = (TextView)findViewById(R.id.force_screen_tv);
        forceTV.setText("Registering login to the device.");
        this.fs_cancel_button.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView forceTV = (TextView)findViewById(R.id.force_screen_tv);
                        forceTV.setText("Login error. Please try again.");
                        StartupActivity.this.fs_cancel_button.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10000); // Millisecond 1000 = 1 sec
    }

    public void hide_force_loading_bar(){
        ViewGroup LoadingLayout = (ViewGroup)findViewById(R.id.ForceLoadingScreen);
        LoadingLayout.setVisibility(View.GONE);
    }


    /**
     * Lays out five bottom slots. With points enabled, every slot is active at width/5; otherwise
     * the second slot is GONE and the other four take width/4. For example, a 1080 px screen gives
     * 216 px or 270 px. Slot one opens the home features, and slot five opens section 3 in both
     * modes.
     */
    public void initialize_bottom_button(){


        Display display = this.getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = size.x;
        ViewGroup.LayoutParams mParams;
        int mWidth;

        if(this.country_data.ust_gpoint_enable == 1){
            TextView txv01 = (TextView) findViewById(R.id.btmbartxt_home);
            txv01.setText(this.country_data.ust_home);
            final ImageView IMbutton0 = (ImageView) findViewById(R.id.btmbarimg01);
            IMbutton0.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    StartupActivity.this.fetch_data_from_cloud("features", "3", "" , select_language);
                }
            });
            final ViewGroup button0 = (ViewGroup) findViewById(R.id.btmbarsec01);
            button0.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    StartupActivity.this.fetch_data_from_cloud("features", "3", "" , select_language);
                }
            });

            mParams = button0.getLayoutParams();
            // Every visible slot gets width/5 here, so the five add up to about the screen width,
            // less any remainder from integer division.
            mWidth = width/5;
            mParams.width = mWidth;
            button0.setLayoutParams(mParams);


        }else{
            // Without points, only the container of the first slot gets a click listener; its
            // image does not.
            TextView txv01 = (TextView) findViewById(R.id.btmbartxt_home);
            txv01.setText(this.country_data.ust_home);
            final ViewGroup button0 = (ViewGroup) findViewById(R.id.btmbarsec01);
            button0.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    StartupActivity.this.fetch_data_from_cloud("features", "3", "" , select_language);
                }
            });
            mParams = button0.getLayoutParams();
            mWidth = width/4;
            mParams.width = mWidth;
            button0.setLayoutParams(mParams);
        }



        if(this.country_data.ust_gpoint_enable == 1){

            TextView txv02 = (TextView) findViewById(R.id.btmbartxt_gb);
            txv02.setText(this.country_data.ust_gpoint);

            final ImageView IMbutton1 = (ImageView) findViewById(R.id.btmbarimg02);
            IMbutton1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=productlist");
                }
            });

            final ViewGroup button1 = (ViewGroup) findViewById(R.id.btmbarsec02);
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=productlist");
                }
            });

            mParams = button1.getLayoutParams();
            mWidth = width/5;
            mParams.width = mWidth;
            button1.setLayoutParams(mParams);

        }else{
            // The product-list slot is removed from the layout, which lets the four remaining
            // width/4 slots fill the bar.
            final ViewGroup button1 = (ViewGroup) findViewById(R.id.btmbarsec02);
            button1.setVisibility(View.GONE);
        }




        if(this.country_data.ust_gpoint_enable == 1){

            TextView txv03 = (TextView) findViewById(R.id.btmbartxt_activities);
            txv03.setText(this.country_data.ust_activities);

            final ImageView IMbutton2 = (ImageView) findViewById(R.id.btmbarimg03);
            IMbutton2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=profile-home");
                }
            });

            final ViewGroup button2 = (ViewGroup) findViewById(R.id.btmbarsec03);
            button2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=profile-home");
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg03);
            // The themed getDrawable overload exists from Lollipop; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm3, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm3));
            }

            mParams = button2.getLayoutParams();
            mWidth = width/5;
            mParams.width = mWidth;
            button2.setLayoutParams(mParams);


        }else{

            // Without points, the third slot becomes the news section (section 1) with its own
            // icon and label.
            TextView txv03 = (TextView) findViewById(R.id.btmbartxt_activities);
            txv03.setText(this.country_data.ust_news);

            final ImageView IMbutton2 = (ImageView) findViewById(R.id.btmbarimg03);
            IMbutton2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "1", "" , select_language);
                }
            });

            final ViewGroup button2 = (ViewGroup) findViewById(R.id.btmbarsec03);
            button2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "1", "" , select_language);
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg03);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm6, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm6));
            }

            mParams = button2.getLayoutParams();
            mWidth = width/4;
            mParams.width = mWidth;
            button2.setLayoutParams(mParams);

        }


        if(this.country_data.ust_gpoint_enable == 1){


            TextView txv04 = (TextView) findViewById(R.id.btmbartxt_gallery);
            txv04.setText(this.country_data.ust_gallery);

            final ImageView IMbutton3 = (ImageView) findViewById(R.id.btmbarimg04);
            IMbutton3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=photo-album");
                }
            });

            final ViewGroup button3 = (ViewGroup) findViewById(R.id.btmbarsec04);
            button3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=photo-album");
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg04);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm4, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm4));
            }

            mParams = button3.getLayoutParams();
            mWidth = width/5;
            mParams.width = mWidth;
            button3.setLayoutParams(mParams);


        }else{

            // Without points, the fourth slot opens the fixed handbook document link in the main
            // web view.
            TextView txv04 = (TextView) findViewById(R.id.btmbartxt_gallery);
            txv04.setText(this.country_data.ust_handbook);

            final ImageView IMbutton3 = (ImageView) findViewById(R.id.btmbarimg04);
            IMbutton3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("https://drive.google.com/file/d/EXAMPLE_HANDBOOK_FILE_ID/view");
                }
            });

            final ViewGroup button3 = (ViewGroup) findViewById(R.id.btmbarsec04);
            button3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    load_web_view("https://drive.google.com/file/d/EXAMPLE_HANDBOOK_FILE_ID/view");
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg04);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm7, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm7));
            }

            mParams = button3.getLayoutParams();
            mWidth = width/4;
            mParams.width = mWidth;
            button3.setLayoutParams(mParams);

        }

        if(this.country_data.ust_gpoint_enable == 1){



            TextView txv05 = (TextView) findViewById(R.id.btmbartxt_promo);
            txv05.setText(this.country_data.ust_findacentre);

            final ImageView IMbutton4 = (ImageView) findViewById(R.id.btmbarimg05);
            IMbutton4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "3", "" , select_language);
                }
            });

            final ViewGroup button4 = (ViewGroup) findViewById(R.id.btmbarsec05);
            button4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "3", "" , select_language);
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg05);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm8, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm8));
            }

            mParams = button4.getLayoutParams();
            mWidth = width/5;
            mParams.width = mWidth;
            button4.setLayoutParams(mParams);

        }else{



            TextView txv05 = (TextView) findViewById(R.id.btmbartxt_promo);
            txv05.setText(this.country_data.ust_findacentre);

            final ImageView IMbutton4 = (ImageView) findViewById(R.id.btmbarimg05);
            IMbutton4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "3", "" , select_language);
                }
            });

            final ViewGroup button4 = (ViewGroup) findViewById(R.id.btmbarsec05);
            button4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    fetch_data_from_cloud("section", "3", "" , select_language);
                }
            });

            ImageView icon = (ImageView) findViewById(R.id.btmbarimg05);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm8, getApplicationContext().getTheme()));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.agb_ga_btm8));
            }

            mParams = button4.getLayoutParams();
            mWidth = width/4;
            mParams.width = mWidth;
            button4.setLayoutParams(mParams);

        }

    }

    //##############################################################################
    //# INITILIZE I/O LISTS FROM CLOUD (SERVER)
    //##############################################################################

    public void reset_content_view(){
        // Empties the detail view: title, description, background image and both web views. The
        // content web view is blanked by loading an asset path that does not exist. The scroll
        // view is then detached and added again as the last child of inner_frame, so it ends up
        // after that frame's other children.
        ViewGroup linearLayout = (ViewGroup)findViewById(R.id.inner_frame);

        TextView TitleTxt = (TextView) findViewById(R.id.contentTitle);
        TitleTxt.setText("");

        WebView descriptionWV = (WebView) findViewById(R.id.contentDescWV);
        descriptionWV.clearCache(true);
        String htmlStart = "<html><body><p align=\"justify\">";
        String htmlEnd = "</p> </body></html>";
        String myHtmlString = htmlStart + htmlEnd;
        descriptionWV.loadData( myHtmlString, "text/html", "utf-8" );
        TextView ContentTxt = (TextView) findViewById(R.id.contentDesc);
        ContentTxt.setText("");


        ImageView Imgtmp = (ImageView) findViewById(R.id.contentBG);
        Imgtmp.setImageDrawable(null);

        WebView contentWV = (WebView) findViewById(R.id.content_webView);
        contentWV.clearCache(true);
        contentWV.loadUrl("file:///android_asset/nonexistent.html");

        ScrollView  tmpSV = (ScrollView) findViewById(R.id.contentScrollView);
        ViewGroup parent = (ViewGroup) tmpSV.getParent();
        parent.removeView(tmpSV);

        linearLayout.addView(tmpSV);


    }

    /**
     * Fills the detail view from one item. Categories "10", "8" and "1" get justified text and the
     * rest are left-aligned, with line breaks turned into <br/>; for example, "a\r\nb" becomes
     * "a<br/>b". Then the first background image, every "Image" attachment and any "Youtube"
     * attachments are added from content_attch.
     */
    public void data_source_content_view(agb_data ad, int pos){
        ViewGroup linearLayout = (ViewGroup)findViewById(R.id.inner_frame);
        ScrollView  tmpSV = (ScrollView) findViewById(R.id.contentScrollView);
        WebView contentWV = (WebView) findViewById(R.id.content_webView);
        contentWV.setBackgroundColor(Color.TRANSPARENT);
        contentWV.getSettings().setJavaScriptEnabled(true);
        contentWV.getSettings().setAppCacheEnabled(true);
        contentWV.getSettings().setLoadWithOverviewMode(true);

        contentWV.setWebChromeClient(new WebChromeClient() {});

        TextView TitleTxt = (TextView) findViewById(R.id.contentTitle);
        TitleTxt.setText(ad.gba_title);

        WebView descriptionWV = (WebView) findViewById(R.id.contentDescWV);
        descriptionWV.clearCache(true);

        String htmlStart ="";
        if(ad.gba_categories.equals("10")||ad.gba_categories.equals("8")||ad.gba_categories.equals("1")){
            htmlStart = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/GothamRoundedMedium_21022.ttf\")}body {font-family: MyFont;font-size: medium;text-align: justify;}</style></head><body>";
        }else{
            htmlStart = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/GothamRoundedMedium_21022.ttf\")}body {font-family: MyFont;font-size: medium;text-align: left;}</style></head><body>";
        }
        String htmlEnd = "</body></html>";
        String description = ad.gba_description.replaceAll("\\r?\\n","<br/>");
        String myHtmlString = htmlStart + description + htmlEnd;
        descriptionWV.loadDataWithBaseURL(null, myHtmlString, "text/html",  "UTF-8",null);


        LinearLayout ImageLayout = (LinearLayout) findViewById(R.id.contentImageSection);


        ImageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageLayout.setOrientation(LinearLayout.VERTICAL);
        // The image section is emptied first, so the previous item's pictures are not left above
        // the new ones.
        ImageLayout.removeAllViews();

        //###########################
        ArrayList<agb_datacontent> tmp_bgimg = this.getImageLinkFromArraylist("BackgroundImage", ad.gba_code);
        // Only the first matching background image is used. The Picasso stable key is id_version,
        // so a new content version is cached under a new key.
        if(tmp_bgimg.size() > 0){
            ImageView bgimgtmp = (ImageView) findViewById(R.id.contentBG);
            Picasso.with(this).load(tmp_bgimg.get(0).cath_link).stableKey(String.valueOf(ad.gba_id) + "_" + String.valueOf(ad.gba_version)).into(bgimgtmp);
        }
        //###########################






        int img_counter = 0;
        // Each image gets its own ImageView with 8 dp margins above and below, and is scaled to
        // fit within the screen size. img_counter moves with the loop, so the link read by index
        // is the current image's link.
        ArrayList<agb_datacontent> tmp_img = this.getImageLinkFromArraylist("Image", ad.gba_code);
        for (agb_datacontent image : tmp_img) {

            Display display = this.getWindowManager().getDefaultDisplay();
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            int valueInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

            ImageView myImage = new ImageView(this);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.setMargins(0, valueInDp, 0, valueInDp);
            myImage.setLayoutParams(imageParams);

            myImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            myImage.setAdjustViewBounds(true);

            ImageLayout.addView(myImage);


            Picasso.with(this).load(tmp_img.get(img_counter).cath_link).resize(width,height).centerInside().stableKey(String.valueOf(image.cath_id) + "_" + String.valueOf(ad.gba_version)).into(myImage);
            img_counter++;
        }

        //youtube
        ArrayList<agb_datacontent> tmp_youtube = this.getImageLinkFromArraylist("Youtube", ad.gba_code);
        // Each video link becomes a 315 px high iframe, with the link placed directly after src=.
        // The frames are joined into one page; with no videos, the web view is hidden.
        if(tmp_youtube.size() > 0) {
            contentWV.setVisibility(View.VISIBLE);
            String customeHtml = "";
            String base1 = "";
            String base2 = "";
            String full = "";

            for (agb_datacontent video : tmp_youtube) {
                base1 = "<iframe width=\"auto\" height=\"315\" src=";
                base2 = " frameborder=\"0\" allowfullscreen></iframe>";
                full = base1 + video.cath_link + base2;
                customeHtml = customeHtml + full;
            }
            contentWV.loadData(customeHtml, "text/html", "utf-8");
        }else{
            contentWV.setVisibility(View.GONE);
        }

    }

    public ArrayList<agb_datacontent> getImageLinkFromArraylist(String type, String code){
        ArrayList<agb_datacontent> links = new ArrayList<agb_datacontent>();
        if(this.content_attch != null) {
            for (agb_datacontent attachment : this.content_attch) {
                String linkType = attachment.cath_link.substring(attachment.cath_link.indexOf("[") + 1, attachment.cath_link.indexOf("]"));
                if (linkType.equals(type) && attachment.cath_linked_with.equals(code)) {
                    String original = attachment.cath_link.replace("[" + linkType + "]", "");
                    agb_datacontent new_edited = new agb_datacontent(attachment.cath_id, attachment.cath_linked_with, attachment.cath_number, original);
                    links.add(new_edited);
                }
            }
        }
        return links;
    }


    /**
     * Pairs retailers into two-column rows. The first free slot takes the item, and a row is
     * emitted when both slots are full or the country ends, which then empties the slots. Trace
     * for countries X,X,X,Y: item 0 fills A; item 1 fills B and emits (0,1); item 2 ends X and
     * emits (2,null); item 3 ends Y and emits (3,null).
     */
    public void create_new_retailer(int pos, String countryName, agb_data full_data, boolean EOF){

        if(this.sorterA == null){
            Log.v("Sorter: A]", full_data.gba_title + "[" + pos + "]");
            this.sorterA = full_data;
            this.sorterA_POS = pos;

        }else{
            if(this.sorterB == null){
                Log.v("Sorter: B]", full_data.gba_title + "[" + pos + "]");
                this.sorterB = full_data;
                this.sorterB_POS = pos;
            }
        }

        //DECIDE RETURN THE DATA
        if(EOF){

            if(this.sorterB == null){
                Log.v("Sorter: NEW]", this.sorterA.gba_title );
            }else{
                Log.v("Sorter: NEW]", this.sorterA.gba_title + "," + this.sorterB.gba_title);
            }


            agb_dataretailer temporary_retailer = new agb_dataretailer(pos, countryName, this.sorterA_POS, this.sorterB_POS, this.sorterA, this.sorterB);
            this.new_retailer_list.add(temporary_retailer);
            this.reset_retailer_sorter();
        }else{

            if(this.sorterA != null && this.sorterB != null){
                agb_dataretailer temporary_retailer = new agb_dataretailer(pos, countryName, this.sorterA_POS, this.sorterB_POS, this.sorterA, this.sorterB);
                this.new_retailer_list.add(temporary_retailer);
                this.reset_retailer_sorter();
            }
        }
    }

    /**
     * An item ends its country group when the next item's country differs, or when it is last,
     * because nextCountry then stays "". Afterwards, rows whose first retailer is in the current
     * country move to the front, each group keeping its order. Row taps do nothing.
     */
    public void initialize_retailer_list(ArrayList<agb_data> retailers){

        hide_loading_bar();
        SearchLayout.setVisibility(View.GONE);

        new_retailer_list = new ArrayList<agb_dataretailer>();

        if(retailers != null){
            final ArrayList<agb_data> itemdata = retailers;
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.GONE);

            int array_position = 0;
            boolean eof;
            for (agb_data d : itemdata) {

                String currentCountry = d.gba_country;
                String nextCountry = "";
                if(itemdata.size() > (array_position+1)){
                    nextCountry = itemdata.get(array_position + 1).gba_country;
                }

                if(currentCountry.equals(nextCountry)){
                    eof = false;
                }else{
                    eof = true;
                }

                create_new_retailer(array_position, d.gba_country_name, d , eof);
                array_position++;
            }


            ArrayList<agb_dataretailer> sorted_list = new ArrayList<agb_dataretailer>();
            for(agb_dataretailer retailer: this.new_retailer_list){
                if(retailer.gba_retailer_full_a.gba_country_code.equals(country_data.ust_country_code)){
                    sorted_list.add(retailer);
                }
            }
            for(agb_dataretailer retailer: this.new_retailer_list){
                if(!retailer.gba_retailer_full_a.gba_country_code.equals(country_data.ust_country_code)){
                    sorted_list.add(retailer);
                }
            }
            this.new_retailer_list = sorted_list;


            ListView lv = (ListView) findViewById(R.id.mainListView);
            agb_retailer_adapter adapter = new agb_retailer_adapter(getApplicationContext(), this.new_retailer_list, this.content_attch);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                }
            });
            lv.setDivider(null);
            lv.setDividerHeight(0);
        }else{

            final ListView lv = (ListView)findViewById(R.id.mainListView);
            lv.setAdapter(null);
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Shows the fixed social links in the main list. A tap opens agb_pointlogin with the link and
     * the "LoginNow" message.
     */
    public void initialize_socail_list(ArrayList<agb_datasocial> social_links){
        hide_loading_bar();
        SearchLayout.setVisibility(View.GONE);

        bring_mainlv_front();

        if(social_links != null){
            final ArrayList<agb_datasocial> itemdata = social_links;
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.GONE);
            ListView lv = (ListView) findViewById(R.id.mainListView);
            agb_social_adapter adapter = new agb_social_adapter(getApplicationContext(), itemdata );
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    agb_datasocial myMenuData = itemdata.get(position);

                    Intent aActivity = new Intent(StartupActivity.this, agb_pointlogin.class);
                    aActivity.putExtra("warning_message", "LoginNow");
                    aActivity.putExtra("link_address", myMenuData.cs_link);
                    StartupActivity.this.startActivity(aActivity);

                }
            });
            lv.setDivider(null);
            lv.setDividerHeight(0);
        }else{
            final ListView lv = (ListView)findViewById(R.id.mainListView);
            lv.setAdapter(null);
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks the server for notifications newer than the highest id stored in "max_pn_id" (0 when
     * unset). It is skipped while no country is loaded.
     */
    public void check_notification_from_cloud(){
        if(country_data != null && login_id!=null){
            int max_id = sharedPrefs.getInt("max_pn_id", 0);
            ServeAdapter.check_pn_update("android", "publicpass", country_data.ust_country_code, login_id, "p", String.valueOf(max_id) );
        }
    }

    /**
     * Needs rightmenulist_adapter, which populate_right_menu creates. The count goes to the menu
     * row and controls the badge, which is shown only above zero.
     */
    public void update_notification_mark(){
        this.rightmenulist_adapter.notification = this.notification_number;
        this.rightmenulist_adapter.notifyDataSetChanged();

        TextView menu_notification_badge = (TextView) findViewById(R.id.menu_nitification_badge);

        if(this.notification_number > 0){
            menu_notification_badge.setVisibility(View.VISIBLE);
        }else{
            menu_notification_badge.setVisibility(View.GONE);
        }

    }




    public void initialize_pn_list(ArrayList<agb_pndata> notifications, int max_pn_id){

        // The highest id is saved before the list is drawn, so the next
        // check_notification_from_cloud sends it. logout resets it to 0.
        editor.putInt("max_pn_id", max_pn_id);
        editor.commit();


        hide_loading_bar();
        SearchLayout.setVisibility(View.GONE);

        if(notifications != null){
            final ArrayList<agb_pndata> itemdata = notifications;
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.GONE);

            ListView lv = (ListView) findViewById(R.id.mainListView);
            agb_pn_adapter adapter = new agb_pn_adapter(getApplicationContext(), itemdata);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                }
            });

            lv.setDivider(null);
            lv.setDividerHeight(0);
        }else{
            final ListView lv = (ListView)findViewById(R.id.mainListView);
            lv.setAdapter(null);
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * bring_mainlv_front and bring_mainlv_back swap the scrolling detail view and the main list;
     * exactly one of them is visible after each call.
     */
    public void bring_mainlv_front(){
        ScrollView  tmpSV = (ScrollView)findViewById(R.id.contentScrollView);
        tmpSV.setVisibility(View.GONE);
        ListView tmpLV = (ListView)findViewById(R.id.mainListView);
        tmpLV.setVisibility(View.VISIBLE);
    }

    public void bring_mainlv_back(){
        ScrollView  tmpSV = (ScrollView)findViewById(R.id.contentScrollView);
        tmpSV.setVisibility(View.VISIBLE);
        ListView tmpLV = (ListView)findViewById(R.id.mainListView);
        tmpLV.setVisibility(View.GONE);
    }

    //#################################################################################
    //# MAIN HOME LIST
    //#################################################################################

    public void initialize_main_home(ArrayList<agb_data> contents){
        // Search is reset on every result. The first item's category then decides the screen: "3"
        // shows the search bar, whose submit re-requests section 3 with the query, and "10" or "8"
        // opens the first item straight in the detail view. Anything else becomes a tappable list.
        // A non-null list must hold at least one item, since item 0 is read.
        hide_loading_bar();
        //RESET SEARCHLAYOUT
        SearchLayout = (ViewGroup)findViewById(R.id.search_layout);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconified(true);
        SearchLayout.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(null);


        if(contents != null){

            final ArrayList<agb_data> itemdata = contents;
            if(itemdata.get(0).gba_categories.equals("3")){
                searchView = (SearchView) findViewById(R.id.searchView);

                searchView.setIconified(true);
                SearchLayout = (ViewGroup)findViewById(R.id.search_layout);
                SearchLayout.setVisibility(View.VISIBLE);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchView.setQueryHint(query);
                        fetch_data_from_cloud("section","3", query, select_language);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return true;
                    }
                });

            }

            if(itemdata.get(0).gba_categories.equals("10") || itemdata.get(0).gba_categories.equals("8")  ){
                ScrollView  tmpSV = (ScrollView)findViewById(R.id.contentScrollView);
                tmpSV.setVisibility(View.VISIBLE);
                ListView tmpLV = (ListView)findViewById(R.id.mainListView);
                tmpLV.setVisibility(View.GONE);

                agb_data myMenuData = itemdata.get(0);
                data_source_content_view(myMenuData, 0);
            }else{


                ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
                linearLayout.setVisibility(View.GONE);

                final ListView lv = (ListView) findViewById(R.id.mainListView);
                agb_home_adapter adapter = new agb_home_adapter(getApplicationContext(), itemdata, content_attch);
                lv.setAdapter(adapter);

                // Gesture detection
                final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        return false;
                    }
                });

                View.OnTouchListener gestureListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                };

                // Every gesture callback returns false, so onTouchEvent returns false and the
                // list's own scrolling and item clicks still happen.
                lv.setOnTouchListener(gestureListener);
                // End gesture detection


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        agb_data myMenuData = itemdata.get(position);

                        // Category "3" items open the map screen. Their stored longitude and
                        // latitude strings must parse as numbers, or Double.valueOf throws.
                        if(myMenuData.gba_categories.equals("3")){
                            Intent aActivity = new Intent(StartupActivity.this, ProjectMapViewContainer.class);
                            aActivity.putExtra("NameInSnippet", myMenuData.gba_title);
                            aActivity.putExtra("Details", myMenuData.gba_description);
                            aActivity.putExtra("Long", Double.valueOf(myMenuData.gba_locate_longitude));
                            aActivity.putExtra("Lat", Double.valueOf(myMenuData.gba_locate_latitude));
                            startActivity(aActivity);

                        }else{

                            ArrayList<agb_datacontent> all_images = StartupActivity.this.getImageLinkFromArraylist("Image", myMenuData.gba_code);
                            ArrayList<agb_datacontent> all_youtube = StartupActivity.this.getImageLinkFromArraylist("Youtube", myMenuData.gba_code);
                            ArrayList<agb_datacontent> all_bgimages = StartupActivity.this.getImageLinkFromArraylist("BackgroundImage", myMenuData.gba_code);

                            // An item with blank text and no image, video or background attachment
                            // ignores the tap. Any other item opens in the detail view behind a
                            // back icon.
                            if(myMenuData.gba_description.trim().equals("") && all_images.size() <= 0 && all_youtube.size() <= 0 && all_bgimages.size() <= 0){

                            }else{
                                StartupActivity.this.change_login_to_backbutton();
                                StartupActivity.this.bring_mainlv_back();
                                StartupActivity.this.data_source_content_view(myMenuData, position);
                            }

                        }
                    }
                });
                lv.setDivider(null);
                lv.setDividerHeight(0);
            }
        }else{

            // With no results after a request to section 3, the search bar stays so that another
            // query can be tried.
            if(LastSectionID == "3" && LastSectionType == "section"){
                searchView = (SearchView) findViewById(R.id.searchView);
                searchView.setIconified(true);
                SearchLayout = (ViewGroup)findViewById(R.id.search_layout);
                SearchLayout.setVisibility(View.VISIBLE);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchView.setQueryHint(query);
                        fetch_data_from_cloud("section","3", query, select_language);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        return true;
                    }
                });
            }

            final ListView lv = (ListView)findViewById(R.id.mainListView);
            lv.setAdapter(null);
            ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the menu in. The animation moves it by minus the screen width over 300 ms, then the
     * end listener sets its left margin to 0 and clears the animation, so the layout, not the
     * animation, holds the final place. The end listener also turns the top button and its frame
     * clickable again.
     */
    public void rightmenu_go_left(View v){
        if(!rightmenu_disable){
            rightmenu_disable = true;


            rightmenu = (RelativeLayout) findViewById(R.id.rightmenu_view);
            rightmenu.setEnabled(false);

            Display display = this.getWindowManager().getDefaultDisplay();
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);
            int width = size.x;
            width = -width;

            rightmenu.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0f, width, 0f, 0f);
            anim.setFillBefore(true);
            anim.setDuration(300);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    rightmenu.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(findViewById(R.id.rightmenu_view).getLayoutParams());
                    params.leftMargin = 0;
                    rightmenu.setLayoutParams(params);
                    rightmenu_disable = false;
                    rightmenu.setEnabled(true);
                    rightmenu.clearAnimation();
                    menu_top_button.setClickable(true);
                    menu_top_button_frame.setClickable(true);
                }
            });
            rightmenu.clearAnimation();
            rightmenu.setVisibility(View.VISIBLE);
            rightmenu.startAnimation(anim);

        }

    }

    /**
     * Slides the menu out over 500 ms by the screen width, then restores the left margin to that
     * width so it rests off screen. A call while another slide runs is ignored.
     */
    public void rightmenu_go_right(View v){

        if(!rightmenu_disable){

            rightmenu_disable = true;
            rightmenu.setEnabled(false);
            rightmenu = (RelativeLayout) findViewById(R.id.rightmenu_view);

            Display display = this.getWindowManager().getDefaultDisplay();
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);
            int width = size.x;


            TranslateAnimation anim = new TranslateAnimation(0f, width, 0f, 0f);
            anim.setFillBefore(true);
            anim.setDuration(500);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    rightmenu.clearAnimation();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(findViewById(R.id.rightmenu_view).getLayoutParams());
                    params.leftMargin = width;
                    rightmenu.setLayoutParams(params);
                    rightmenu_disable = false;
                    rightmenu.setEnabled(true);
                }
            });

            rightmenu.clearAnimation();
            rightmenu.setVisibility(View.VISIBLE);
            rightmenu.startAnimation(anim);
        }

    }


    /**
     * Looks up a string resource by name. getIdentifier returns 0 for an unknown name, and
     * getString(0) then throws.
     */
    private String getStringResourceByName(String aString) {
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        return getString(resId);
    }


    /**
     * Builds the menu rows; each row id is matched in the click listener below. Rows 1 and 14
     * depend on login and points; 3, 4, 5, 19 and 6 need points; 7–13, 15 and 16 always appear.
     * Row 17 needs more than one language, staff rows 20–26 need login_id, and logout (18) needs a
     * user name.
     */
    public void populate_right_menu(String username){

        ArrayList<agb_rightmenu_data> menudata = new ArrayList<agb_rightmenu_data>();

        if(username.equals("")){
            if(country_data.ust_gpoint_enable == 1){
                agb_rightmenu_data temp = new agb_rightmenu_data(1, this.country_data.ust_loginnow, "");
                menudata.add(temp);
            }
        }else{
            agb_rightmenu_data temp = new agb_rightmenu_data(1, "Welcome, " + username,  "");
            menudata.add(temp);
        }

        agb_rightmenu_data temp = new agb_rightmenu_data(2, this.country_data.ust_home, "");
        menudata.add(temp);

        // Announcements appear only for a logged-in user in a country with points enabled.
        if(country_data.ust_gpoint_enable == 1 && username.equals("")){

        }else{
            if(country_data.ust_gpoint_enable == 1){
                agb_rightmenu_data temp1 = new agb_rightmenu_data(14, this.country_data.ust_announcement,  "");
                menudata.add(temp1);
            }
        }

        if(country_data.ust_gpoint_enable == 1){
            agb_rightmenu_data temp1 = new agb_rightmenu_data(3, this.country_data.ust_gpoint, "");
            menudata.add(temp1);
        }

        if(country_data.ust_gpoint_enable == 1){
            agb_rightmenu_data temp1 = new agb_rightmenu_data(4, this.country_data.ust_activities, "");
            menudata.add(temp1);
        }

        if(country_data.ust_gpoint_enable == 1){
            agb_rightmenu_data temp1 = new agb_rightmenu_data(5, this.country_data.ust_gallery, "");
            menudata.add(temp1);
        }

        if(country_data.ust_gpoint_enable == 1){
            agb_rightmenu_data temp1 = new agb_rightmenu_data(19, this.country_data.ust_staff_login, "");
            menudata.add(temp1);
        }

        if(country_data.ust_gpoint_enable == 1){
            agb_rightmenu_data temp1 = new agb_rightmenu_data(6, this.country_data.ust_promo, "");
            menudata.add(temp1);
        }

        agb_rightmenu_data temp1 = new agb_rightmenu_data(7, this.country_data.ust_aboutus, "");
        menudata.add(temp1);

        agb_rightmenu_data temp2 = new agb_rightmenu_data(8, this.country_data.ust_news, "");
        menudata.add(temp2);

        agb_rightmenu_data temp3 = new agb_rightmenu_data(9, this.country_data.ust_handbook, "");
        menudata.add(temp3);

        agb_rightmenu_data temp4 = new agb_rightmenu_data(10, this.country_data.ust_retailers, "");
        menudata.add(temp4);

        agb_rightmenu_data temp5 = new agb_rightmenu_data(11, this.country_data.ust_findacentre, "");
        menudata.add(temp5);

        agb_rightmenu_data temp6 = new agb_rightmenu_data(12, this.country_data.ust_enquiries, "");
        menudata.add(temp6);

        agb_rightmenu_data temp7 = new agb_rightmenu_data(13, this.country_data.ust_socialconnect, "");
        menudata.add(temp7);

        agb_rightmenu_data temp8 = new agb_rightmenu_data(15, this.country_data.ust_contactus, "");
        menudata.add(temp8);

        agb_rightmenu_data temp9 = new agb_rightmenu_data(16, this.country_data.ust_changecountry, "[ " + country_code + " ]");
        menudata.add(temp9);

        if(all_languages_data.size() > 1){
            agb_rightmenu_data temp10 = new agb_rightmenu_data(17, this.country_data.ust_changelanguage, "[ " + select_language + " ]");
            menudata.add(temp10);
        }

        if(!login_id.equals("")){
            // The seven staff rows get ids 20 to 26 in this order. The click handler uses id − 20
            // as the index into its screen list, so both lists must keep the same order.
            String[] staff_rows = {"Download Data", "New Invoice", "Special Order", "Invoice History", "Shop Photo", "Project Chat", "Project Tracking"};
            for(int i = 0; i < staff_rows.length; i++){
                menudata.add(new agb_rightmenu_data(20 + i, staff_rows[i], ""));
            }
        }

        if(!username.equals("")){
            agb_rightmenu_data temp10 = new agb_rightmenu_data(18, this.country_data.ust_logout, "");
            menudata.add(temp10);
        }


        ListView lv = (ListView) findViewById(R.id.rightmenulist);

        boolean tmp_loggedIN = false;
        if(login_id.equals("")){
            tmp_loggedIN = false;
        }else{
            tmp_loggedIN = true;
        }

        // The adapter is told whether the points feature is on and whether a login id is set.
        this.rightmenulist_adapter = new agb_rightmenulist_adapter(getApplicationContext(), menudata, this.country_data.ust_gpoint_enable, tmp_loggedIN );
        lv.setAdapter(this.rightmenulist_adapter);
        lv.setClickable(false);

        // The new adapter starts without the count, so it is copied in again right after the
        // adapter is attached.
        this.update_notification_mark();

        final String tmp_username = username;

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                agb_rightmenu_data myMenuData = menudata.get(position);

                //MENU ID 1
                if(myMenuData.rm_id == 1 && tmp_username.equals("")){
                    // The first row only acts as a login link while no user name is set; the
                    // welcome row ignores taps.
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=login");
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 2){
                    fetch_data_from_cloud("features", "3", "" , select_language);
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 3){
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=productlist");
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 4){
                    rightmenu_go_right(v);
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=profile-home");
                }

                if(myMenuData.rm_id == 5){
                    rightmenu_go_right(v);
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=photo-album");
                }

                if(myMenuData.rm_id == 19){
                    rightmenu_go_right(v);
                    load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/gba-admin/staff-login.php");
                }

                if(myMenuData.rm_id == 6){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "7", "" , select_language);
                }

                if(myMenuData.rm_id == 7){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "8","" , select_language);
                }

                if(myMenuData.rm_id == 8){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "1","" , select_language);
                }

                if(myMenuData.rm_id == 9){
                    load_web_view("https://drive.google.com/file/d/EXAMPLE_HANDBOOK_FILE_ID/view");
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 10){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "6","" , select_language);
                }

                if(myMenuData.rm_id == 11){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "3","" , select_language);
                }

                if(myMenuData.rm_id == 12){
                    Intent aActivity = new Intent(StartupActivity.this, agb_enquiries.class);
                    aActivity.putExtra("enq_email", country_data.ust_email);
                    StartupActivity.this.startActivity(aActivity);
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 13){
                    rightmenu_go_right(v);

                    ArrayList<agb_datasocial> social_links = new ArrayList<agb_datasocial>();
                    agb_datasocial facebook = new agb_datasocial(1, "Facebook", "agb_ga_fb", "https://www.facebook.com/ExampleHQ/");
                    social_links.add(facebook);
                    agb_datasocial instagram = new agb_datasocial(2, "Instragram", "agb_ga_ig", "https://www.instagram.com/example/");
                    social_links.add(instagram);
                    agb_datasocial youtube = new agb_datasocial(3, "Youtube", "agb_ga_yt", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                    social_links.add(youtube);
                    agb_datasocial twitter = new agb_datasocial(4, "Twitter", "agb_ga_tw", "https://twitter.com/Example_HQ");
                    social_links.add(twitter);

                    initialize_socail_list(social_links);
                }

                if(myMenuData.rm_id == 14){
                    if(login_id.equals("")){
                        // Announcements need a login. When logged in, they are requested with
                        // login_id as the section id and the badge count goes back to 0.
                        Message.Message(StartupActivity.this, "Please login first.");
                    }else{

                        rightmenu_go_right(v);
                        fetch_data_from_cloud("pushnotification", login_id, pusher_id, select_language);
                        notification_number = 0;
                        update_notification_mark();
                    }
                }

                if(myMenuData.rm_id == 15){
                    rightmenu_go_right(v);
                    fetch_data_from_cloud("section", "10","" , select_language);
                }

                // Rows 16 and 17 open the same picker in country or language mode. allow_back is
                // "1" here, unlike the first-run "0".
                if(myMenuData.rm_id == 16){
                    Intent aActivity = new Intent(StartupActivity.this, agb_countryselect.class);
                    aActivity.putExtra("select_type", "Select Country");
                    aActivity.putExtra("country_code", country_code);
                    aActivity.putExtra("allow_back", "1");
                    StartupActivity.this.startActivity(aActivity);
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 17){
                    Intent aActivity = new Intent(StartupActivity.this, agb_countryselect.class);
                    aActivity.putExtra("select_type", "Select Language");
                    aActivity.putExtra("country_code", country_code);
                    aActivity.putExtra("allow_back", "1");
                    StartupActivity.this.startActivity(aActivity);
                    rightmenu_go_right(v);
                }

                if(myMenuData.rm_id == 18){
                    logout();
                }

                // Staff rows open the screen at index id − 20, with the login, password and name.
                // "New Invoice" (21) and "Special Order" (22) share one screen and pass special
                // "0" or "1".
                if(myMenuData.rm_id >= 20 && myMenuData.rm_id <= 26){
                    Class<?>[] staff_screens = {f_class_download.class, a_class_invoice.class, a_class_invoice.class, h_class_list.class, c_class_photo.class, project_chat.class, project_tracking.class};
                    Intent aActivity = new Intent(StartupActivity.this, staff_screens[myMenuData.rm_id - 20]);
                    aActivity.putExtra("login", login_id);
                    aActivity.putExtra("password", password);
                    aActivity.putExtra("login_name", login_name);
                    if(myMenuData.rm_id == 21 || myMenuData.rm_id == 22) aActivity.putExtra("special", String.valueOf(myMenuData.rm_id - 21));
                    StartupActivity.this.startActivity(aActivity);
                    rightmenu_go_right(v);
                }

            }
        });
        lv.setDivider(null);
        lv.setDividerHeight(0);

    }

    /**
     * The current login id is captured before the fields are cleared, so the background unregister
     * call still sends it. Stored user and notification state, web cookies and the main web view
     * cache are cleared. If points are enabled, the login page is shown, then the menu and top bar
     * are rebuilt for a guest.
     */
    public void logout(){
        final String logout_id = login_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((StartupActivity)MainCtx).register_GCM_to_cloud(logout_id, "", "unregister");
                    }
        }).start();

        editor.putString("username", "");
        editor.putString("name", "");
        editor.putInt("max_pn_id", 0);
        editor.commit();

        notification_number = 0;
        login_id = "";
        login_name = "";
        pusher_id = "";
        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop, CookieSyncManager must be created before cookies can be removed through
        // CookieManager; later versions use the asynchronous removeAllCookies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
        } else{
            cookieManager.removeAllCookies(null);
        }
        MainwebView.clearCache(true);

        if(country_data.ust_gpoint_enable == 1){
            load_web_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile&p=login");
        }

        populate_right_menu("");
        update_login_to_username();

    }

    /**
     * The local receiver removed in onPause is registered again, and the server is asked for new
     * notifications each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        check_notification_from_cloud();
    }

    @Override
    protected void onPause() {
        // Pairs with registerReceiver; resetting the flag lets onResume register the receiver
        // again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The printer receiver lives from onCreate to here, so printer events are handled even
        // while the screen is paused.
        unregisterReceiver(printerConnectionReceiver);
        super.onDestroy();
    }

    /**
     * Registers with Pushy off the UI thread and keeps the token in PushToken for
     * register_GCM_to_cloud. A failure is returned to onPostExecute and shown as a toast.
     */
    private class RegisterForPushNotificationsAsync extends AsyncTask<Void, Void, Exception> {
        protected Exception doInBackground(Void... params) {
            try {

                // Register the device for notifications
                String deviceToken = Pushy.register(getApplicationContext());

                PushToken = deviceToken;

                Log.d("MyApp", "Pushy device token received");

            }
            catch (Exception exc)
            {
                // Return exc to onPostExecute
                return exc;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Exception exc) {
            // Failed to register
            if (exc != null) {
                Toast.makeText(getApplicationContext(), exc.toString(), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Registers the local "registrationComplete" receiver unless it is already registered.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets the staff credentials passed to staff screens. It does not touch SharedPreferences.
     */
    public void setLoginInfo(String login, String password , String name){
        this.login_id = login;
        this.login_name = name;
        this.password = password;
    }

    public String getLogin(){
        return this.login_id;
    }

    public String getPass(){
        return this.password;
    }

    /**
     * Loads a site page in the hidden login view to learn who is logged in. When the page is
     * ready, injected JavaScript calls the page's get_username and get_name and passes the results
     * to the bridge. On API 23+ onPageCommitVisible does this first and sets a flag, so
     * onPageFinished stops repeating it.
     */
    public void load_login_view(String address){
        this.LoginwebView.loadUrl(address);
        this.LoginwebView.setWebViewClient(new WebViewClient() {
                                         @Override
                                         public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                                             // Links open inside the same hidden view instead of
                                             // leaving the app.
                                             view.loadUrl(url);
                                             return true;
                                         }

                                         @Override
                                         public void onPageStarted(WebView view, String url , Bitmap favicon) {
                                         }

                                         @Override
                                         public void onPageFinished(WebView view, String url) {
                                             super.onPageFinished(view, url);
                                             if(!StartupActivity.this.onPageCommitVisible_support2){
                                                 LoginwebView.loadUrl("javascript: var x = get_username(); var y = get_name();javascriptAccessorLogin.getUserName(x,y);");
                                             }

                                         }

                                         @Override
                                         public void onPageCommitVisible(WebView view, String url) {
                                             super.onPageCommitVisible(view, url);
                                             StartupActivity.this.onPageCommitVisible_support2 = true;
                                             LoginwebView.loadUrl("javascript: var x = get_username(); var y = get_name();javascriptAccessorLogin.getUserName(x,y);");
                                         }

                                   }
        );
    }

    /**
     * Methods called by page JavaScript through the "javascriptAccessorLogin" bridge. They run on
     * a WebView background thread, not the UI thread.
     */
    private class JavascriptAccessor {
        @JavascriptInterface
        public void getUserLastName(String data) {
            Log.v("UserLastName", data);
        }

        @JavascriptInterface
        public void getUserName(String data1, String data2){

            final String userName = data1;
            final String Name = data2;
            final String username_local  = sharedPrefs.getString("username", "");
            Log.v("PreUserName", data1 + " <|> " + username_local );
            // Registration starts only when the page's user differs from the stored one. The
            // stored value changes only when finished_GCM_to_cloud runs, so repeated page loads
            // for the same user do nothing.
            if(!username_local.equals(userName)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((StartupActivity)MainCtx).register_GCM_to_cloud(userName, Name, "register");
                    }
                }).start();
                Log.v("UserName", data1 + " <|> " + data2);
            }

        }

        @JavascriptInterface
        public void getUserPass(String data){
            Log.v("UserPass", "received" );
        }

    }

    /**
     * Shows the main web view over the list, content and splash behind an opaque loading layer,
     * and installs a new client on every call. While no login id is set, each page start also
     * reloads the hidden login page so a login made on the site is detected.
     */
    public void load_web_view(String address){

        SearchLayout.setVisibility(View.GONE);

        ScrollView  tmpSV = (ScrollView)findViewById(R.id.contentScrollView);
        tmpSV.setVisibility(View.GONE);
        ListView tmpLV = (ListView)findViewById(R.id.mainListView);
        tmpLV.setVisibility(View.GONE);
        ViewGroup linearLayout = (ViewGroup)findViewById(R.id.SplashScreen);
        linearLayout.setVisibility(View.GONE);
        MainwebView.setVisibility(View.VISIBLE);
        show_loading_bar(255);


        MainwebView.loadUrl(address);

        MainwebView.setWebViewClient(new WebViewClient() {
                                         @Override
                                         public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                                             view.loadUrl(url);
                                             return true;
                                         }

                                         @Override
                                         public void onPageStarted(WebView view, String url , Bitmap favicon) {

                                             if(url != null) {
                                                 // Restarting the same URL uses alpha 225 instead of
                                                 // 255 for the loading layer.
                                                 if (StartupActivity.this.previous_url.equals(url.toString())) {
                                                     show_loading_bar(225);
                                                 } else {
                                                     show_loading_bar(255);
                                                 }
                                             }else{
                                                 show_loading_bar(255);
                                             }

                                             StartupActivity.this.previous_url = url.toString();

                                             if(login_id.equals("")){
                                                 StartupActivity.this.load_login_view("http://" + StartupActivity.country_data.ust_website_link + "/index1.php?view=mobile");
                                             }

                                         }

                                         @Override
                                         public void onPageFinished(WebView view, String url) {
                                             super.onPageFinished(view, url);

                                             // Without onPageCommitVisible support, the loading
                                             // layer is removed when the page finishes; otherwise
                                             // the earlier commit callback has already removed it.
                                             if(!StartupActivity.this.onPageCommitVisible_support){
                                                 hide_loading_bar();
                                             }

                                         }

                                         @Override
                                         public void onPageCommitVisible(WebView view, String url) {
                                             super.onPageCommitVisible(view, url);
                                             StartupActivity.this.onPageCommitVisible_support = true;
                                             hide_loading_bar();
                                         }

                                     }
        );

    }


    /**
     * Default client of the main web view. It only reports load errors with a toast until
     * load_web_view replaces it.
     */
    public class Callback extends WebViewClient{
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }

    private static DemoHandler handler;

    /**
     * Handles messages of type 0 and 1 by logging only; other types are ignored.
     */
    public static class DemoHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:

                    Log.v("HEHE", "HAHA");
                    break;

                case 1:
                    Log.v("HEHE", "HAHA2");
                    break;

                default:
                    break;
            }
        }

    }

    public static void sendMessage(android.os.Message msg){
        // The handler is created on first use with the no-argument constructor, so that first call
        // must come from a thread with a Looper, and messages are handled on that thread.
        if(handler == null) handler = new DemoHandler();
        handler.sendMessage(msg);
    }

    /**
     * Request code shared by both permission requests in this class.
     */
    private static final int REQUEST_PERMISSION = 0;
}
