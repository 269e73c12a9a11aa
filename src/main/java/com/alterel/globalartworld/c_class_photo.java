/*
 * Lets the logged-in driver pick a customer, take a camera photo and keep it as a JPEG in app
 * storage, with a database row tying it to route, customer, driver and time. onCreate finds the
 * driver from the "login" extra, fills the spinner from get_customer_by_route and wires the two
 * buttons. The snap button sends the camera app to MyFileContentProvider's URI, and
 * onActivityResult then previews the file named by MyFileContentProvider.image_name. The save
 * button re-reads that file, writes a renamed JPEG copy and inserts the row through
 * SnrDatabaseAdapter. The spinner listener keeps the selected customer and route current.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class c_class_photo extends Activity implements AdapterView.OnItemSelectedListener
{
/**
 * Text in yyyy-MM-dd HH:mm:ss form, set once in onCreate and stored with the row on save, so it
 * records when the screen opened rather than when the photo was taken.
 */
String CurrentSelectDate;

String mCurrentPhotoPath;

Spinner  CustomerSpinner;
String CurrentSelectCustomer;
String CurrentDriver;
/**
 * Holds the literal text "NULL" until a customer is selected; onItemSelected then replaces it with
 * that customer's route.
 */
String CurrentRoute = "NULL";
/**
 * Stays 0 when no driver matches the login, and 0 is then the driver id passed to the customer
 * query.
 */
int CurrentLoginDriver;
ImageView iv;
SnrDatabaseAdapter snr_helper;
/**
 * Request code that onActivityResult matches to recognise the camera's reply.
 */
int REQUEST_CODE = 1;


ArrayList<DriverInfo> driverdata    = new ArrayList<DriverInfo>();
ArrayList<CustomerInfo>customerdata = new ArrayList<CustomerInfo>(); 
/**
 * Empty until onActivityResult records a finished capture; the save button checks it so nothing is
 * saved before a photo exists.
 */
String CurrentFilePath = "";
 @Override
 public void onBackPressed() 
 {
    finish();
 }
 
