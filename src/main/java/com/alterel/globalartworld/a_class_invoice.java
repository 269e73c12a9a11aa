/*
 * Runs the invoice-entry screen for the logged-in driver. It builds a new invoice number from the
 * driver's stored counter and a locally saved one, loads customers into a spinner (keyed by the
 * current day of week, or by 0 for special invoices), and lists the invoice's order/return rows in
 * a table. Choosing a customer reloads that customer's products and deletes any rows already
 * stored under the current invoice number. Amounts arrive from inputDialog through onReturnValue,
 * and edits or deletions arrive from editDialog through onReturnEditValue; each one writes through
 * snr_helper and then rebuilds the table with update_table_content.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class a_class_invoice extends Activity implements AdapterView.OnItemSelectedListener,
		inputDialog.MyInputDialogFragmentListener, editDialog.MyEditDialogFragmentListener {

	/**
	 * Database adapter behind every read and write on this screen; onCreate creates it before any
	 * other use.
	 */
	SnrDatabaseAdapter snr_helper;
	Spinner CustomerSpinner, ProductSpinner;
	/**
	 * 1 for a special invoice, otherwise the parsed "special" extra; it is passed to every
	 * insert_onr call.
	 */
	int special = 0;
	/**
	 * CurrentSelectProduct starts as "" so show_input_dialog refuses input until the product
	 * spinner reports a selection. CurrentSelectDate is set once in onCreate and reused for every
	 * row of this invoice.
	 */
	String CurrentSelectCustomer, CurrentSelectDate, CurrentInvoiceNo,
			CurrentSelectProduct = "", CurrentDriver, ilogin, ispecial,
			driver_prefix;
	int CurrentLoginDriver;

	ArrayList<DriverInfo> driverdata = new ArrayList<DriverInfo>();
	ArrayList<CustomerInfo> customerdata = new ArrayList<CustomerInfo>();
	ArrayList<ProductInfo> productdata = new ArrayList<ProductInfo>();
	/**
	 * The sequence number formatted into CurrentInvoiceNo; it is also passed unformatted to
	 * insert_onr.
	 */
	int invoice_counter = 0;
	int localcounter = 0;
	TableLayout tl;
	TableRow tr1;
	TextView textview;
	/**
	 * Holds the literal text "NULL" until a customer is selected; insert_onr receives whatever
	 * value is here.
	 */
	String CurrentRoute = "NULL";
	/**
	 * Stays null until start_details_view registers a receiver; both onDestroy and the next tap
	 * unregister it.
	 */
	BroadcastReceiver broadcast_reciever;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_class_invoice);

		// Set form button icon
		Typeface icomface = Typeface.createFromAsset(getAssets(),
				"icomoon.ttf");

		String add_icon = String.valueOf((char) 0xE12C);
		String add_label = " Add";
		Spannable add_content = new SpannableString(add_icon + add_label);
		// The icon-font span covers only the one-character icon, so 0..1 here, and the default
		// typeface covers the label, 1..5 for " Add".
		add_content.setSpan(new CustomTypefaceSpan("sans-serif", icomface),
				0, add_icon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		add_content.setSpan(Typeface.DEFAULT, add_icon.length(), add_icon.length()
				+ add_label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView button = (TextView) findViewById(R.id.button);
		button.setText(add_content);

		// Set form button icon
		String summary_icon = String.valueOf((char) 56);
		String summary_label = " Summary";
		Spannable summary_content = new SpannableString(summary_icon + summary_label);
		summary_content.setSpan(new CustomTypefaceSpan("sans-serif", icomface),
				0, summary_icon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		summary_content.setSpan(Typeface.DEFAULT, summary_icon.length(), summary_icon.length()
				+ summary_label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView detail_button = (TextView) findViewById(R.id.detail_button);
		detail_button.setText(summary_content);

		snr_helper = new SnrDatabaseAdapter(this);
		// Get data from the intent & set title
		ilogin = getIntent().getStringExtra("login");
		ispecial = getIntent().getStringExtra("special");

		String new_invoice = String.valueOf((char) 53);
		String new_invoice_label = " New Invoice";

		if (Integer.parseInt(ispecial) == 1) {
			new_invoice_label = " New Invoice [ Special ]";
		}

		Spannable new_invoice_content = new SpannableString(new_invoice
				+ new_invoice_label);
		new_invoice_content.setSpan(
				new CustomTypefaceSpan("sans-serif", icomface), 0,
				new_invoice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		new_invoice_content.setSpan(Typeface.DEFAULT, new_invoice.length(),
				new_invoice.length() + new_invoice_label.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setTitle(new_invoice_content);

		// find driver code that login & prefix & counter
		driverdata = snr_helper.get_driver_by_login(ilogin);

		// With no driver row, the prefix and driver code stay null and the driver id stays 0, and
		// these values are still used below.
		if (driverdata.size() > 0) {
			DriverInfo tmp_data = driverdata.get(0);
			invoice_counter = tmp_data.getdriverPrefixCounter();
			driver_prefix = tmp_data.getdriverLoginPrefix();
			CurrentDriver = tmp_data.getdriverCode();
			CurrentLoginDriver = tmp_data.getdriverId();
		}

		// Get locally saved invoice counter information
		localcounter = snr_helper.get_invoice_counter(CurrentDriver,
				driver_prefix);
		// The larger counter wins, plus one. Driver 10 with local 12 gives 13; driver 10 with
		// local 7 gives 11; driver 10 with local 10 gives 11.
		if (localcounter >= invoice_counter) {
			invoice_counter = localcounter + 1;
		} else {
			invoice_counter = invoice_counter + 1;
		}
		// Parse the counter to format
		CurrentInvoiceNo = driver_prefix + String.format("%08d", invoice_counter);

		// Fetch layout object ID
		TextView InvoiceBar = (TextView) findViewById(R.id.invoice_tv);
		InvoiceBar.setText(CurrentInvoiceNo);
		// This machine-readable timestamp is stored with each row. The locale-formatted string
		// built next is only shown on screen.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		CurrentSelectDate = (dateFormat.format(Calendar.getInstance().getTime()));
		String date = DateFormat.getDateTimeInstance().format(
				Calendar.getInstance().getTime());
		TextView DateBar = (TextView) findViewById(R.id.date_tv);
		DateBar.setText(date);

		// Check if this is special order
		special = Integer.parseInt(ispecial);
		// Special invoices query with day 0. Otherwise Calendar.DAY_OF_WEEK gives 1 for Sunday
		// through 7 for Saturday.
		if (special == 1) {
			customerdata = snr_helper.get_customer_by_route(0,
					CurrentLoginDriver, Integer.parseInt(ispecial));
		} else {
			customerdata = snr_helper.get_customer_by_route(
					Calendar.getInstance().get(Calendar.DAY_OF_WEEK),
					CurrentLoginDriver, Integer.parseInt(ispecial));
		}

		CustomerSpinner = (Spinner) findViewById(R.id.customer_spinner);
		customerSpinnerAdapter csAdapter = new customerSpinnerAdapter(this,
				R.layout.customer_spinner_item, customerdata);
		CustomerSpinner.setAdapter(csAdapter);
		csAdapter.notifyDataSetChanged();
		// Set an OnItemSelectedListener on the spinner
		CustomerSpinner.setOnItemSelectedListener(this);

		// Draws the table for the new number, which shows rows only if some are already stored
		// under this invoice number.
		update_table_content(CurrentInvoiceNo);

	}

	/**
	 * Rebuilds the whole table from the database rows of the given invoice: a header, then either
	 * a single "noresult" row or one long-clickable row per record. Every insert, edit, delete and
	 * customer change calls this afterwards to keep the display in step with storage.
	 */
	public void update_table_content(String invoice) {

		ArrayList<OnrTableList> tmp_tabledata = snr_helper
				.get_onrtablelist_by_invoice(invoice);

		tl = (TableLayout) findViewById(R.id.onr_tl);
		tl.setBackgroundColor(Color.WHITE);

		// Clearing first stops repeated calls from stacking headers and rows.
		tl.removeAllViews();
		// -- Table Title
		// - Create the header TableRow
		tr1 = new TableRow(this);
		tr1.setBackgroundColor(getResources().getColor(R.color.default_bgc));
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 0.15f);

		// Each cell has width 0 and a weight (0.15, 0.3, 0.1, 0.1, 0.1), so the columns share the
		// row in those proportions.
		for (int x = 0; x < 5; x++) {
			// -- Create a TextView for the column title
			textview = new TextView(this);

			switch (x) {
			case 0:
				textview.setText("Code");
				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.15f);
				break;
			case 1:
				textview.setText("Name");
				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.3f);
				break;
			case 2:
				textview.setText("Odr");
				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.1f);
				break;
			case 3:
				textview.setText("Rtn");
				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.1f);
				break;
			case 4:
				textview.setText("Qty");
				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.1f);
				break;
			}

			textview.setLayoutParams(params);
			textview.setPadding(15, 20, 15, 20);
			textview.setTextSize(13);
			textview.setTextColor(Color.WHITE);
			// -- Add textView to tablerow.
			tr1.addView(textview);
		}
		// -- Add tablerow to TableLayout.
		tl.addView(tr1, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The placeholder row gets no long-click listener, so there is nothing to edit when the
		// invoice has no rows.
		if (tmp_tabledata.size() < 1) {

			tr1 = new TableRow(this);
			tr1.setTag("noresult");

			for (int x = 0; x < 5; x++) {
				// -- Create a TextView for the empty-result cell
				textview = new TextView(this);

				switch (x) {
				case 0:
					textview.setText("");
					break;
				case 1:
					textview.setText("No result found.");
					break;
				case 2:
					textview.setText("");
					break;
				case 3:
					textview.setText("");
					break;
				case 4:
					textview.setText("");
					break;
				}

				textview.setPadding(15, 20, 15, 20);
				textview.setTextSize(10);
				textview.setTextColor(Color.BLACK);

				// -- Add textView to tablerow.
				tr1.addView(textview);
			}
			// -- Add tablerow to TableLayout.
			tl.addView(tr1, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		} else {

			for (OnrTableList result : tmp_tabledata) {

				tl = (TableLayout) findViewById(R.id.onr_tl);
				tl.setBackgroundColor(Color.WHITE);

				tr1 = new TableRow(this);
				// The record id is kept as the row tag, and onLongClick parses it back to an int,
				// so it must stay numeric.
				tr1.setTag(result.getonrId());
				tr1.setBackgroundResource(android.R.drawable.list_selector_background);
				tr1.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				// Find the product name
				ProductInfo tmp_pi_data = snr_helper
						.get_product_by_customer_productId(
								result.getonrCustomerCode(),
								result.getproductId());

				params = new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.15f);

				for (int x = 0; x < 5; x++) {
					// -- Create a TextView for the cell
					TextView textview = new TextView(this);

					switch (x) {
					case 0:
						textview.setText(result.getonrProductCode().toString());
						textview.setWidth(150);
						params = new TableRow.LayoutParams(
								0,
								LayoutParams.WRAP_CONTENT, 0.15f);
						break;
					case 1:
						textview.setText(tmp_pi_data.getproductName());
						textview.setWidth(200);
						params = new TableRow.LayoutParams(
								0,
								LayoutParams.WRAP_CONTENT, 0.3f);
						break;
					case 2:
						textview.setText(String.valueOf(result.getonrOrder()));
						params = new TableRow.LayoutParams(
								0,
								LayoutParams.WRAP_CONTENT, 0.1f);
						break;
					case 3:
						textview.setText(String.valueOf(result.getonrReturn()));
						params = new TableRow.LayoutParams(
								0,
								LayoutParams.WRAP_CONTENT, 0.1f);
						break;
					case 4:

						// Qty is order minus return, so order 5 with return 2 shows 3, and return
						// 4 with order 0 shows -4.
						int difference = result.getonrOrder()
								- result.getonrReturn();
						textview.setText(String.valueOf(difference));
						params = new TableRow.LayoutParams(
								0,
								LayoutParams.WRAP_CONTENT, 0.1f);
						break;
					}
					textview.setLayoutParams(params);
					textview.setPadding(15, 20, 15, 20);
					textview.setTextSize(10);
					textview.setTextColor(Color.BLACK);

					// -- Add textView to tablerow.
					tr1.addView(textview);
				}

				// Assign the long click listener for editing a/r amount
				tr1.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {

						// Reads the cells by child index, so the column order built above (code,
						// name, order, return) must not change. The order and return cells must
						// hold plain integers for parseInt.
						TableRow tmp_tr = (TableRow) view;

						TextView tv_code = (TextView) tmp_tr.getChildAt(0);
						TextView tv_name = (TextView) tmp_tr.getChildAt(1);
						TextView tv_order = (TextView) tmp_tr.getChildAt(2);
						TextView tv_return = (TextView) tmp_tr.getChildAt(3);

						int tmp_order = Integer.parseInt(tv_order.getText()
								.toString());
						int tmp_return = Integer.parseInt(tv_return.getText()
								.toString());
						String response_id = tmp_tr.getTag().toString();
						int response_id_int = Integer.parseInt(response_id);

						// Start dialog
						FragmentManager fm = getFragmentManager();
						// The dialog title joins code and name with "-", and the dialog receives
						// the record id with the current return and order values.
						editDialog editDialog = new editDialog(
								a_class_invoice.this, tv_code.getText()
										.toString()
										+ "-"
										+ tv_name.getText().toString(),
								response_id_int, tmp_return, tmp_order);
						editDialog.show(fm, "mydialog");

						return true;
					}
				});

				tl.addView(tr1, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			}
		}
		// Scroll to bottom
		final ScrollView scrollview = ((ScrollView) findViewById(R.id.scrollView));
		// Posting defers the scroll until after layout, when the table's new height is known.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

	}

	// When any item of the spinner is selected
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Find out which spinner is selected
		Spinner spinner = (Spinner) parent;

		// Both spinners share this listener and are told apart by view id. The position indexes
		// productdata directly, so the adapter must list products in the same order.
		if (spinner.getId() == R.id.product_spinner) {
			if (productdata.size() > 0) {
				ProductInfo tmp_data = productdata.get(position);
				CurrentSelectProduct = tmp_data.getproductCode();
			}

		} else if (spinner.getId() == R.id.customer_spinner) {

			if (customerdata.size() > 0) {
				CustomerInfo tmp_data = customerdata.get(position);
				CurrentSelectCustomer = tmp_data.getcustomerCode();
				CurrentRoute = tmp_data.getcustomerRoute();
			}

			ProductSpinner = (Spinner) findViewById(R.id.product_spinner);

			// A customer change reloads products and resets the selected product. It then deletes
			// every stored row of the current invoice, so entries made for an earlier customer are
			// discarded.
			if (!CurrentSelectCustomer.equals("")) {
				productdata = snr_helper
						.get_product_by_customer(CurrentSelectCustomer);

				productSpinnerAdapter psAdapter = new productSpinnerAdapter(
						this, R.layout.product_spinner_item, productdata);
				ProductSpinner.setAdapter(psAdapter);
				psAdapter.notifyDataSetChanged();
				// Set an OnItemSelectedListener on the spinner
				ProductSpinner.setOnItemSelectedListener(this);

				CurrentSelectProduct = "";

				snr_helper.delete_onr_by_code(CurrentInvoiceNo);
				update_table_content(CurrentInvoiceNo);
			}

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcast_reciever != null) {
			unregisterReceiver(broadcast_reciever);
		}
	}

	public void start_details_view(View view) {

		ArrayList<OnrTableList> tmp_details = snr_helper
				.get_onrtablelist_by_invoice(CurrentInvoiceNo);
		// The details screen opens only when the invoice has at least one stored row.
		if (tmp_details.size() < 1) {
			Message.Message(getBaseContext(),
					"You did not input any product/amount yet.");
		} else {

			// Any broadcast with the action "finish_activity" closes this screen. One receiver is
			// kept: the one of an earlier tap is unregistered first.
			if (broadcast_reciever != null) {
				unregisterReceiver(broadcast_reciever);
			}
			broadcast_reciever = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals("finish_activity")) {
						a_class_invoice.this.finish();
					}
				}
			};
			registerReceiver(broadcast_reciever, new IntentFilter(
					"finish_activity"));

			// The details screen gets the login, invoice number, selected customer and special
			// flag so it can work on the same invoice.
			Intent intent = new Intent(this, invoiceDetailsView.class);
			intent.putExtra("login", ilogin);
			intent.putExtra("invoiceNo", CurrentInvoiceNo);
			intent.putExtra("customer", CurrentSelectCustomer);
			intent.putExtra("special", ispecial);
			startActivity(intent);
		}
	}

	public void show_input_dialog(View view) {

		// Input is allowed only after the product spinner has set CurrentSelectProduct; the dialog
		// answers through onReturnValue.
		if (CurrentSelectProduct.equals("")) {
			Message.Message(getBaseContext(),
					"This customer do not have/select any product yet.");
		} else {

			FragmentManager fm = getFragmentManager();
			inputDialog inputDlg = new inputDialog(this);
			inputDlg.show(fm, "mydialog");
		}
	}

	@Override
	public void onReturnValue(String inputAmount) {

		// get order selection
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The checked button is found by id, and its label is compared exactly with "Order" and
		// "Return" to choose which quantity receives the amount.
		int selectedId = radioGroup.getCheckedRadioButtonId();
		// find the radiobutton by returned id
		RadioButton radioButton = (RadioButton) findViewById(selectedId);

		// inputAmount must be an integer string, because Integer.parseInt throws otherwise.
		int iAmount = Integer.parseInt(inputAmount);

		if (radioButton.getText().toString().equals("Order")) {

			if (!CurrentSelectProduct.equals("")
					&& !CurrentSelectCustomer.equals("")
					&& !CurrentInvoiceNo.equals("")
					&& !CurrentSelectDate.equals("")) {

				if (CurrentSelectProduct.equals("")) {
					Message.Message(getBaseContext(),
							"This customer do not have any product yet.");
				} else {
					// An order puts the amount in the last argument and 0 in the one before it.
					snr_helper.insert_onr(special, invoice_counter,
							driver_prefix, CurrentRoute, CurrentInvoiceNo,
							CurrentSelectDate, CurrentSelectCustomer,
							CurrentDriver, CurrentSelectProduct, 0, iAmount);
				}

			}

		}
		if (radioButton.getText().toString().equals("Return")) {
			if (!CurrentSelectProduct.equals("")
					&& !CurrentSelectCustomer.equals("")
					&& !CurrentInvoiceNo.equals("")
					&& !CurrentSelectDate.equals("")) {

				if (CurrentSelectProduct.equals("")) {
					Message.Message(getBaseContext(),
							"This customer do not have any product yet.");
				} else {
					// A return swaps the order case: the amount goes in the second-to-last
					// argument and 0 in the last.
					snr_helper.insert_onr(special, invoice_counter,
							driver_prefix, CurrentRoute, CurrentInvoiceNo,
							CurrentSelectDate, CurrentSelectCustomer,
							CurrentDriver, CurrentSelectProduct, iAmount, 0);
				}
			}
		}

		// The table is redrawn even when nothing was inserted.
		update_table_content(CurrentInvoiceNo);
	}

	@Override
	public void onReturnEditValue(int onrmanId, String ordAmount,
			String rtnAmount, int command) {

		// Both strings must parse as integers. Command 0 updates the record with the new return
		// and order values, command 1 deletes it, and any other value only refreshes the table.
		int rtnValue = Integer.parseInt(rtnAmount);
		int ordValue = Integer.parseInt(ordAmount);
		if (command == 0) {
			snr_helper.update_onrman_by_id(onrmanId, rtnValue, ordValue);
		}
		if (command == 1) {
			snr_helper.delete_onrman_by_id(onrmanId);
		}

		update_table_content(CurrentInvoiceNo);

	}
}
