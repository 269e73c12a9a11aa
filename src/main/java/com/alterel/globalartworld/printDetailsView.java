/*
 * Shows and prints a tax invoice for one order. onCreate reads the login, customer and invoice
 * number from the launching intent, loads the company, driver, customer and order rows through
 * SnrDatabaseAdapter, and renders the lines from build_print_preview as HTML. A broadcast receiver
 * gets the printer state and a countdown from another component and restarts the button's
 * countdown label. print_result then either sends the plain-text lines to the printer held by
 * DeviceListActivity and marks the invoice printed, or opens DeviceListActivity to connect first.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import defaultPackage.PRTAndroidPrint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class printDetailsView extends Activity {

	String ilogin, ispecial, icustomer, iinvoice;
	SnrDatabaseAdapter snr_helper;
	CountDownTimer tmr;
	Button confirm_button;
	Boolean tmr_on = false;
	
	CustomerInfo mycustomer = null;
	CompanyInfo mycompany = null;
	ArrayList<DriverInfo> mydriverData = null;
	ArrayList<OnrTableList> mytablelist = null;
	DriverInfo mydriver = null;
	/**
	 * Last printer state reported to the receiver. It starts as "Failed", so print_result goes to
	 * the device list until a reply says "Success" or "-dc".
	 */
	String PrinterConnection = "Failed";
	/**
	 * Invoice lines from build_print_preview, where a literal "break;" entry marks a blank line:
	 * printer_result sends a feed for it, and onCreate turns it into an extra <br>.
	 */
	ArrayList<String> result = new ArrayList<String>();
	ArrayList<String> result_html = new ArrayList<String>();
	/**
	 * Separator used to split multi-line company and customer addresses into one output line each.
	 */
	String SlashN = "\n";
	BroadcastReceiver broadcast_reciever;
	private static final int REQUEST_CONNECT_DEVICES = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.printdetailsview);
		confirm_button = (Button) findViewById(R.id.confirm_printout);
		ilogin = this.getIntent().getStringExtra("login");
		ispecial = this.getIntent().getStringExtra("special");
		icustomer = this.getIntent().getStringExtra("customer");		
		iinvoice = this.getIntent().getStringExtra("invoiceNo");
		snr_helper = new SnrDatabaseAdapter(this);
	
		TextView customer_tv = (TextView) findViewById(R.id.customer2_tv);
		
		customer_tv.setTextSize(14);
		// The "Others" code is not looked up; a placeholder CustomerInfo is built in memory, so
		// the "To" line and address come from these literal values.
		if (icustomer.equals("Others")) {
			ArrayList<String> alist = new ArrayList<String>();
			mycustomer = new CustomerInfo(0, "Others", "non specify", "", "Cash", "", "", "", "", "NULL", alist);
		} else {
			mycustomer = snr_helper.get_customer_by_customerCode(icustomer);
		}
		// Company details come from the fixed record id 9999, and the header, GST rate and totals
		// all read from mycompany.
		mycompany = snr_helper.get_companyInfo_by_cId(9999);
		mydriverData = snr_helper.get_driver_by_login(ilogin);
		mytablelist = snr_helper.get_onrtablelist_by_invoice(iinvoice);
		// The invoice is marked "validated" as soon as the view opens, before any printing;
		// print_result later sets it to "printed".
		snr_helper.set_onr_printvalid("validated", iinvoice, 1);
		// Only the first driver row is used. With no driver for the login, build_print_preview
		// leaves the driver line out.
		if (mydriverData != null && mydriverData.size() > 0) {
			mydriver = mydriverData.get(0);
		}
		customer_tv.setText(mycustomer.getcustomerCode()+" - "+mycustomer.getcustomerName());
		// Plain-space lines go to the printer, and the &nbsp; version goes to the on-screen
		// preview. Both come from the same data, so the columns line up the same way.
		result = build_print_preview(false, true, true);
		result_html = build_print_preview(true, true,true);
		String fullText = "";
		// Each line gets a trailing <br>, so a "break;" marker gives "<br><br>", which is one
		// blank line. The Grand Total line is bolded only in this preview, not on paper.
		for (String writer : result_html) {
			String html_line = "";
			if (writer.equals("break;")) {
				html_line = "<br>";
			} else {
				if (writer.contains("Grand Total :")) {
					writer = "<b>"+writer+"</b>";
				}
				
				html_line = writer;
			}
			fullText = fullText + html_line + "<br>";
		}
		TextView pp_tv = (TextView) findViewById(R.id.print_preview);
		// Html.fromHtml turns each &nbsp; into a non-collapsing space, which keeps the padded
		// columns from build_print_preview intact on screen.
		pp_tv.setText(Html.fromHtml(fullText));
		
		// Replies to the get_printer_connection broadcast arrive here with the remaining seconds
		// in tmr_counter and the state in printer_connection. Each reply restarts the countdown
		// from that value, so the button shows the latest count.
		broadcast_reciever = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				String action = intent.getAction();
				if (action.equals("feedback_printer_connection")) {
					// tmr_counter arrives as a string, and a missing or non-numeric value throws
					// NumberFormatException here.
					final int seconds_left = Integer.parseInt(intent.getStringExtra("tmr_counter"));
					// tmr_on is false until the first reply, when tmr is still null. Only later
					// replies cancel a running timer, which keeps two countdowns from writing to
					// the button at once.
					if (tmr_on) {
						tmr.cancel();
						tmr = new CountDownTimer(seconds_left * 1000, 1000) {
							String label = "Confirm Print";
							public void onTick(long millisUntilFinished) {
								// Below 10 seconds an extra space goes before the parenthesis, so
								// "Confirm Print  (9)" keeps about the same width as "Confirm
								// Print (12)".
								if ((millisUntilFinished / 1000)<10) {
									confirm_button.setText(label + "  (" + millisUntilFinished / 1000+")");
								} else {
									confirm_button.setText(label + " (" + millisUntilFinished / 1000+")");
								}
							}
							// When the count runs out only the label changes to Connect;
							// PrinterConnection keeps its last reported value.
							public void onFinish() {
								confirm_button.setText("        Connect        ");
							}
						}.start();
					} else {
						tmr_on = true;
						tmr = new CountDownTimer(seconds_left * 1000, 1000) {
							String label = "Confirm Print";
							public void onTick(long millisUntilFinished) {
								if ((millisUntilFinished / 1000) < 10) {
									confirm_button.setText(label + "  (" + millisUntilFinished / 1000+")");
								} else {
									confirm_button.setText(label + " (" + millisUntilFinished / 1000+")");
								}
							}
							public void onFinish() {
								confirm_button.setText("        Connect        ");
							}
						}.start();
					}
					
					// Stored for print_result, which treats "Success" and "-dc" as connected in
					// the same way as this check.
					PrinterConnection = intent.getStringExtra("printer_connection");
					if (PrinterConnection.equals("Success") || PrinterConnection.equals("-dc")) {
						Message.Message(getBaseContext(), "Printer is already connected.");
					}
				}
			}
		};
		// The receiver is registered before the request is broadcast, so the reply cannot arrive
		// unheard. onDestroy unregisters it.
		registerReceiver(broadcast_reciever, new IntentFilter("feedback_printer_connection"));
		Intent intent = new Intent("get_printer_connection");
		sendBroadcast(intent);
	}
	
	/**
	 * Closes the current printer connection, then opens DeviceListActivity with the four extras
	 * this activity was started with.
	 */
	public void force_connect(View view) {

    	PRTAndroidPrint mobileprint = DeviceListActivity.mobileprinter;
    	mobileprint.PRTCloseConnect();

		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		serverIntent.putExtra("login",ilogin);
		serverIntent.putExtra("invoiceNo", iinvoice);
		serverIntent.putExtra("customer", icustomer);
		serverIntent.putExtra("special", ispecial);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICES);
		
	}
	
	public void print_result(View view) {
		// Prints only when the last reported state counts as connected. Any other state goes to
		// DeviceListActivity to pick a printer instead.
		if (PrinterConnection.equals("Success") || PrinterConnection.equals("-dc")) {
			printer_result();
			snr_helper.set_onr_printvalid("printed", iinvoice, 1);
			// Each order row gets its product price and the company GST rate stored through
			// set_final_pricegst, with the product looked up by the row's customer code and
			// product id, as in build_print_preview.
			for (OnrTableList mytlresult : mytablelist) {
				ProductInfo tmp_product = snr_helper.get_product_by_customer_productId(mytlresult.getonrCustomerCode(), mytlresult.getproductId());
				snr_helper.set_final_pricegst(iinvoice, mytlresult.getonrProductCode(), tmp_product.getProductPrice(), mycompany.getcompanyGST());
			}
			// Which broadcast is sent depends on the state: "-dc" sends delay_printer_connection,
			// and "Success" sends disconnect_printer_connection with printer set to "-dc".
			if (PrinterConnection.equals("-dc")) {
				Intent intent = new Intent("delay_printer_connection");
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent("disconnect_printer_connection");
				intent.putExtra("printer", "-dc");
				sendBroadcast(intent);
			}
		} else {
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			serverIntent.putExtra("login",ilogin);
			serverIntent.putExtra("invoiceNo", iinvoice);
			serverIntent.putExtra("customer", icustomer);
			serverIntent.putExtra("special", ispecial);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICES);
		}
        
	}
	
	public void close_details_view(View v) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcast_reciever);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Builds num spaces. HTML uses &nbsp; because it collapses runs of ordinary spaces. num <= 0
	 * gives an empty string.
	 */
	public String build_empty_space(boolean html, int num) {
		String makeString = "";
		for (int kx=0; kx<num; kx++) {
			if (html) {
				makeString = makeString + "&nbsp;";
			} else {
				makeString = makeString + " ";
			}
		}
		return makeString;
	}
	
	
	/**
	 * Resets the shared printer, sends each plain-text line through PrintAdapter, then calls
	 * PRTExitBKPrintMode. "break;" is sent as a single space with 8, "lastline;" as a space with
	 * 30, and every other line with 2. It runs from a click handler, so the one-second sleep
	 * blocks the UI thread.
	 */
	public void printer_result() {
		PRTAndroidPrint mobileprint = DeviceListActivity.mobileprinter;
		mobileprint.PRTReset();
		PrintAdapter printer = new PrintAdapter();
		for (String writer : result) {

			if (writer.equals("break;")) {
	  			printer.printout(" ", 8);
			} else if (writer.equals("lastline;")) {
	  			printer.printout(" ", 30);
			} else {
	  			printer.printout(writer, 2);
			}			
		}
		mobileprint.PRTExitBKPrintMode();
		try {
		    // Sleep for 1000 milliseconds.
		    Thread.sleep(1000);
		} catch(InterruptedException ex) {
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the invoice as an ordered list of lines: company header, invoice number, driver,
	 * date, customer and address, payment term, column heading, two lines per order row, totals,
	 * signature block and terms. html_format only switches padding between spaces and &nbsp;, so
	 * both outputs keep identical column positions.
	 */
	public ArrayList<String> build_print_preview(boolean html_format, boolean print_mini_list, boolean print_gst) {
		ArrayList<String> fullPreview = new ArrayList<String>();
		String writerStr = "";
		writerStr = mycompany.getcompanyName()+" ("+mycompany.getcompanyRegNo()+")";
		fullPreview.add(writerStr);
		String[] textStr = mycompany.getcompanyAddress().split(SlashN);
		for (String tmp : textStr) {
			fullPreview.add(tmp);
		}
		
		writerStr = "Tel: "+mycompany.getcompanyPhone()+" "+"Fax: "+mycompany.getcompanyFax();
		fullPreview.add(writerStr);
		writerStr = "GST NO :"+mycompany.getcompanyGstNo();
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "Tax Invoice No :"+iinvoice;
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		if (mydriver != null) {
			writerStr = "("+mydriver.getdriverCode() + ") " + mydriver.getdriverName();
			fullPreview.add(writerStr);
		}
		// The stored order date is parsed as "yyyy-MM-dd HH:mm:ss" and rewritten as weekday, day,
		// full month, year and 12-hour time with AM/PM. If it does not parse, the date line is
		// left out.
		try {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = snr_helper.get_onr_date_by_invoice(iinvoice);
			Date inputDate = fmt.parse(date); 
			DateFormat df2 = new SimpleDateFormat("EEE,dd MMMM yyyy hh:mm:ss aa"); 
			String OutputFormatedDate= df2.format(inputDate); 
			writerStr = OutputFormatedDate;
			fullPreview.add(writerStr);
		} catch (ParseException e) {
		}
		
		writerStr = "To : " + mycustomer.getcustomerCode() + " - " + mycustomer.getcustomerName();
		fullPreview.add(writerStr);
		String[] textStr2 = mycustomer.getcustomerAddress().split(SlashN);
		for (String tmp : textStr2) {
			fullPreview.add(tmp);
		}
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "Payment Term : "+mycustomer.getcustomerPayment();
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		// The heading is 47 characters wide. QTY, RTN and SLS start at 11, 15 and 19 like the
		// left-aligned quantities, and PRICE, GST and AMOUNT end at 30, 38 and 46 like the
		// right-aligned money columns.
		writerStr = "NO" + build_empty_space(html_format, 1) + "Code" + 
		                   build_empty_space(html_format, 4) + "QTY" + build_empty_space(html_format, 1) + "RTN" + 
		                   build_empty_space(html_format, 1) + "SLS" + build_empty_space(html_format, 4) + "PRICE" + build_empty_space(html_format, 5) + "GST" + 
		                   build_empty_space(html_format, 2) + "AMOUNT"; 
		fullPreview.add(writerStr);
		int counterx = 0;
		int num_max = 3; //0 - 2
		int pcode_max = 8; //3 - 10
		int qty_max = 4; //11 - 14 
		int rtn_max = 4;  //15 - 18
		int sale_max = 4; //19 - 22
		int price_max = 8; //23 - 30
		int gst_max = 8; //31 - 38
		int amount_max = 8; //39-46
		double total_gst = 0.0;
		double total_price = 0.0;
		double total_price_without_gst = 0.0;
		// Each order row gives two lines. The first holds the row number, product code and product
		// name. The second is indented 11 columns, with quantities left-aligned and money
		// right-aligned. A value longer than its width is cut to that width: price 123456.78 (9
		// characters) becomes "123456.7".
		for (OnrTableList tableRowx : mytablelist) {
			counterx++;
			String num = String.valueOf(counterx);
			int num_math = num_max - num.length();
			String print_num = "";
			// Numbers below 100 are padded to 3 characters. From 100 on, the number fills the
			// column and touches the product code.
			if (num_math > 0) {
				print_num = num + build_empty_space(html_format, num_math);
			} else {
				print_num = String.valueOf(counterx).substring(0, num_max);
			}
			int i = pcode_max - tableRowx.getonrProductCode().length();
			// The code is followed by one space rather than padded to pcode_max, so product names
			// start at varying columns.
			String print_pcode = tableRowx.getonrProductCode() + build_empty_space(html_format, 1);
			writerStr = print_num + print_pcode + snr_helper.get_product_by_customer_productId(mycustomer.getcustomerCode(), tableRowx.getproductId()).getproductName();
			fullPreview.add(writerStr);
			int qty_math = qty_max - String.valueOf(tableRowx.getonrOrder()).length();
			String print_qty = "";
			if (qty_math > 0) {
				print_qty = String.valueOf(tableRowx.getonrOrder()) + build_empty_space(html_format, qty_math);
			} else {
				print_qty = String.valueOf(tableRowx.getonrOrder()).substring(0, qty_max);
			}
			int rtn_math = rtn_max - String.valueOf(tableRowx.getonrReturn()).length();
			String print_rtn = "";
			if (rtn_math > 0) {
				print_rtn = String.valueOf(tableRowx.getonrReturn()) + build_empty_space(html_format, rtn_math);
			} else {
				print_rtn = String.valueOf(tableRowx.getonrReturn()).substring(0, rtn_max);
			}
			// SLS is order minus return, the quantity actually charged: 10 ordered and 2 returned
			// give 8.
			int sale_math = sale_max - String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()).length();
			String print_sales = "";
			if (sale_math > 0) {
				print_sales = String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()) + build_empty_space(html_format, sale_math);
			} else {
				print_sales = String.valueOf(tableRowx.getonrOrder() - tableRowx.getonrReturn()).substring(0, sale_max);
			}
			ProductInfo tmp_product = snr_helper.get_product_by_customer_productId(tableRowx.getonrCustomerCode(), tableRowx.getproductId());
			String productprice_str = String.format("%.2f", tmp_product.getProductPrice());
			int price_math = price_max - productprice_str.length();
			String print_price = "";
			if (price_math > 0) {
				print_price = build_empty_space(html_format, price_math) + productprice_str; 
			} else {
				print_price = productprice_str.substring(0, price_max);
			}
			// GST applies only to products flagged 1, and the company rate is a percentage: a rate
			// of 6 gives 0.06, so 8 units at 2.50 carry 8 × 2.50 × 0.06 = 1.20 GST.
			double GstRate = 0.0;
			if (tmp_product.getProductGST() == 1) {
				GstRate = mycompany.getcompanyGST()/100.0;
			}
			double tmpGst = (tableRowx.getonrOrder() - tableRowx.getonrReturn()) * tmp_product.getProductPrice() * GstRate;
			String tmpStrGst = String.format("%.2f", tmpGst);
			total_gst += tmpGst;
			int gst_math = gst_max - tmpStrGst.length();
			String print_gstx = "";
			if (gst_math > 0) {
				print_gstx = build_empty_space(html_format, gst_math) + tmpStrGst;
			} else {
				print_gstx = tmpStrGst.substring(0, gst_max);
			}
			double tmpAmount = (tableRowx.getonrOrder() - tableRowx.getonrReturn()) * tmp_product.getProductPrice();
			// Taxed amounts add to total_price (the SR line) and untaxed ones to
			// total_price_without_gst (the ZRL line). A flagged product under a 0% company rate
			// also lands in the untaxed total.
			if (GstRate!=0.0) {
				total_price += tmpAmount;
			} else {
				total_price_without_gst += tmpAmount;
			}
			String tmpStrAmount = String.format("%.2f", tmpAmount);
			int amount_math = amount_max - tmpStrAmount.length();
			String print_amount = "";
			if (amount_math > 0) {
				print_amount = build_empty_space(html_format, amount_math) + tmpStrAmount;
			} else {
				print_amount = tmpStrAmount.substring(0, amount_max);
			}
			writerStr = build_empty_space(html_format, 11) + print_qty + print_rtn + print_sales + print_price + print_gstx + print_amount;
			fullPreview.add(writerStr);
		}
		
		// Totals are right-aligned to 9 characters without truncation. A longer amount gives a
		// negative pad, which build_empty_space treats as no padding, so that line grows past 47.
		int totalup_max = 9; //dun change
		int gstup_max = 9; // dun change
	    String tmptotalupwogStr = String.format("%.2f", total_price_without_gst);
		String tmptotalupStr = String.format("%.2f", total_price);
		String tmpGstupStr = String.format("%.2f", total_gst);
		int tupwog_count = totalup_max - tmptotalupwogStr.length();
		int tup_count = totalup_max - tmptotalupStr.length();
		int tgstup_count = gstup_max - tmpGstupStr.length();
		// Grand total is taxed amount plus GST plus untaxed amount, e.g. 20.00 + 1.20 + 5.00 =
		// 26.20.
		double grand_total = total_price + total_gst + total_price_without_gst;
		String tmpGtotal = String.format("%.2f", grand_total); 
		int gup_count = totalup_max - tmpGtotal.length(); //dun change
		String fin_gup_str = build_empty_space(html_format, gup_count)+tmpGtotal;
		String fin_tupwog_str = build_empty_space(html_format, tupwog_count)+tmptotalupwogStr;
		String fin_tup_str = build_empty_space(html_format, tup_count)+tmptotalupStr;
		String fin_gstup_str = build_empty_space(html_format, tgstup_count)+tmpGstupStr;
		// Left pads shrink with label length so that every total ends at column 46: 33+5+9, 34+4+9
		// and 25+13+9 all give 47 characters.
		writerStr = build_empty_space(html_format, 33) + "ZRL :" + fin_tupwog_str;
		fullPreview.add(writerStr);
		writerStr = build_empty_space(html_format, 34) + "SR :"+fin_tup_str;
		fullPreview.add(writerStr);
		// The pad drops by the length of the rate text, so 29 minus that length, plus the 9 label
		// characters around it, plus the rate text and the 9-character amount still make 47.
		writerStr = build_empty_space(html_format, 29 - String.valueOf(mycompany.getcompanyGST()).length()) + "Gst ("+String.valueOf(mycompany.getcompanyGST())+"%) :"+fin_gstup_str;
		fullPreview.add(writerStr);
		writerStr = build_empty_space(html_format, 25) +"Grand Total :"+fin_gup_str;
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "Received By:";
		fullPreview.add(writerStr);
		// Five blank markers leave room for a signature above the chop line.
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "Company Chop/Signature/Date";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = mycompany.getcompanyTC1();
		fullPreview.add(writerStr);
		writerStr = mycompany.getcompanyTC2();
		fullPreview.add(writerStr);
		// Four trailing markers add blank space after the terms lines.
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		writerStr = "break;";
		fullPreview.add(writerStr);
		
		
		return fullPreview;
	}
	
}
