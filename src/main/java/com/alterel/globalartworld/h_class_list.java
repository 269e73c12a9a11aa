/*
 * Shows a searchable table of stored invoice records. onCreate sets up the header label and the
 * search box, then fills the table once; search_it refills it from the search box text.
 * update_table_content queries SnrDatabaseAdapter, clears the TableLayout and adds a five-column
 * header. It then adds either a single "No result found." row or one row per record, looking up a
 * customer name for each row. Each data row carries its special value and customer code as its
 * tag. A long press on a row opens invoiceDetailsView with those values, the invoice number from
 * its first cell and the login extra this activity was started with.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class h_class_list extends Activity {
	/**
	 * Holds the customer looked up for the most recent row built; it is overwritten per row and
	 * read only right after each lookup.
	 */
	CustomerInfo mycustomer=null;
	/**
	 * Created in onCreate before the first table fill; every query and customer lookup in this
	 * activity goes through it.
	 */
	SnrDatabaseAdapter snr_helper;
	/**
	 * Scratch references reused while rows and cells are built; their values carry no meaning
	 * between calls.
	 */
	TextView textview;
	TableLayout tl;
	TableRow tr1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h_class_list);
		
        //Loading the icomoon
        Typeface icomface=Typeface.createFromAsset(getAssets(), "icomoon.ttf");
		// Only index 0, the one-character first word, gets the icon font loaded from assets; the
		// text " History" follows it in the same label.
		String firstWord=String.valueOf('D');
		String secondWord=" History";
		Spannable spannable = new SpannableString(firstWord + secondWord);
		spannable.setSpan(new CustomTypefaceSpan("sans-serif", icomface), 0, firstWord.length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(Typeface.DEFAULT, firstWord.length(),firstWord.length() + secondWord.length(), 
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView addButton=(TextView) findViewById(R.id.history);
        addButton.setText(spannable);
    
        //get the top views
        EditText input_ed=(EditText) findViewById(R.id.search_et);
        // Moves the cursor after any text the search box already holds.
        input_ed.setSelection(input_ed.getText().length());
		//initial adapter
	    snr_helper=new SnrDatabaseAdapter(this);
	    // The first fill passes the literal "all" as the search text; what it matches is decided
	    // by get_onr_by_search.
	    update_table_content("all");
	}
	
	/**
	 * Takes a View so it can serve as a click handler. It rebuilds the whole table from the
	 * current search text, so an empty box is passed on as an empty string.
	 */
	public void search_it(View v){
		EditText searchEt=(EditText) findViewById(R.id.search_et);
		update_table_content(searchEt.getText().toString());
	}
	
	/**
	 * Rebuilds the table from scratch on every call. removeAllViews drops the old header along
	 * with the rows, so the header is added again before any results.
	 */
	public void update_table_content(String search_text){
			
			ArrayList<OnrSearchList> tmp_tabledata=snr_helper.get_onr_by_search(search_text);
			
			tl=(TableLayout) findViewById(R.id.search_tl);
			tl.setBackgroundColor(Color.WHITE);
			
						tl.removeAllViews();
					
						//table header row
						tr1=new TableRow(this);
						tr1.setBackgroundColor(getResources().getColor(R.color.default_bgc));
						// Every cell has width 0 so that its weight sets its share of the row. The
						// header weights 0.25, 0.3, 0.2, 0.1 and 0.1 are repeated column by column
						// in the data rows so the columns line up. This starting value is replaced
						// in each of the five cases.
						TableRow.LayoutParams params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.15f);
						
						for(int x=0;x<5;x++)
						 {
							this.textview= new TextView(this);
						switch (x) 
							 {
							  case 0:
								   this.textview.setText("InvoiceNo");
								   this.textview.setWidth(150);
								   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
								   break;
							   case 1:
								   this.textview.setText("Customer");
								   this.textview.setWidth(150);
								   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
								   break;
								 case 2:
								   this.textview.setText("Date");
								   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
								   break;
								 case 3:
								   this.textview.setText("Prt");
								   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
								   break;
								 case 4:
									this.textview.setText("Sts");
									params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
									break;
								 default: break;
							 }
						  this.textview.setLayoutParams(params);
						  this.textview.setPadding(8, 20, 8, 20);
						  this.textview.setTextSize(12);
						  this.textview.setTextColor(Color.WHITE);
						  tr1.addView(this.textview);
						 }
						
						tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
						
						//if no result, display no result found
						if(tmp_tabledata.size()<1){
							
							// An empty result list gets one placeholder row tagged "noresult",
							// with the message in the second column; its cells get no weighted
							// layout params.
							tr1=new TableRow(this);
							tr1.setTag("noresult");
							
							for(int x=0;x<5;x++){
							this.textview= new TextView(this);
							switch (x) {
							case 0:
								  this.textview.setText("");
								   break;
							case 1:
								   this.textview.setText("No result found.");
								   break;
							case 2:
								   this.textview.setText("");
								   break;
							case 3:
								   this.textview.setText("");
								   break;
							case 4:
								   this.textview.setText("");
								   break;
							default:
								 break;
						 }
					  this.textview.setPadding(8, 20, 8, 20);
					  this.textview.setTextSize(10);
					  this.textview.setTextColor(Color.BLACK);
					  tr1.addView(this.textview);
					 }
			
				tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}else{
			
							//table row setting
							for(OnrSearchList result:tmp_tabledata){
									tl=(TableLayout) findViewById(R.id.search_tl);
									tl.setBackgroundColor(Color.WHITE);
									
									//table body row
									tr1=new TableRow(this);
									
									//set tag
									List<String> data=new ArrayList<String>();
									// The tag list holds the special value as text at index 0 and
									// the customer code at index 1; the long-press handler reads
									// them back by those positions.
									data.add(String.valueOf(result.getonrsepecial()));
									data.add(result.getonrCustomerCode());
									tr1.setTag(data);
									 
									//selector background gives feedback when the row is pressed
									tr1.setBackgroundResource(android.R.drawable.list_selector_background);
									tr1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
									
									for(int x=0;x<5;x++)
									 {
										TextView textview= new TextView(this);
									switch (x) 
										 {
										  case 0:
											   // The text shown here is what the long-press handler
											   // later reads from child 0 and passes on as
											   // invoiceNo.
											   textview.setText(result.getonrinvoice().toString());
											   textview.setWidth(150);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
											   break;
										   case 1:
					
												// The code "Others" is shown as is; any other code
												// is resolved to a name with one database lookup per
												// row.
												if(result.getonrCustomerCode().equals("Others")){
													textview.setText("Others");
												}else{
													mycustomer=snr_helper.get_customer_by_customerCode(result.getonrCustomerCode());		
													textview.setText(mycustomer.getcustomerName());
												}
							
											   textview.setWidth(100);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
											   break;
										case 2:
											   try {
												   // The stored text is parsed as 24-hour yyyy-MM-dd
												   // HH:mm:ss and shown as weekday, day/month/two-digit
												   // year and 12-hour time with AM/PM, so hour 14 shows
												   // as 02 PM. If parsing fails, the cell stays empty
												   // and only a debug log line is written.
												   SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												   String date = String.valueOf(result.getonrdate());
												   Date inputDate = fmt.parse(date);
												   String OutputFormatedDate = new SimpleDateFormat("EEE,dd/MM/yy hh:mm aa").format(inputDate);
												   textview.setText(OutputFormatedDate);
											   } catch (ParseException e1) {
												   Log.d("Excepter", e1.toString());
											   }
											   textview.setWidth(120);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
											   break;
										case 3:
											   textview.setText(String.valueOf(result.getonrprint()));
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
											   break;
										case 4:
											// Status starts as D, becomes x when the valid flag is
											// 0, and becomes Up when the upload flag is 1. The
											// upload check runs last, so a record with valid 0 and
											// upload 1 shows Up.
											String status="D";
							
											if(result.getonrvalid()==0){
												status="x";
												}
											if(result.getonrupload()==1){
												status="Up";
											}
											textview.setText(status);
											params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
											break;
										 default: break;
										 }
									  textview.setLayoutParams(params);
									  textview.setPadding(8, 20, 8, 20);
									  textview.setTextSize(10);
									  textview.setTextColor(Color.BLACK);
									  tr1.addView(textview);
									 }
									// Returning true consumes the long press, so no ordinary click
									// follows it.
									tr1.setOnLongClickListener(new View.OnLongClickListener(){
								    	
								        @Override
								        public boolean onLongClick(View v) {
								        	TableRow row=(TableRow) v;
											TextView tv_code=(TextView) row.getChildAt(0);
											
											String special=((List) row.getTag()).get(0).toString();
											String customer_code=((List) row.getTag()).get(1).toString();
							
											Intent detailsActivity = new Intent(h_class_list.this, invoiceDetailsView.class);
											// The login extra is forwarded unchanged from this
											// activity's own intent.
											detailsActivity.putExtra("login", getIntent().getStringExtra("login"));
											detailsActivity.putExtra("invoiceNo", tv_code.getText().toString());
											detailsActivity.putExtra("customer", customer_code);
											detailsActivity.putExtra("special", special);
											startActivity(detailsActivity);
											
							
								        return true;
								    }
								});
							
								tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
								}
								
						}
			
		return;
	}
	
	
}