@Override
public void onCreate(Bundle savedInstanceState) 
{
 super.onCreate(savedInstanceState);
 
 setContentView(R.layout.c_class_photo);
 
 Typeface icomface = Typeface.createFromAsset(getAssets(), "icomoon.ttf");
 TextView main_photo_button = (TextView) findViewById(R.id.snap);
 main_photo_button.setTypeface(icomface);
 // The text is a single character drawn with the icomoon font set just above, so the view shows an
 // icon instead of a word.
 main_photo_button.setText(String.valueOf('\ue144'));
 
 String draftIcon       = String.valueOf(')');
 String draftIconText   = " Shop Image";
 // Builds ") Shop Image" with its first character in the icon font. The two span ranges are [0,1)
 // for the icon and [1,12) for the 11-character label.
 Spannable draft_span = new SpannableString(draftIcon + draftIconText);
 draft_span.setSpan(new CustomTypefaceSpan("sans-serif", icomface), 
		            0, draftIcon.length(), 
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
 draft_span.setSpan(Typeface.DEFAULT, 
		            draftIcon.length(), 
		            draftIcon.length()+draftIconText.length(), 
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
 
 TextView ptitle = (TextView) findViewById(R.id.captitle);
 ptitle.setText(draft_span); 
 
 snr_helper      = new SnrDatabaseAdapter(this);
 // Only the first matching driver is used. With no match, CurrentDriver stays null and
 // CurrentLoginDriver stays 0.
 driverdata      = snr_helper.get_driver_by_login(this.getIntent().getStringExtra("login"));
    
 if(driverdata.size() > 0)
 {
    DriverInfo item = driverdata.get(0);
    this.CurrentDriver     = item.getdriverCode();
	this.CurrentLoginDriver= item.getdriverId();
 }  

 // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that number is what the query
 // receives.
 customerdata = snr_helper.get_customer_by_route(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), this.CurrentLoginDriver, 0);
 
 DateFormat date_format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 this.CurrentSelectDate=date_format.format(Calendar.getInstance().getTime());
 
 CustomerSpinner = (Spinner)findViewById(R.id.cspinner_photo);
 // The adapter is built on the same list as customerdata, so a spinner position indexes
 // customerdata directly in onItemSelected.
 final customerSpinnerAdapter csAdapter = new customerSpinnerAdapter(this, R.layout.customer_spinner_item, customerdata);
 CustomerSpinner.setAdapter(csAdapter);
 csAdapter.notifyDataSetChanged();
 CustomerSpinner.setOnItemSelectedListener(this);

 Button snap_button = (Button) findViewById(R.id.snap);
 snap_button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) 
    {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra("customer", CurrentSelectCustomer);
	    i.putExtra("route", CurrentRoute);
        // EXTRA_OUTPUT makes the camera app write the full image to this URI instead of returning
        // a thumbnail. onActivityResult reads it back from getFilesDir() under
        // MyFileContentProvider.image_name, so the provider must store it there.
        i.putExtra(  MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
        startActivityForResult(i, REQUEST_CODE);
    }
 });
 
 Button save_button = (Button) findViewById(R.id.confirmSave);
 save_button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) 
    {
    	if(CurrentFilePath.equals(""))
    		Message.Message(c_class_photo.this, "Please take a photo first.");
    	else 
    	{
    	    String timeStamp =  new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    	    String image_name = "QR_"+ timeStamp + ".jpg";                	    
    		
    		// The database row, the message and finish() come only once the JPEG write completes.
    		CurrentFilePath = MyFileContentProvider.image_name;
    		// Decodes the captured file again rather than using the preview bitmap, so the save
    		// always starts from the file the camera wrote.
    		File out         = new File(getFilesDir(), CurrentFilePath);
            Bitmap mBitmap   = BitmapFactory.decodeFile(out.getAbsolutePath());
            
            try
        	{
                String image_path = String.format(getFilesDir()+"/%s",
                        image_name);
                
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();   
                // Re-encodes the captured image as JPEG at quality 85 into getFilesDir() under
                // image_name, the same name stored in the row below.
                mBitmap.compress(Bitmap.CompressFormat.JPEG,85, outstream);   
                byte[] byteArray = outstream.toByteArray();  
                FileOutputStream stream = new FileOutputStream(image_path);  
                stream.write(byteArray);
                stream.close();
                
                // Only the bare file name is stored, so anything reading the row must join it with
                // getFilesDir() to locate the image.
                snr_helper.insert_rtImage(CurrentRoute, CurrentSelectDate, CurrentSelectCustomer, CurrentDriver, image_name);
                Message.Message(c_class_photo.this, "Saved.");
                finish();	
        	 }
             catch (Exception e){}
    		
         }
    }
 });
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) 
{
 // A cancelled or failed capture leaves CurrentFilePath unchanged, so saving stays blocked until a
 // capture succeeds.
 if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
 {
    iv     = (ImageView) findViewById(R.id.camera_view);
    CurrentFilePath = MyFileContentProvider.image_name;
    File out        = new File(getFilesDir(), CurrentFilePath);
 		            
    Bitmap mBitmap  = BitmapFactory.decodeFile(out.getAbsolutePath());
	iv.setImageBitmap(mBitmap); 	
 }
}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
{
	Spinner spinner = (Spinner) parent;
	if(spinner.getId() == R.id.cspinner_photo)
	{
		// Positions come from the same list through the adapter, so when the list is non-empty the
		// index is in range.
		if(customerdata.size() > 0)
        {
	       CustomerInfo item = customerdata.get(position);
		   CurrentSelectCustomer     = item.getcustomerCode();
		   CurrentRoute              = item.getcustomerRoute();
        }
	}
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	
} 

}
