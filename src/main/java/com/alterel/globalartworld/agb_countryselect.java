/*
 * Lets the user pick a country or, when started with select_type "Select Language", a language for
 * the current country, then saves the choice and refreshes the main screen. onCreate requests the
 * country list, and until build_list receives it a tap on the select button only retries that
 * request. build_list then replaces the select button's handler. The first tap runs
 * create_WheelPicker, which fills the wheel and attaches it, and later taps hide or show it. The
 * wheel row is kept in Select_code_inarrayNum, and wheel_selected commits it to shared preferences
 * and StartupActivity's static fields, calls methods on StartupActivity.MainCtx and finishes.
 */
package com.alterel.globalartworld;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class agb_countryselect extends Activity implements AdapterView.OnItemSelectedListener {

    Spinner CountrySpinner;
    Button enter_btn,select_btn;

    /**
     * True until build_list runs; while true, taps on the select button request the country list
     * again.
     */
    boolean loading_state = true;
    String country_code = "";
    /**
     * Wheel row last reported by the picker, or -1 before any row is chosen. Country mode uses it
     * as an index into country_datalist, and language mode as an index into the current country's
     * supported languages.
     */
    int Select_code_inarrayNum = -1;
    /**
     * Either "Select Country", which is also the default when the intent has no select_type, or
     * "Select Language". build_list shows it as the button's first label, and create_WheelPicker
     * and wheel_selected both branch on it.
     */
    String select_type = "";
    /**
     * Country code passed in by the starting intent; language mode uses it to find this country's
     * entry in the chosen language.
     */
    String current_country_code="";

    /**
     * wheel_created is true from create_WheelPicker until a backdrop tap clears it; the select
     * button builds the wheel only while it is false.
     */
    boolean spinner_method = false,wheel_show = false,wheel_created = false;

    WheelPicker wheelPicker;

    /**
     * Full list from build_list; in country mode create_WheelPicker replaces it with the
     * one-entry-per-country list that the wheel shows.
     */
    ArrayList<agb_datacountry> country_datalist=null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Walks only the direct children of country_list_frame and gives every button except the one
     * labelled "Enter" a black colour filter and black text; buttons nested deeper are not
     * reached.
     */
    public void make_all_button_out(Button pbtn, String tfr){
        final ViewGroup layout = (ViewGroup)findViewById(R.id.country_list_frame);
        for (int i = 0; i < layout.getChildCount(); i++)
        {
            View child = layout.getChildAt(i);
            if(child instanceof Button)
            {
                Button btn = (Button)child;
                if(!"Enter".contentEquals(btn.getText())) {
                    btn.getBackground().setColorFilter(Color.argb(0xFF, 0x00, 0x00, 0x00), PorterDuff.Mode.SRC_OUT);
                    btn.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * Takes the downloaded list, ends the loading state, feeds the spinner, and replaces the
     * select button's touch listener from onCreate with the wheel-handling one, so from here on
     * taps no longer start downloads.
     */
    public void build_list(ArrayList<agb_datacountry> countries){
        loading_state = false;

        country_datalist = countries;

        countrySpinnerAdapter csAdapter = new countrySpinnerAdapter(this,R.layout.customer_spinner_item, countries);
        CountrySpinner.setAdapter(csAdapter);
        csAdapter.notifyDataSetChanged();
        CountrySpinner.setOnItemSelectedListener(this);

        enter_btn = (Button)findViewById(R.id.EnterButton);
        // Enter stays hidden while a new wheel is open, and it appears only after the wheel is
        // hidden with a choice shown on the button.
        enter_btn.setVisibility(View.GONE);
        enter_btn.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN has no break, so it falls into ACTION_UP's return true: the down
                // event commits the choice and both events are consumed, while other actions
                // return false.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        wheel_selected();
                    case MotionEvent.ACTION_UP:return true;
                }
                return false;
            }
        });

        select_btn.setText(select_type);
        select_btn.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    if(wheel_created){
                        // A wheel that was shown but never scrolled has reported no row, so row 0
                        // is used, which gives the get calls below a valid index.
                        if(Select_code_inarrayNum==-1){Select_code_inarrayNum=0;}

                        // Toggle the wheel; when hiding it, show the current choice on the button
                        if(wheelPicker.getVisibility()==View.VISIBLE){
                            wheelPicker.setVisibility(View.GONE);

                            if(select_type.equals("Select Country")){
                                // In country mode, country_datalist is the filtered list
                                // create_WheelPicker built, so the wheel row and the list index
                                // match.
                                agb_datacountry chosen_country = country_datalist.get(Select_code_inarrayNum);
                                select_btn.setText(chosen_country.ust_name);
                            }

                            if(select_type.equals("Select Language")){
                                // create_WheelPicker sorted this shared list in place, so the
                                // wheel row and this index match.
                                String chosen_language = StartupActivity.country_data.ust_supported_language.get(Select_code_inarrayNum);
                                select_btn.setText(chosen_language);
                            }

                            wheel_show = false;
                            enter_btn.setVisibility(View.VISIBLE);
                        }else{
                            wheelPicker.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // The first tap, and the first after the backdrop closed the wheel, builds
                        // the wheel. Other taps only show or hide it.
                        create_WheelPicker();
                        enter_btn.setVisibility(View.GONE);
                    }

                    case MotionEvent.ACTION_UP:return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agb_countryselect);

        StartupActivity.FrontCtx = this;

        final ServerAdapter ServeAdapter = new ServerAdapter(this);

        select_btn = (Button)findViewById(R.id.select_country_btn);
        select_btn.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    // Retry the download while the country list has not arrived yet
                    if(loading_state) {
                        ServeAdapter.download_uom("android", "publicpass");
                    }
                    case MotionEvent.ACTION_UP:return true;
                 }
                return false;
            }
        });

        // A tap anywhere on the full frame commits the wheel row, but only after the picker has
        // reported one; before that the tap does nothing.
        ViewGroup FullTouchFrame = (ViewGroup)findViewById(R.id.full_frame);
        FullTouchFrame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(Select_code_inarrayNum!=-1) {
                    wheel_selected();
                }
            }
        });

        CountrySpinner = (Spinner) findViewById(R.id.country_spinner);

        wheelPicker = new WheelPicker(this);

        // Chooses between the spinner and the wheel button; with spinner_method false, as it is
        // initialised, the button is shown and the spinner hidden. The wheel is marked visible
        // here but is only attached to the layout by create_WheelPicker.
        if(spinner_method) {
            Button select_country_btn = (Button)findViewById(R.id.select_country_btn);
            select_country_btn.setVisibility(View.GONE);
            CountrySpinner.setVisibility(View.VISIBLE);
            wheelPicker.setVisibility(View.GONE);
        }else{
            Button select_country_btn = (Button)findViewById(R.id.select_country_btn);
            select_country_btn.setVisibility(View.VISIBLE);
            CountrySpinner.setVisibility(View.GONE);
            wheelPicker.setVisibility(View.VISIBLE);

        }

        // build_list copies select_type onto the select button, so the assignment below must have
        // run before build_list does.
        ServeAdapter.download_uom("android", "publicpass");

        select_type = getIntent().getStringExtra("select_type");
        current_country_code = getIntent().getStringExtra("country_code");

        // A missing select_type extra means country mode; current_country_code may stay null, and
        // only language mode reads it.
        if (getIntent().getStringExtra("select_type") == null) {
            select_type = "Select Country";
        }
    }

    /**
     * Builds the rows for the current mode, styles the wheel and attaches it to WheelPickerBG. It
     * runs each time the select button is tapped while wheel_created is false, so it can run
     * several times in one session.
     */
    public void create_WheelPicker(){
        wheel_show = true;
        wheel_created = true;

        final LinearLayout flContainer = (LinearLayout) findViewById(R.id.WheelPickerBG);
        flContainer.setVisibility(View.VISIBLE);

        final LinearLayout FullContainer = (LinearLayout) findViewById(R.id.WheelPickerFull);
        FullContainer.setVisibility(View.VISIBLE);
        FullContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the full-screen backdrop detaches the wheel and hides the backdrop, so
                // the next tap on the select button builds the wheel again.
                flContainer.removeAllViews();
                FullContainer.setVisibility(View.GONE);
                wheel_created = false;
            }
        });
        LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flParams.gravity = Gravity.BOTTOM;
        // wheelPicker is the one instance made in onCreate. Android rejects adding a view that
        // already has a parent, so the backdrop's removeAllViews must run before this line is
        // reached again.
        flContainer.addView(wheelPicker, flParams);

        final List<String> data = new ArrayList<>();
        if(select_type.equals("Select Country")){

            // Keep one entry per country: the one in its first supported language
            ArrayList<agb_datacountry> first_language_entries = new ArrayList<agb_datacountry>();
            for (agb_datacountry entry : country_datalist) {
                // Example: entries (FR, "French") and (FR, "English") with the supported list
                // "French,English" keep only the French entry. Filtering an already filtered list
                // keeps the same entries, so rebuilding the wheel leaves rows and indexes aligned.
                if(entry.ust_supported_language.get(0).equals(entry.ust_language_text)){
                    first_language_entries.add(entry);
                    data.add(entry.ust_name);
                }
            }
            country_datalist = first_language_entries;
        }

        if(select_type.equals("Select Language")){
            // Sorted in place ignoring case, so "english","Chinese" becomes "Chinese","english";
            // this reorders the very list held by StartupActivity.country_data.
            ArrayList<String> supported_languages = StartupActivity.country_data.ust_supported_language;
            Collections.sort(supported_languages, new Comparator<String>(){
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });

            for (String language : supported_languages) {
                data.add(language);
            }
        }

        Typeface font = Typeface.createFromAsset( getBaseContext().getAssets(), "GothamRoundedMedium_21022.ttf" );
        wheelPicker.setTypeface(font);
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(Color.GRAY);
        wheelPicker.setIndicatorSize(1);

        wheelPicker.setItemTextColor(Color.GRAY);
        wheelPicker.setCurved(true);
        // 34 dp converted to pixels and then halved: at density 2.0 that is 68 px, giving 34 px
        // text, the size of 17 dp.
        int fontsize_inPX = (int) TypedValue.applyDimension(  TypedValue.COMPLEX_UNIT_DIP,   34, getResources().getDisplayMetrics() );
        wheelPicker.setItemTextSize(fontsize_inPX/2);
        wheelPicker.setSelectedItemTextColor(Color.BLACK);
        wheelPicker.setData(data);

        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Log.i("ASAS",position + ":" + wheelPicker.getSelectedItemPosition());
                // Each stop of the wheel overwrites the stored row; nothing is saved until
                // wheel_selected runs.
                Select_code_inarrayNum = position;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the allow_back extra is "1"; otherwise the press is
        // ignored, because super is not called.
        if ("1".equals(getIntent().getStringExtra("allow_back"))) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Commits row Select_code_inarrayNum, which must be a valid index into the list for the
     * current mode, and closes the screen once the choice is saved.
     */
    public void wheel_selected(){
        if(select_type.equals("Select Country")) {
            agb_datacountry chosen_country = country_datalist.get(Select_code_inarrayNum);
            select_btn.setText(chosen_country.ust_name);
            country_code = chosen_country.ust_country_code;

            // An empty country code keeps the screen open and shows a prompt instead.
            if (!"".equals(country_code)) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = sharedPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(chosen_country);
                editor.putString("country_data", json);
                editor.putString("country_code", country_code);
                editor.putString("language_code", chosen_country.ust_language_text);
                // commit writes synchronously, so the values are stored before the main screen is
                // refreshed and this activity finishes.
                editor.commit();

                // Keeps StartupActivity's static state in step with the values just saved.
                StartupActivity.country_data = chosen_country;
                StartupActivity.country_code = country_code;
                StartupActivity.select_language = chosen_country.ust_language_text;
                StartupActivity.all_languages_data = chosen_country.ust_supported_language;

                ((StartupActivity) StartupActivity.MainCtx).initialize_bottom_button();

                ((StartupActivity) StartupActivity.MainCtx).fetch_data_from_cloud("features", "3", "", StartupActivity.select_language);
                ((StartupActivity) StartupActivity.MainCtx).populate_right_menu(sharedPrefs.getString("username", ""));
                ((StartupActivity) StartupActivity.MainCtx).update_login_to_username();

                // finish only schedules the close, so the permission request below still runs from
                // this activity.
                finish();

                // From Android 6.0, storage and camera must be granted at runtime; both are
                // requested together if either one is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                }

            } else {
                Message.Message(getBaseContext(), "Please select your country");
            }
        }else if(select_type.equals("Select Language")) {
            String chosen_language = StartupActivity.country_data.ust_supported_language.get(Select_code_inarrayNum);
            select_btn.setText(chosen_language);
            // In this mode country_code holds the chosen language, not a country code.
            country_code = chosen_language;

            if (!"".equals(country_code)) {
                // Find the entry for the current country in the chosen language
                agb_datacountry language_entry=null;
                // Only country mode filters country_datalist, so here it is still the full list
                // from build_list with an entry for every language. If several entries match, the
                // last one wins. One must match, because language_entry is read below.
                for (agb_datacountry entry : country_datalist) {
                    if(entry.ust_country_code.equals(current_country_code)){
                        if(entry.ust_language_text.equals(country_code)){
                            language_entry = entry;
                        }
                    }
                }

                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                SharedPreferences.Editor editor = sharedPrefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(language_entry);
                editor.putString("country_data", json);
                // Only country_data and language_code are rewritten; the stored country_code keeps
                // its value.
                editor.putString("language_code", country_code);
                editor.commit();

                Log.v("CSCS",language_entry.ust_country_code+" > "+language_entry.ust_language_text);

                StartupActivity.country_data = language_entry;
                StartupActivity.select_language = country_code;

                ((StartupActivity) StartupActivity.MainCtx).initialize_bottom_button();

                ((StartupActivity) StartupActivity.MainCtx).fetch_data_from_cloud("features", "3", "", StartupActivity.select_language);
                ((StartupActivity) StartupActivity.MainCtx).populate_right_menu(sharedPrefs.getString("username", ""));

                finish();
            }
        }
    }
}
