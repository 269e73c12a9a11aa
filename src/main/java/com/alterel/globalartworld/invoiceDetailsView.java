/*
 * Shows the lines of one invoice passed in through intent extras. onCreate shows the customer and
 * builds the table; print_details_view stores final prices and GST, then opens printDetailsView.
 * update_table_content fills the shared tabledata list and adds one row per line with code, name,
 * ordered, returned, net quantity, unit price and line total, followed by a grey total row.
 * print_details_view walks the same tabledata, so it relies on update_table_content having run,
 * which onCreate ensures.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class invoiceDetailsView extends Activity {
	SnrDatabaseAdapter snr_helper;
	TextView textview;
	TableLayout tl;
	TableRow tr1;
	ArrayList<DriverInfo> driverdata=null;
	ArrayList<CustomerInfo> customerdata=null;
	ArrayList<ProductInfo> productdata=null;
	/**
	 * Set by update_table_content and reused by print_details_view.
	 */
	ArrayList<OnrTableList> tabledata=null;
	/**
	 * The four extras received from the list screen; each is forwarded unchanged when printing.
	 */
	String iinvoice;
	String icustomer;
	String ilogin;
	String ispecial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoicedetailview);
        ilogin=getIntent().getStringExtra("login");
        ispecial=getIntent().getStringExtra("special");
        icustomer=getIntent().getStringExtra("customer");
        iinvoice=getIntent().getStringExtra("invoiceNo");
        //initial adapter
        CustomerInfo customer;
        snr_helper=new SnrDatabaseAdapter(this);
        
	     TextView customer_tv=(TextView) findViewById(R.id.customer_tv);

         // For "Others" a placeholder customer with an empty driver list is built, so no lookup is
         // made and the driver loop adds nothing.
         if(icustomer.equals("Others")){
         	ArrayList<String> list = new ArrayList<String>();
         	customer=new CustomerInfo(0,"Others","non specify","","Cash","","","","","NULL",list);
          }else{
         	customer=snr_helper.get_customer_by_customerCode(icustomer);
         }
         
         String driver_names="";
         // Each driver name is put in front of the text so far with no separator, so drivers X
         // then Y give "YX", appended straight after the customer name.
         for(String driver:customer.getcustomerDriverList()){
        	 driver_names=driver+driver_names;
         }
         customer_tv.setTextSize(14);
         customer_tv.setText(customer.getcustomerCode()+"-"+customer.getcustomerName()+driver_names);
        
     update_table_content(iinvoice);
	}

	public void dismiss_the_view(View v){
		finish();
	}
	@Override
	public void onBackPressed() {
	    	finish();
	}
	

	public void print_details_view(View v){
		// The company record read here supplies the GST rate used for taxable products.
		CompanyInfo mycompany=snr_helper.get_companyInfo_by_cId(9999);
		
		for(OnrTableList result:tabledata){
			 // For each invoice line, the product's GST flag picks the rate: 1 means the company
			 // rate, any other value means 0.00. The product's current price and that rate are
			 // then written back for this invoice and product code.
			 ProductInfo tmp_product=snr_helper.get_product_by_customer_productId(result.getonrCustomerCode(),result.getproductId());
			 double gst_rate;
			 if(tmp_product.getProductGST()==1){
				 gst_rate=mycompany.getcompanyGST();
			 }else{
				 gst_rate=0.00;
			 }
			snr_helper.set_final_pricegst(iinvoice, result.getonrProductCode(), tmp_product.getProductPrice(), gst_rate);
		}
		
		// A broadcast with action "finish_activity" is sent before the print screen opens, for any
		// receiver registered for that action.
		Intent intent = new Intent("finish_activity");
		 sendBroadcast(intent);
	    
	 	   Intent detailsActivity = new Intent(this, printDetailsView.class);
	 	   detailsActivity.putExtra("login", ilogin);
	 	   detailsActivity.putExtra("invoiceNo", iinvoice);
	 	   detailsActivity.putExtra("customer", icustomer);
	 	   detailsActivity.putExtra("special", ispecial);
	 	   startActivity(detailsActivity);
	    	

	}
	
	public void update_table_content(String invoice){
		
		// Kept in the field so print_details_view later prices exactly the lines shown here.
		tabledata=snr_helper.get_onrtablelist_by_invoice(invoice);
		tl=(TableLayout) findViewById(R.id.onr_detail_tl);
		tl.setBackgroundColor(Color.WHITE);
		
					//keep the header row, remove the rest
					for ( int i=0; i< tl.getChildCount(); i++){
					  if (i!=0){
						  tl.removeViewAt(i);
					  }
					}
						
						
						//if no result, display no result found
						if(tabledata.size()<1){
							
							// An empty list gets one placeholder row tagged "noresult" in place of
							// line rows, and no total row is added.
							tr1=new TableRow(this);
							tr1.setTag("noresult");
							
							for(int x=0;x<7;x++){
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
							case 5:
								   this.textview.setText("");
								   break;
							case 6:
								   this.textview.setText("");
								   break;
							default:
								 break;
						 }
					  this.textview.setPadding(8, 20, 8, 20);
					  this.textview.setTextSize(9);
					  this.textview.setTextColor(Color.BLACK);
					  tr1.addView(this.textview);
					 }
			
				tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}else{
						// Sum of the unrounded line totals, shown in the total row after the loop.
						double totalUp=0;
							//table row setting
							for(OnrTableList result:tabledata){
									tl=(TableLayout) findViewById(R.id.onr_detail_tl);
									tl.setBackgroundColor(Color.TRANSPARENT) ;                                                        
									//table body row
									tr1=new TableRow(this);
									tr1.setBackgroundColor(Color.WHITE);
									tr1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
									
									// Price and name come from the product record for this line's
									// customer code and product id, not from the invoice line
									// itself.
									ProductInfo tmp_pi_data=snr_helper.get_product_by_customer_productId(result.getonrCustomerCode(), result.getproductId());
									TableRow.LayoutParams params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.15f);
									// Reset per row; case 4 sets it and case 6 reads it, so the
									// column order in the switch matters.
									int net_qty=0;
									for(int x=0;x<7;x++)
									 {
										TextView textview= new TextView(this);
									switch (x) 
										 {
										  case 0:
											   textview.setText(result.getonrProductCode().toString());
											   textview.setWidth(135);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.13f);
											   break;
										   case 1:
												textview.setText(tmp_pi_data.getproductName());
												textview.setWidth(120);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.23f);
											   break;
										case 2:
											   textview.setText(String.valueOf(result.getonrOrder()));
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
											   break;
										case 3:
											   textview.setText(String.valueOf(result.getonrReturn()));
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
											   break;
										case 4:
												
												// Net is ordered minus returned, e.g. 10 ordered and
												// 2 returned give 8; it goes negative if returns
												// exceed orders.
												net_qty= result.getonrOrder()-result.getonrReturn();
												textview.setText(String.valueOf(net_qty));
												params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
												break;
										case 5:
												String tm_str_price=String.format("%.2f", tmp_pi_data.getProductPrice());
												textview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
												params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.12f);
												params.gravity = Gravity.RIGHT;
												textview.setText(tm_str_price);
												break;
										case 6:
												// Line total is unit price times net quantity, e.g.
												// 3.5 × 8 = 28.00. It is added to totalUp before
												// formatting, so the sum is not built from rounded
												// values.
												double tmp_total=tmp_pi_data.getProductPrice()*net_qty;
												totalUp+=tmp_total;
												String tm_str_total=String.format("%.2f", tmp_total);
											   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.13f);
											   params.gravity = Gravity.RIGHT;
											   textview.setText(tm_str_total);
											   break;
											   
										 default: break;
										 }
									     
									  textview.setLayoutParams(params);
									  
									  textview.setPadding(8, 20, 8, 20);
									  textview.setTextSize(9);
									  textview.setTextColor(Color.BLACK);
									  tr1.addView(textview);
									 }
									
									tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
								
								}
							
							//total row
							tl=(TableLayout) findViewById(R.id.onr_detail_tl);
							tr1=new TableRow(this);
							// The total row uses the same seven weights as the data rows so its
							// last cell sits under the line totals, with white text on grey.
							tr1.setBackgroundColor(Color.GRAY);
							tr1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
							TableRow.LayoutParams params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.15f);
						
							for(int x=0;x<7;x++)
							 {
								TextView textview= new TextView(this);
							switch (x) 
								 {
								  case 0:
									   textview.setText("Total");
									   textview.setWidth(135);
									   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.13f);
									   break;
								   case 1:
										textview.setText("");
										textview.setWidth(120);
									   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.23f);
									   break;
								case 2:
										textview.setText("");
									   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
									   break;
								case 3:
									   textview.setText("");
									   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
									   break;
								case 4:
										
										textview.setText("");
										params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
										break;
								case 5:
										textview.setText("");
										params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.12f);
										break;
								case 6:
										// Only the last column shows a value: the sum of all line
										// totals to two decimals.
										String tm_str_total=String.format("%.2f",totalUp);
										textview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
									   params=new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 0.13f);
									   params.gravity = Gravity.RIGHT;
									   textview.setLayoutParams(params);
									   textview.setText(tm_str_total);
									   break;
									   
								 default: break;
								 }
							  textview.setLayoutParams(params);
							  textview.setPadding(8, 20, 8, 20);
							  textview.setTextSize(9);
							  textview.setTextColor(Color.WHITE);
							  tr1.addView(textview);
							 }
							
							tl.addView(tr1, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
		return;
	}
}
