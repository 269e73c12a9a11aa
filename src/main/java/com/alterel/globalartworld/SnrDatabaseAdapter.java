/*
 * Stores a delivery app's data in one local SQLite file through a single SQLiteOpenHelper, and
 * reads and writes it with plain query, insert, update and delete calls. The reference tables
 * (company, units, categories, pay terms, branches, products, customers, drivers, routes, route
 * links and per-customer prices) are filled by insert_/update_ pairs, and each one's codes and
 * versions can be read back as comma-joined strings. Locally made invoices are one ONR header plus
 * ONRMAN lines, linked only by the shared onr_invoice text. insert_onr creates a header with
 * valid, print and upload flags all 0 and merges lines, and set_onr_printvalid sets valid to 1.
 * get_invoice_counter purges headers still at valid 0, get_unload_onr returns valid headers not
 * yet uploaded, and update_onr_by_id marks one uploaded. Return-image records in RT_IMAGE follow a
 * smaller insert, list and delete cycle.
 */
package com.alterel.globalartworld;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds no state besides the helper; every table and column name lives in the private constants at
 * the bottom. No method begins a transaction, so each insert, update or delete statement commits
 * on its own, and a method that runs several statements can leave the earlier ones applied if a
 * later one throws.
 */
public class SnrDatabaseAdapter {
	/**
	 * One helper per adapter instance. Every method calls getWritableDatabase on it;
	 * SQLiteOpenHelper opens or creates the file on the first call, running DBHelper.onCreate if
	 * needed, and hands back the same open connection on later calls.
	 */
	DBHelper helper;

	/**
	 * Only builds the helper; nothing is opened until the first method asks for the database.
	 */
	public SnrDatabaseAdapter(Context ctx)
	{
		helper = new DBHelper(ctx);
	}
	
	/**
	 * Returns every header waiting for upload (upload flag 0, valid flag 1), each carrying its
	 * full list of lines. The flag columns are declared VARCHAR(1), so SQLite gives them TEXT
	 * affinity and the integers 0 and 1 written through ContentValues are stored as the text '0'
	 * and '1'; that is why the filter compares against quoted strings.
	 */
	public ArrayList<OnrInfo> get_unload_onr()
	{
		int index1;
		int index2;
		int index3;
		int index4;
		int index5;
		int index6;
		int index7;
		int index8;
		int index9;
		int index10;
		
		int iindex1;
		int iindex2;
		int iindex3;
		int iindex4;
		int iindex5;  
		int iindex6;
		int iindex7;
		
		String nouploadyet = "0";
		String valid = "1";
		
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"onr_special","onr_route","onr_invoice","onr_id","onr_date","onr_counter","onr_customer",
	    		"onr_prefix","onr_print_count","onr_made_driver"};
	    String table_name = TABLE_NAME_ONR;
	    // With the two locals the WHERE text reads onr_upload_status = '0' AND onr_invoice_valid =
	    // '1'; both values are fixed, nothing from a caller enters this clause.
	    Cursor cursor =db.query(table_name,colums,  ONR_FORM_UPLOAD + " = '"+ nouploadyet +"' AND " +
	    									  ONR_FORM_INVALID + " = '"+ valid +"'", null, null, null, null);
	    ArrayList<OnrInfo> onr_list = new ArrayList<OnrInfo>();
	    try
        {
           while (cursor.moveToNext())
            {
        	   // All ten names are in the colums projection, so none of these lookups returns -1;
        	   // they are repeated for each row although the positions never change within one
        	   // cursor.
        	   index1 = cursor.getColumnIndex(ONR_FORM_ID);
        	   index4 = cursor.getColumnIndex(ONR_FORM_COUNTER);
        	   index8 = cursor.getColumnIndex(ONR_FORM_PREFIX);
        	   index2 = cursor.getColumnIndex(ONR_FORM_INVOICE);
        	   index3 = cursor.getColumnIndex(ONR_FORM_DATE);
        	   index5 = cursor.getColumnIndex(ONR_FORM_CUSTOMER);
        	   index6 = cursor.getColumnIndex(ONR_FORM_PRINT_COUNT);
        	   index7 = cursor.getColumnIndex(ONR_FORM_MADE_DRIVER);
        	   index9 = cursor.getColumnIndex(ONR_FORM_SPECIAL);
        	   index10 = cursor.getColumnIndex(ONR_FORM_ROUTE);
        	   
        	   ArrayList<OnrManInfo> onrman_list = new ArrayList<OnrManInfo>();
           	   
         	   String [] colums2 = {"onrman_final_price",ONR_MAN_FORM_INVOICE,"onrman_id","product_code",
         			   "onrman_final_gstrate", "onrman_order_amount",
         			   "onrman_return_amount"};
         	   String table_name2 = TABLE_NAME_ONR_MAN;
         	   // Lines are matched on the header's invoice text quoted into the WHERE clause. A
         	   // header with no lines still appears in the result, with an empty line list.
         	   Cursor cursor2 =db.query(table_name2,colums2,
         			   ONR_MAN_FORM_INVOICE + " = '"+ cursor.getString(index2) +"'", null, null, null, null);
         	   
         	   while (cursor2.moveToNext())
               {
         		   iindex1 = cursor2.getColumnIndex(ONR_MAN_FORM_MAN_ID);
         		   iindex2 = cursor2.getColumnIndex(ONR_MAN_FORM_INVOICE);
         		   iindex3 = cursor2.getColumnIndex(ONR_MAN_FORM_OAMOUNT);
         		   iindex4 = cursor2.getColumnIndex(ONR_MAN_FORM_RAMOUNT);
         		   iindex5 = cursor2.getColumnIndex(ONR_MAN_FORM_PRODUCT_CODE);
         		   iindex6 = cursor2.getColumnIndex(ONR_MAN_FORM_FINAL_PRICE);
         		   iindex7 = cursor2.getColumnIndex(ONR_MAN_FORM_FINAL_GST);
         		   
         		   // Argument order is line id, product code, invoice, order amount, return
         		   // amount, final price, final GST. A line whose price and GST were never written
         		   // by set_final_pricegst holds NULL there, which the cursor reads back as 0.
         		   onrman_list.add(new OnrManInfo(cursor2.getInt(iindex1),
         				   								cursor2.getString(iindex5),
	     				   								cursor2.getString(iindex2),
	     				   								cursor2.getInt(iindex3),
	     				   								cursor2.getInt(iindex4),
	     				   								cursor2.getDouble(iindex6),
	     				   								cursor2.getInt(iindex7)
	     				   								));
                                }      
         	   cursor2.close();
         	   
	       		  // The header object is built only after its inner cursor is drained, so the list
	       		  // it receives is complete. Order: special, id, counter, prefix, route, invoice,
	       		  // date, customer, print count, driver, lines.
	       		  onr_list.add(new OnrInfo(cursor.getInt(index9),
        		  							   cursor.getInt(index1),
		  							   		   cursor.getInt(index4),
		  							   		   cursor.getString(index8),
		  							   		   cursor.getString(index10),
		  							   		   cursor.getString(index2),
		        		  					   cursor.getString(index3),
		  							   		   cursor.getString(index5),
		  							   		   cursor.getInt(index6),
		  							   		   cursor.getString(index7),
		  							   		   onrman_list
		  							  ));
          		 }
        }
		finally 
		{
           // The outer cursor is closed in finally, so it is released even when reading a row or
           // its lines throws.
           cursor.close();
        }
		return onr_list;   	
	}
	
	
	/**
	 * Returns every image record whose upload status is still '0'. No method in this class changes
	 * that status after insert_rtImage writes 0, so a record leaves this list only when
	 * delete_rti_by_id removes it.
	 */
	public ArrayList<RtiInfo> get_unload_rti()
	{
		int index1;
		int index2;
		int index3;
		int index4;
		int index5;
		int index6;
		int index8;
		
		String nouploadyet = "0";
		
	    SQLiteDatabase db = helper.getWritableDatabase();
	    // The literal "rt_image_id" is the same string as RTI_FORM_ID, which the index lookup
	    // below uses.
	    String [] colums = {"rt_image_id",RTI_FORM_CUSTOMER,RTI_FORM_DATE,RTI_FORM_DRIVER,
	    					RTI_FORM_PATH,RTI_FORM_ROUTE,RTI_FORM_UPLOAD_STATUS};
	    String table_name = TABLE_NAME_RTI;
	    Cursor cursor =db.query(table_name,colums,  RTI_FORM_UPLOAD_STATUS + " = '"+ nouploadyet +"'", null, null, null, null);
	    ArrayList<RtiInfo> rti_list = new ArrayList<RtiInfo>();
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(RTI_FORM_ID);
        	   
        	   index4 = cursor.getColumnIndex(RTI_FORM_CUSTOMER);
        	   index8 = cursor.getColumnIndex(RTI_FORM_DATE);
        	   index2 = cursor.getColumnIndex(RTI_FORM_DRIVER);
        	   index3 = cursor.getColumnIndex(RTI_FORM_PATH);
        	   index5 = cursor.getColumnIndex(RTI_FORM_ROUTE);
        	   index6 = cursor.getColumnIndex(RTI_FORM_UPLOAD_STATUS);
        

        		  // RtiInfo gets id, upload status as an int, route, date, path, customer and
        		  // driver, in that order.
        		  rti_list.add(new RtiInfo(cursor.getInt(index1),
        				  					   cursor.getInt(index6),
        				  					   cursor.getString(index5),
        				  					   cursor.getString(index8),
        				  					   cursor.getString(index3),
		  							   		   cursor.getString(index4),
		  							   		   cursor.getString(index2)
		  							  ));
          		 }
        }
		finally 
		{
           cursor.close();
        }
		return rti_list;   	
	}
	
    /**
     * Removes a single line by its primary key. The header is left in place even when this was its
     * last line.
     */
    public void delete_onrman_by_id(int onrman_id) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	String [] whereArgs = {String.valueOf(onrman_id)};
        db.delete(TABLE_NAME_ONR_MAN, ONR_MAN_FORM_MAN_ID + " =? ", whereArgs);
    }
    
    /**
     * Lines go first, then the header: the lines can only be found through the header's invoice
     * text, so deleting the header first would leave them behind with no way to reach them from
     * here. An id with no header deletes nothing in either step.
     */
    public void delete_onr_by_id(int onr_id) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	String [] columsx = {ONR_MAN_FORM_INVOICE,"onr_id"};
	    String table_namex = TABLE_NAME_ONR;
    	// ONR_MAN_FORM_INVOICE and ONR_FORM_INVOICE are both "onr_invoice", so the line-table
    	// constant names the header column here too.
    	Cursor cursorx =db.query(table_namex,columsx, ONR_FORM_ID + " = '"+ onr_id +"'", null, null, null, null);
	    try
        {
           while (cursorx.moveToNext())
            {
	     		int 	index5 = cursorx.getColumnIndex(ONR_MAN_FORM_INVOICE);
	     		
	     		String [] whereArgs2 = {cursorx.getString(index5)};
	            db.delete(TABLE_NAME_ONR_MAN, ONR_MAN_FORM_INVOICE + " =? ", whereArgs2);
            }
	    } finally {
	    	cursorx.close();
	    }
    	
    	String [] whereArgs = {String.valueOf(onr_id)};
        db.delete(TABLE_NAME_ONR, ONR_FORM_ID + " =? ", whereArgs);
    }
    
    /**
     * Same two-step order as delete_onr_by_id, keyed by invoice text. If several headers share the
     * invoice, the inner delete runs once per header, and every run after the first finds nothing
     * left.
     */
    public void delete_onr_by_code(String invoice) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	String [] columsx = {ONR_MAN_FORM_INVOICE,"onr_id"};
	    String table_namex = TABLE_NAME_ONR;
    	Cursor cursorx =db.query(table_namex,columsx, ONR_MAN_FORM_INVOICE + " = ?", new String[] {invoice}, null, null, null);
	    try
        {
           while (cursorx.moveToNext())
            {
	     		int 	index5 = cursorx.getColumnIndex(ONR_MAN_FORM_INVOICE);
	     		
	     		String [] whereArgs2 = {cursorx.getString(index5)};
	            db.delete(TABLE_NAME_ONR_MAN, ONR_MAN_FORM_INVOICE + " =? ", whereArgs2);
            }
	    } finally {
	    	cursorx.close();
	    }
    	
    	String [] whereArgs = {invoice};
        // Removes every header with this invoice, after their lines are already gone.
        db.delete(TABLE_NAME_ONR, ONR_MAN_FORM_INVOICE + " =? ", whereArgs);
    }
    
    /**
     * Keyed by rt_image_id.
     */
    public void delete_rti_by_id(int rti_id) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	// String.valueOf turns 7 into "7"; the INTEGER affinity of rt_image_id makes the text
    	// argument compare equal to the stored number.
    	String [] whereArgs = {String.valueOf(rti_id)};
        db.delete(TABLE_NAME_RTI, "rt_image_id" + " =? ", whereArgs);
    }
    
    /**
     * Sets only the upload flag to 1, which drops the header out of get_unload_onr.
     * set_onr_printvalid with "printed" puts it back to 0.
     */
    public void update_onr_by_id(int onr_id) {
    	SQLiteDatabase   db = helper.getWritableDatabase();
    	ContentValues   cv2 = new ContentValues();
    	
    	cv2.put(ONR_FORM_UPLOAD, 1);	

    	String [] whereArgs = {String.valueOf(onr_id)};
        db.update(TABLE_NAME_ONR, cv2, ONR_FORM_ID + " =? ", whereArgs);
    }
	
	
	/**
	 * Lists valid headers for display, newest invoice text first, either all of them or those
	 * matching a free-text key.
	 */
	public ArrayList<OnrSearchList> get_onr_by_search(String key)
	{
		int index1;
		int index2;
		int index3;
		int index4;
		int index5;
		int index6;
		int index7;
		int index8;
		int index9;
		
		int valid_val = 1;
		
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"onr_id",ONR_FORM_INVOICE,ONR_FORM_MADE_DRIVER,ONR_FORM_SPECIAL,ONR_FORM_DATE,ONR_FORM_CUSTOMER,
	    						ONR_FORM_INVALID,ONR_FORM_PRINT_COUNT,ONR_FORM_UPLOAD};
	    String table_name = TABLE_NAME_ONR;
	    Cursor cursor;
	    // The match is exact and case-sensitive: "all" lists everything, while "All" goes to the
	    // text search and matches any field containing that word.
	    if(key.equals("all")){
	    	table_name = TABLE_NAME_ONR;
	    	String order_by = ONR_FORM_INVOICE + " DESC";
	    	// No join in this branch, so headers are listed even when their customer code has no
	    	// CUSTOMER row. The sort is on text: in descending order "INV9" comes before "INV10",
	    	// because '9' is greater than '1'.
	    	cursor =db.query(table_name,colums, ONR_FORM_INVALID + " = '"+ valid_val +"'", null, null, null, order_by);
		}else{
			String pattern = key;
			// A key of "12" becomes "%12%", matching the text anywhere in a field. A % or _ typed
			// into the key is not escaped and acts as a LIKE wildcard.
			pattern = "%"+pattern+"%";
	    	// The inner join drops headers whose onr_customer has no CUSTOMER row, so such
	    	// invoices show under "all" but never in a search. The five copies of the pattern and
	    	// the final "1" fill the six placeholders in order.
	    	cursor = db.rawQuery("SELECT * FROM ONR inner join CUSTOMER on CUSTOMER.customer_code = ONR.onr_customer" +
			    	" WHERE (CUSTOMER.customer_name LIKE ?" +
			    	" OR ONR.onr_invoice LIKE ?" +
			    	" OR ONR.onr_made_driver LIKE ?" +
			    	" OR ONR.onr_customer LIKE ?" +
				" OR ONR.onr_date LIKE ? )" +
				" AND ONR.onr_invoice_valid = ?" +
				" ORDER BY ONR.onr_invoice DESC",new String[] {pattern,pattern,pattern,pattern,pattern,"1"});
		}
		
	    ArrayList<OnrSearchList> search_list = new ArrayList<OnrSearchList>();
	    try
        {
           while (cursor.moveToNext())
            {
        	   // SELECT * also returns CUSTOMER columns, but none of them shares a name with these
        	   // nine ONR columns, so each lookup finds the header's value in both branches.
        	   index1 = cursor.getColumnIndex(ONR_FORM_ID);
        	   index2 = cursor.getColumnIndex(ONR_FORM_INVOICE);
        	   index3 = cursor.getColumnIndex(ONR_FORM_MADE_DRIVER);
        	   index4 = cursor.getColumnIndex(ONR_FORM_SPECIAL);
        	   index5 = cursor.getColumnIndex(ONR_FORM_DATE);
        	   index6 = cursor.getColumnIndex(ONR_FORM_CUSTOMER);
        	   index7 = cursor.getColumnIndex(ONR_FORM_INVALID);
        	   index8 = cursor.getColumnIndex(ONR_FORM_PRINT_COUNT);
        	   index9 = cursor.getColumnIndex(ONR_FORM_UPLOAD);
        	   
	       		  // OnrSearchList order: id, print count, upload flag, special, valid flag,
	       		  // invoice, date, customer, driver.
	       		  search_list.add(new OnrSearchList(cursor.getInt(index1),
	       				  				cursor.getInt(index8),
	       				  				cursor.getInt(index9),
	       				  				cursor.getInt(index4),
	       				  				cursor.getInt(index7),
	       				  				cursor.getString(index2),
	       				  				cursor.getString(index5),
	       				  				cursor.getString(index6),
	       				  				cursor.getString(index3)
	       				  				));
          		 }
        }
		finally 
		{
           cursor.close();
        }
		return search_list;   	
	}
	
	/**
	 * Builds one table row per combination of a line of this invoice, a header with that invoice,
	 * and a product with the line's code. Normally there is one header, so there is one row per
	 * line; a line whose product code has no PRODUCT row produces no row at all.
	 */
	public ArrayList<OnrTableList> get_onrtablelist_by_invoice(String invoice)
	{
		int index1;
		int index2;
		int index3;
		int index4;
		int index5;
		
		int iindex1;
		
		int iiindex1;
		
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums 	= {"onrman_id",ONR_MAN_FORM_INVOICE,"onrman_order_amount",
				    "product_code", "onrman_return_amount"};
	    String table_name = TABLE_NAME_ONR_MAN;
	    Cursor cursor =db.query(table_name,colums,  ONR_MAN_FORM_INVOICE + " = ?", new String[] {invoice}, null, null, null);
	    ArrayList<OnrTableList> table_list = new ArrayList<OnrTableList>();
	    try
        {
           while (cursor.moveToNext())
            {
	     		   index1 = cursor.getColumnIndex("onrman_id");
	     		   index2 = cursor.getColumnIndex(ONR_MAN_FORM_INVOICE);
	     		   index3 = cursor.getColumnIndex(ONR_MAN_FORM_OAMOUNT);
	     		   index4 = cursor.getColumnIndex(ONR_MAN_FORM_RAMOUNT);
	     		   index5 = cursor.getColumnIndex(ONR_MAN_FORM_PRODUCT_CODE);
	     		   
	     		   String [] colums2 	= {"onr_customer"};
	     		   String table_name2 	= TABLE_NAME_ONR;
	     		   // Looks up the customer on the header. The line-table constant works on ONR
	     		   // because both tables name the invoice column "onr_invoice".
	     		   Cursor cursor2 =db.query(table_name2,colums2,  ONR_MAN_FORM_INVOICE + " = '"+ cursor.getString(index2) +"'", null, null, null, null);
		    	    		   while (cursor2.moveToNext())
		    	               {
		    	         		   iindex1 = cursor2.getColumnIndex(ONR_FORM_CUSTOMER);
		    	         		   
		    	         		   String [] colums3 	= {"product_id"};
		    	         		   String table_name3 	= TABLE_NAME_PRODUCT;
		    	         		   // The product code from the line is quoted into the WHERE text
		    	         		   // to fetch the matching product_id.
		    	         		   Cursor cursor3 =db.query(table_name3,colums3,  "product_code" + " = '"+ cursor.getString(index5) +"'", null, null, null, null);
			    	    		   while (cursor3.moveToNext())
			    	               {
			    	         		   iiindex1 = cursor3.getColumnIndex("product_id");
			    	         		   
			    	         		   // OnrTableList receives line id, order amount, return
			    	         		   // amount, product code, the header's customer and the
			    	         		   // product_id.
			    	         		   table_list.add(new OnrTableList(cursor.getInt(index1),
					      						  							   cursor.getInt(index3),
					      						  							   cursor.getInt(index4),
					      						  							   cursor.getString(index5),
					      						  							   cursor2.getString(iindex1),
					      						  							   cursor3.getInt(iiindex1)
					      						  							   ));
					                                }    	         		   
			    	    		   cursor3.close();
		  		    	         		   
              		 }      	   
		    	    		   cursor2.close();
		    	               
          		 }
        }
		finally 
		{
           cursor.close();
        }
		return table_list;   	
	}
	
	/**
	 * Deletes every line of the invoice one row at a time by onrman_id and leaves the header in
	 * place, so the invoice ends up with no lines. Nothing is read back or returned.
	 */
	public void refresh_tablelist_by_invoice(String invoice)
	{
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums 	= {"onrman_id"};
	    String table_name = TABLE_NAME_ONR_MAN;
	    Cursor cursor2 =db.query(table_name,colums,  ONR_MAN_FORM_INVOICE + " = ?", new String[] {invoice}, null, null, null);
	    try
        {
           while (cursor2.moveToNext())
            {
	     		int index2x = cursor2.getColumnIndex("onrman_id");
	     		
	     		String [] whereArgsx = {cursor2.getString(index2x)};
	     	    db.delete(TABLE_NAME_ONR_MAN, "onrman_id" + " =? ", whereArgsx);
            }
        }
		finally 
		{
           cursor2.close();
        }
	}
	
	// Removes unvalidated invoices with their lines, then returns the highest counter used by the driver and prefix.
	public int get_invoice_counter(String dcode , String loginprefix)
	{
		int index1;
		
		int index1x;
		
	   	int last_counter = 0;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {ONR_FORM_INVOICE};
	    String table_name = TABLE_NAME_ONR;
	    // "0" picks headers never passed to set_onr_printvalid, which are the only ones still
	    // holding the value insert_onr writes.
	    String valid = "0";
	    Cursor cursor =db.query(table_name,colums,  ONR_FORM_INVALID + " = '"+ valid +"'", null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1x = cursor.getColumnIndex(ONR_FORM_INVOICE);
        	   
        	   String [] colums2 = {"onrman_id"};
        	   String table_name2 = TABLE_NAME_ONR_MAN;
        	   // Each unvalidated header's lines are found through its invoice text and removed
        	   // one by one by id, before the headers themselves go below.
        	   Cursor cursor2 =db.query(table_name2,colums2,  ONR_MAN_FORM_INVOICE + " = '"+ cursor.getString(index1x) +"'", null, null, null, null);
	        	   while (cursor2.moveToNext())
	               {
	         		   int index2x = cursor2.getColumnIndex("onrman_id");
	         		   
	         		   String [] whereArgsx = {cursor2.getString(index2x)};
	         		   db.delete(TABLE_NAME_ONR_MAN, "onrman_id" + " =? ", whereArgsx);
	               }
	        	   
	        	   
	        	   
	        	   if (cursor2 != null) {
	        		   cursor2.close();
	                }
	        	   
          		 }
        }
		finally 
		{
           cursor.close();
        }

	    String [] whereArgs = {"0"};
	     // Headers are deleted only after the loop, because their lines are found through them.
	     db.delete(TABLE_NAME_ONR, "onr_invoice_valid" + " =? ", whereArgs);
	     
	     String [] colums3 = {"onr_counter"};
	 	 String table_name3 = TABLE_NAME_ONR;
	 	 // Scans every remaining header for this driver and prefix, uploaded or not. Counters 3, 7
	 	 // and 5 give 7; no matching header returns 0.
	 	 Cursor cursor3 =db.query(table_name3,colums3, ONR_FORM_MADE_DRIVER + " = ? AND "+ ONR_FORM_PREFIX +" = ?" , new String[] {dcode, loginprefix}, null, null, null);
	 	 try
         {
	 		 	while (cursor3.moveToNext())
	            {
	         		   index1 = cursor3.getColumnIndex(ONR_FORM_COUNTER);
	         		   int counter = cursor3.getInt(index1);  
	         		   // Starting from 0, only larger counters replace the running value, so zero
	         		   // or negative counters can never become the result.
	         		   if(counter > last_counter){
	         			  last_counter = counter;         			  
	         		   }
	            }
          } finally {
        	  cursor3.close();
          }
	     
	    return last_counter;   	
	}
	
	
	
	
	/**
	 * Overwrites both amounts instead of adding them, unlike insert_onr. A line holding order 5
	 * and return 1, called with onr_r_amount 2 and onr_o_amount 8, ends with order 8 and return 2.
	 * Note that the return amount comes before the order amount in this signature.
	 */
	public void update_onrman_by_id(int oman_id , int onr_r_amount , int onr_o_amount) {
    	SQLiteDatabase   db = helper.getWritableDatabase();
    	ContentValues   cv2 = new ContentValues();
    	
    	cv2.put(ONR_MAN_FORM_OAMOUNT, onr_o_amount);
    	cv2.put(ONR_MAN_FORM_RAMOUNT, onr_r_amount);
    	String [] whereArgs = {String.valueOf(oman_id)};
        db.update(TABLE_NAME_ONR_MAN, cv2, ONR_MAN_FORM_MAN_ID + " =? ", whereArgs);
    }
	
	
	
	/**
	 * Writes the count to every DRIVER row with this code; an unknown code changes nothing.
	 */
	public void set_prefix_counter(String driver_code , int counter) {
    	SQLiteDatabase   db = helper.getWritableDatabase();
    	ContentValues   cv = new ContentValues();
    	
    	cv.put("driver_prefix_count", counter);
    	String [] whereArgs = {driver_code};
        db.update("DRIVER", cv, "driver_code" + " =? ", whereArgs);
    }
	
	/**
	 * Sets price and GST on every line matching both invoice and product code; insert_onr merges
	 * lines per product, so this is normally one row. onrman_final_gstrate is declared INTEGER and
	 * get_unload_onr reads it with getInt, so a rate such as 6.5 comes back as 6.
	 */
	public void set_final_pricegst(String invoice , String Pcode , double price , double gst) {
    	SQLiteDatabase   db = helper.getWritableDatabase();
    	ContentValues   cv = new ContentValues();
    	
    	cv.put("onrman_final_price", price);
    	cv.put("onrman_final_gstrate", gst);
    	String [] whereArgs = {invoice,Pcode};
        db.update(TABLE_NAME_ONR_MAN, cv, ONR_MAN_FORM_INVOICE + " =? AND " + ONR_MAN_FORM_PRODUCT_CODE + " =? ", whereArgs);
    }
	
	/**
	 * Always sets the valid flag to 1, which keeps the header out of the purge in
	 * get_invoice_counter and lets get_unload_onr and the "all" search return it. With cmd
	 * "printed" it also stores the raised print count and clears the upload flag. Any other cmd
	 * only sets the valid flag.
	 */
	public void set_onr_printvalid(String cmd ,String invoice , int print_increment) {
		int source_count;
		SQLiteDatabase   db = helper.getWritableDatabase();
	    String [] colums = {ONR_FORM_PRINT_COUNT};
	    String table_name = TABLE_NAME_ONR;
	    // If several headers share the invoice, the last row read supplies the count; no header
	    // leaves it at 0.
	    Cursor cursor =db.query(table_name,colums,  ONR_FORM_INVOICE + " = ?", new String[] {invoice}, null, null, null);
	    source_count = 0;
	    try
        {
           while (cursor.moveToNext())
            {
        	   int index1 = cursor.getColumnIndex(ONR_FORM_PRINT_COUNT);
        	   source_count = cursor.getInt(index1);  
          	}
        }
		finally 
		{
           cursor.close();
        }
		
		// Adds print_increment to the stored print count. Stored 2 with print_increment = 1 gives
		// 3. print_increment is not range-checked, so a negative value lowers the count.
		source_count = source_count + print_increment;
	    
    	ContentValues   cv = new ContentValues();
    	cv.put(ONR_FORM_INVALID, 1);
    	
    	String [] whereArgs = {invoice};
    	if(cmd.equals("printed")){
        	cv.put(ONR_FORM_PRINT_COUNT, source_count);
        	// Resetting the upload flag puts an already uploaded invoice back into get_unload_onr
        	// after a reprint.
        	cv.put(ONR_FORM_UPLOAD, 0);
        }
    	if(cmd.equals("validated")){
        }
    	
        // Applies to every header with this invoice; an unknown invoice updates nothing.
        db.update(TABLE_NAME_ONR, cv, ONR_FORM_INVOICE + " =? ", whereArgs);
    }
	
	
	/**
	 * Adds one image record with upload status 0, so it shows up in get_unload_rti. The id comes
	 * from AUTOINCREMENT, and the value returned by insert is discarded.
	 */
	public void insert_rtImage(String onr_route , String onr_date , String onr_customer , 
            String onr_made_driver  , String rti_path) {
	SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(RTI_FORM_ROUTE, onr_route);
	    cv.put(RTI_FORM_DATE, onr_date);
	    cv.put(RTI_FORM_CUSTOMER, onr_customer);
	    cv.put(RTI_FORM_UPLOAD_STATUS, 0);
	    cv.put(RTI_FORM_PATH, rti_path);
	    cv.put(RTI_FORM_DRIVER, onr_made_driver);

	    db.insert(TABLE_NAME_RTI, null, cv);
	}
	
	/**
	 * Adds one product line to an invoice, creating the header the first time the invoice is seen.
	 * Returns the new line's row id, -1 if that insert fails, or 1 when the amounts were merged
	 * into an existing line; a merge therefore returns the same value a brand-new line with row id
	 * 1 would.
	 */
	public long insert_onr(int special , int onr_icounter , String onr_lp , String onr_route , String onr_invoice , String onr_date , String onr_customer , 
				   		           String onr_made_driver , String pCode , int onr_r_amount , int onr_o_amount) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    long fid; 
	    
	    String arrString = "";
	    int index1;
	    String [] colums = {ONR_FORM_INVOICE};
	    String table_name = TABLE_NAME_ONR;
	    // arrString stays empty unless some header already has this invoice, and in that case it
	    // holds the invoice text.
	    Cursor cursor =db.query(table_name,colums,  ONR_FORM_INVOICE + " = ?", new String[] {onr_invoice}, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(ONR_FORM_INVOICE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = tmp_str;
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    
	    if((arrString.equals("")))
        {
	    		ContentValues cv = new ContentValues();
        
	    		// The new header starts with print count, upload and valid all 0, so
	    		// get_invoice_counter will delete it with its lines unless set_onr_printvalid runs
	    		// first. Counter and prefix are stored so that get_invoice_counter can find the
	    		// highest counter later.
	    		cv.put(ONR_FORM_COUNTER, onr_icounter);
	    		cv.put(ONR_FORM_PREFIX, onr_lp);
	    		cv.put(ONR_FORM_INVOICE, onr_invoice);
	    		cv.put(ONR_FORM_ROUTE, onr_route);
	    		cv.put(ONR_FORM_DATE, onr_date);
	    		cv.put(ONR_FORM_CUSTOMER, onr_customer);
	    		cv.put(ONR_FORM_PRINT_COUNT, 0);
	    		cv.put(ONR_FORM_UPLOAD, 0);
	    		cv.put(ONR_FORM_INVALID, 0);
	    		cv.put(ONR_FORM_SPECIAL, special);
	    		cv.put(ONR_FORM_MADE_DRIVER, onr_made_driver);
	    		
	    		db.insert(TABLE_NAME_ONR, null, cv);
        }
	    
	    int _rcount;
	    int _ocount;
	    int _omanId;
	    
	    String [] columsone = {"onrman_id",ONR_MAN_FORM_INVOICE, ONR_MAN_FORM_RAMOUNT,ONR_MAN_FORM_OAMOUNT,ONR_MAN_FORM_PRODUCT_CODE};
	    String table_nameone = TABLE_NAME_ONR_MAN;
	    // One line per invoice and product code: a second call for the same pair adds to the
	    // existing line instead of creating another.
	    Cursor cursorone =db.query(table_nameone,columsone,  ONR_MAN_FORM_INVOICE + " = ? AND " + ONR_MAN_FORM_PRODUCT_CODE + " = ?", new String[] {onr_invoice, pCode}, null, null, null);
	    Boolean onrman_exist = false;
	    try
        {
           while (cursorone.moveToNext())
            {
		     		int iindex1 = cursorone.getColumnIndex(ONR_MAN_FORM_OAMOUNT);
		     		int iindex2 = cursorone.getColumnIndex(ONR_MAN_FORM_RAMOUNT);
		     		int iindex3 = cursorone.getColumnIndex("onrman_id");
       	       
		     		onrman_exist = true;
		     		_ocount = cursorone.getInt(iindex1);
		     		_rcount = cursorone.getInt(iindex2);
		     		_omanId = cursorone.getInt(iindex3);    
		     		
		     		int order_total;
		     		int return_total;
		     		
		     		// Stored order 5 and return 1, called with onr_o_amount 3 and onr_r_amount 2,
		     		// give order 8 and return 3.
		     		order_total = _ocount + onr_o_amount;
		     		return_total = _rcount + onr_r_amount;		     
		     		
		     		ContentValues cv2 = new ContentValues();
		     		cv2.put(ONR_MAN_FORM_OAMOUNT, order_total);
		     		cv2.put(ONR_MAN_FORM_RAMOUNT, return_total);
		     		String [] whereArgs = {String.valueOf(_omanId)};
		     		db.update(TABLE_NAME_ONR_MAN, cv2, "onrman_id" + " =? ", whereArgs);
                    
            }
        }
		finally 
		{
           cursorone.close();
        }
	    
	    if(onrman_exist == false){
	    	ContentValues cv3 = new ContentValues();
    
    
    		// ONR_FORM_INVOICE is the same "onr_invoice" column name the line table uses. Final
    		// price and GST are not set here and stay NULL until set_final_pricegst.
    		cv3.put(ONR_FORM_INVOICE, onr_invoice);
    		cv3.put(ONR_MAN_FORM_PRODUCT_CODE, pCode);
    		cv3.put(ONR_MAN_FORM_RAMOUNT, onr_r_amount);
    		cv3.put(ONR_MAN_FORM_OAMOUNT, onr_o_amount);
    		fid = db.insert(TABLE_NAME_ONR_MAN, null, cv3);
    	}else{
    		fid = 1;
    	}
	    
	    
	    return fid;
	}
	
	/**
	 * Returns all DRIVER rows whose code equals login; an unknown login gives an empty list, not
	 * null.
	 */
	public ArrayList<DriverInfo> get_driver_by_login(String login)
	{
		
		int index1;
		int index2;
		int index3;
		int index4;
		int index5;
		int index6;
		int index7;
		int index8;
		int index9;
		
		 
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"driver_id","driver_prefix_count","driver_code","driver_name","driver_phone","driver_branch","driver_lorryno"
	    						, "driver_passcode","driver_login_prefix"};
	    ArrayList<DriverInfo> driver_list = new ArrayList<DriverInfo>();
	    String table_name = "DRIVER";
	    Cursor cursor =db.query(table_name,colums, DRIVER_FORM_CODE + " = ?", new String[] {login}, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex("driver_id");
        	   index2 = cursor.getColumnIndex("driver_code");
        	   index3 = cursor.getColumnIndex("driver_name");
        	   index4 = cursor.getColumnIndex("driver_phone");
        	   index5 = cursor.getColumnIndex("driver_branch");
        	   index6 = cursor.getColumnIndex("driver_lorryno");
        	   index7 = cursor.getColumnIndex("driver_passcode");
        	   index8 = cursor.getColumnIndex("driver_login_prefix");
        	   index9 = cursor.getColumnIndex("driver_prefix_count");
        	   
        	   
	       		  // DriverInfo order: id, code, name, branch read as an int, passcode, lorry
	       		  // number, phone, login prefix, prefix count.
	       		  driver_list.add(new DriverInfo(cursor.getInt(index1),
	       				  								cursor.getString(index2),
	       				  								cursor.getString(index3),
	       				  								cursor.getInt(index5),
	       				  								cursor.getString(index7),
	       				  								cursor.getString(index6),
	       				  								cursor.getString(index4),
	       				  								cursor.getString(index8),
	       				  								cursor.getInt(index9)
	       				  								));
          		 }
        }
		finally 
		{
           cursor.close();
        }
		return driver_list;
	}
	
	/**
	 * Returns the date of the last row read with this invoice, or "" when none exists.
	 */
	public String get_onr_date_by_invoice(String invoice)
	{
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    int index1;
	    String [] colums = {"onr_invoice",ONR_FORM_DATE};
	    String table_name = TABLE_NAME_ONR;
	    Cursor cursor =db.query(table_name,colums,  ONR_FORM_INVOICE + " = ?", new String[] {invoice}, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(ONR_FORM_DATE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = tmp_str;
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Returns null when no company matches, and the last row read when several do. company_id was
	 * declared with no type, so SQLite keeps each value as it was inserted; insert_company writes
	 * it as text, and the quoted form below, '3' for cid 3, matches that text.
	 */
	public CompanyInfo get_companyInfo_by_cId(int cid)
	{
		int index2;
		int index3;
		int index4;
		int index5;
		int index6;
		int index7;
		int index8;
		int index9;
		int index10;
		int index11;
		int index12;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"company_id","company_name","company_gstpct","company_gstnum","company_address",
	    		"company_email","company_fax","company_image_type","company_phone"
	    		,"company_regno","company_tc1","company_tc2"};
	    CompanyInfo company = null;
	    String table_name = TABLE_NAME_COMPANY;
	    Cursor cursor =db.query(table_name,colums, "company_id" + " = '"+ cid +"'", null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
	     		int 	index1 = cursor.getColumnIndex("company_id");
	     		index2 = cursor.getColumnIndex("company_name");
	     		index3 = cursor.getColumnIndex("company_gstpct");
	     		index4 = cursor.getColumnIndex("company_gstnum");
	     		index5 = cursor.getColumnIndex("company_address");
	     		index6 = cursor.getColumnIndex("company_email");
	     		index7 = cursor.getColumnIndex("company_fax");
	     		index8 = cursor.getColumnIndex("company_image_type");
	     		index9 = cursor.getColumnIndex("company_phone");
	     		index10 = cursor.getColumnIndex("company_regno");
	     		index11 = cursor.getColumnIndex("company_tc1");
	     		index12= cursor.getColumnIndex("company_tc2");
	     	  // CompanyInfo order: GST percent, reg no, name, address, GST number, fax, email,
	     	  // image type, phone, tc1, tc2.
	     	  company =(new CompanyInfo(cursor.getDouble(index3),
	     			 									cursor.getString(index10),
	     			 									cursor.getString(index2),
	     			 									cursor.getString(index5),
	     			 									cursor.getString(index4),
	     			 									cursor.getString(index7),
	     			 									cursor.getString(index6),
	     			 									cursor.getString(index8),
	     			 									cursor.getString(index9),
	     			 									cursor.getString(index11),
	     			 									cursor.getString(index12)
	     			 									));
	     		 }
	    } finally {
	    	cursor.close();
	    }
	    return company;
	}
	
	/**
	 * Looks up one product as this customer would see it. "Others" uses the catalog price; any
	 * other customer uses its INSTORE price and unit. Returns null when nothing matches.
	 */
	public ProductInfo get_product_by_customer_productId(String customer , int pid)
	{
		int index1;
		int index2;
		int index4;
		
		int xindex0;
		int xindex1;
		int xindex2;
		int xindex4;
		int xindex6;
		int xindex7;
		int xindex8;
		
		int i_index1;
		int i_index2;
		int i_index4;
		int i_index8;
		
		ProductInfo validproduct = null;
		
	     SQLiteDatabase db = helper.getWritableDatabase();
		if(customer.equals("Others"))
		{
		    String [] columsx = {"product_id","product_code","product_name","product_uom","product_sprice","product_gst",PRODUCT_FORM_IMAGE_TYPE};
		    String table_namex = "PRODUCT";
		    // pid is quoted as text, for example '12', and the INTEGER affinity of product_id
		    // makes it compare as the number 12.
		    Cursor cursorx = db.query(table_namex,columsx, "product_id" + " = '"+ pid +"'", null, null, null, null);
		    try
	        {
	           while (cursorx.moveToNext())
	            {
		     	   xindex0 = cursorx.getColumnIndex("product_id");
				   xindex1 = cursorx.getColumnIndex("product_code");
		           xindex2 = cursorx.getColumnIndex("product_name");
		           xindex4 = cursorx.getColumnIndex(PRODUCT_FORM_IMAGE_TYPE);
		           xindex6 = cursorx.getColumnIndex("product_sprice");
		           xindex7 = cursorx.getColumnIndex("product_uom");
		           xindex8 = cursorx.getColumnIndex("product_gst");
			       // The constructor gets id, code, name, image type, price, GST, unit and a fixed
			       // label string, in that order.
			       validproduct = (new ProductInfo(cursorx.getInt(xindex0),
			    		   							   cursorx.getString(xindex1),
					       							   cursorx.getString(xindex2),
					       							   cursorx.getString(xindex4),
					       							   cursorx.getDouble(xindex6),
					       							   cursorx.getInt(xindex8),
					       							   cursorx.getString(xindex7),
					       							   "Orders"
					       							   ));
	              }
	        }
			finally 
			{
	           cursorx.close();
	        }
		}else{
		     String [] colums = {"product_code","product_custom_sprice","product_custom_uom","product_custom_remark"};
		     String table_name = "INSTORE";
		     // INSTORE keeps the product id as text in its product_code column, so pid 12 is
		     // matched as "12".
		     Cursor cursor = db.query(table_name,colums, "customer_code" + " = ? AND " + INSTORE_FORM_CODE + " = ?", new String[] {customer, String.valueOf(pid)}, null, null, null);
		     try
		        {
		       
		           // An if rather than a while: only the first INSTORE row for this customer and
		           // product is used.
		           if (cursor.moveToNext())
		            {
	        		   index1 = cursor.getColumnIndex(INSTORE_FORM_CODE);
		        	   index2 = cursor.getColumnIndex(INSTORE_FORM_SPRICE);
		        	   index4 = cursor.getColumnIndex(INSTORE_FORM_SUOM);
		        	   
		        	   String [] colums_inner = {"product_id","product_code",PRODUCT_FORM_PRODUCT_NAME,PRODUCT_FORM_GST,PRODUCT_FORM_IMAGE_TYPE};
		        	   String table_name_inner = "PRODUCT";
		        	   // The INSTORE product_code is read as an int and looked up as a PRODUCT
		        	   // product_id. If no product has that id, validproduct stays null.
		        	   Cursor cursor_inner = db.query(table_name_inner,colums_inner, "product_id" + " = '"+ cursor.getInt(index1) +"'", null, null, null, null);
		        	   try
		        	   {
		        	            while (cursor_inner.moveToNext())
		        	            {
		        		        	   i_index1 = cursor_inner.getColumnIndex("product_code");
		        		        	   i_index2 = cursor_inner.getColumnIndex("product_name");
		        		        	   i_index8 = cursor_inner.getColumnIndex("product_gst");
		        		        	   i_index4 = cursor_inner.getColumnIndex(PRODUCT_FORM_IMAGE_TYPE);
		        		        	   
		        		        	   // Price and unit come from INSTORE; code, name, GST and
		        		        	   // image type come from PRODUCT. The custom unit is passed
		        		        	   // for both of the last two arguments.
		        		        	   validproduct = (new ProductInfo(cursor.getInt(index1),
		        		        			   							   cursor_inner.getString(i_index1),
		        		        			   							   cursor_inner.getString(i_index2),
		        		        			   							   cursor_inner.getString(i_index4),
		        		        			   							   cursor.getDouble(index2),
		        		        			   							   cursor_inner.getInt(i_index8),
		        		        			   							   cursor.getString(index4),
		        		        			   							   cursor.getString(index4)
		        		        			   							   ));
		        			        	            }
		        			        } finally {
		        			        	cursor_inner.close();
		        			        }
		          		 }
		        }
				finally 
				{
		           cursor.close();
		        }
		}
	   return validproduct;
	}

	/**
	 * Returns every customer code in whatever order SQLite yields, with no filter; the other eight
	 * columns are fetched but not read.
	 */
	public ArrayList<String> get_all_customer()
	{
		int customer_code_index;

	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"customer_id",CUSTOMER_FORM_CODE,"customer_name","customer_address","customer_phone",
	    		"customer_pic_name","customer_pic_phone","customer_branch","customer_payterm"};
	    ArrayList<String> customer_codes = new ArrayList<String>();
	    String table_name = TABLE_NAME_CUSTOMER;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
	     		   customer_code_index = cursor.getColumnIndex(CUSTOMER_FORM_CODE);
	    	  	   customer_codes.add(cursor.getString(customer_code_index));
              
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return customer_codes;
	}

	/**
	 * Builds the customer only when its branch row and its pay-term row both exist; otherwise it
	 * returns null. The branch area and pay-term name replace the stored ids, the route slot holds
	 * the string "NULL", and the driver list is empty.
	 */
	public CustomerInfo get_customer_by_customerCode(String customer)
	{
		int customer_id_index;
		int customer_code_index;
		int customer_name_index;
		int customer_address_index;
		int customer_phone_index;
		int pic_name_index;
		int pic_phone_index;
		int branch_index;
		int payterm_index;
		int branch_area_index;
		int payterm_name_index;

	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {"customer_id",CUSTOMER_FORM_CODE,"customer_name","customer_address","customer_phone",
	    		"customer_pic_name","customer_pic_phone","customer_branch","customer_payterm"};

	    CustomerInfo customer_info = null;

	    String table_name = TABLE_NAME_CUSTOMER;

	    Cursor cursor =db.query(table_name,colums, CUSTOMER_FORM_CODE + " = ?" , new String[] {customer}, null, null, null);
	       try
	        {
	           while (cursor.moveToNext())
	            {
		        	   customer_id_index = cursor.getColumnIndex("customer_id");
		        	   customer_code_index = cursor.getColumnIndex(CUSTOMER_FORM_CODE);
		        	   customer_name_index = cursor.getColumnIndex("customer_name");
		        	   customer_address_index = cursor.getColumnIndex("customer_address");
		        	   customer_phone_index = cursor.getColumnIndex("customer_phone");
		        	   pic_name_index = cursor.getColumnIndex("customer_pic_name");
		        	   pic_phone_index = cursor.getColumnIndex("customer_pic_phone");
		        	   branch_index = cursor.getColumnIndex("customer_branch");
		        	   payterm_index = cursor.getColumnIndex("customer_payterm");

		        	   String [] colums_inner4 = {"branch_id","branch_code","branch_area"};
		        	   String table_name_inner4 = TABLE_NAME_BRANCH;
		        	   // customer_branch is stored as text in a VARCHAR(1) column; getInt turns
		        	   // "3" into 3, which is then quoted as '3' against branch_id.
		        	   Cursor cursor_inner4 = db.query(table_name_inner4,colums_inner4, "branch_id" + " = '"+ cursor.getInt(branch_index) +"'", null, null, null, null);
		        	   while (cursor_inner4.moveToNext())
	        	         {
			        	   branch_area_index = cursor_inner4.getColumnIndex("branch_area");

			        	   String [] colums_inner5 = {"payterm_id","payterm_code","payterm_name"};
			        	   String table_name_inner5 = TABLE_NAME_PAYT;
			        	   // The pay-term id is read and quoted the same way as the branch id; a
			        	   // customer whose pay term has no PAYTERM row is skipped.
			        	   Cursor cursor_inner5 = db.query(table_name_inner5,colums_inner5, "payterm_id" + " = '"+ cursor.getInt(payterm_index) +"'", null, null, null, null);
			        	   while (cursor_inner5.moveToNext())
		        	      {
			        		   payterm_name_index = cursor_inner5.getColumnIndex("payterm_name");

	        		    ArrayList<String> Driverlist = new ArrayList<String>();
			        	   customer_info = (new CustomerInfo(cursor.getInt(customer_id_index),
		        			   								cursor.getString(customer_code_index),
		        			   								cursor.getString(customer_name_index),
		        			   								cursor.getString(customer_address_index),
		        			   								cursor_inner5.getString(payterm_name_index),
		        			   								cursor_inner4.getString(branch_area_index),
		        			   								cursor.getString(pic_name_index),
		        			   								cursor.getString(pic_phone_index),
		        			   								cursor.getString(customer_phone_index),
		        			   								"NULL",
		        			   								Driverlist
		        			   							));
		        	      }
			        	   cursor_inner5.close();
			        	   
	        	         }
		        	   cursor_inner4.close();
		        	   

	       }
	        } finally {
	           cursor.close();
	        }
	    return customer_info;
	}
	
	
	/**
	 * Lists every product available to a customer, sorted by product code. "Others" gets the whole
	 * catalog at catalog prices; any other customer gets only its INSTORE rows, each joined to
	 * PRODUCT by id. An INSTORE row whose id has no product row is left out.
	 */
	public ArrayList<ProductInfo> get_product_by_customer(String customer)
	{
		int index1;
		int index2;
		int index3;
		
		int index0x;
		int index1x;
		int index2x;
		int index6x;
		int index7x;
		
		int i_index1;
		int i_index2;
		int i_index3;
		int i_index4;
		ArrayList<ProductInfo> validproduct = new ArrayList<ProductInfo>();
		
	     SQLiteDatabase db = helper.getWritableDatabase();
		
		if(customer.equals("Others"))
		{
		    String [] columsx = {"product_id","product_code","product_name","product_uom","product_sprice","product_gst",PRODUCT_FORM_IMAGE_TYPE};
		    String table_namex = "PRODUCT";
		    // No selection: every PRODUCT row is returned.
		    Cursor cursorx = db.query(table_namex,columsx, null, null, null, null, null);
		    try
	        {
	           while (cursorx.moveToNext())
	            {
	        	   final int 	index4x = cursorx.getColumnIndex(PRODUCT_FORM_IMAGE_TYPE);
		     	   index0x = cursorx.getColumnIndex("product_id");
				   index1x = cursorx.getColumnIndex("product_code");
		           index2x = cursorx.getColumnIndex("product_name");
		           index6x = cursorx.getColumnIndex("product_sprice");
		           index7x = cursorx.getColumnIndex("product_uom");
		           int index8x = cursorx.getColumnIndex("product_gst");
		           
		           
			       // The last argument is the fixed label "Others" for every catalog entry.
			       validproduct.add(new ProductInfo(cursorx.getInt(index0x),
			    		   							   cursorx.getString(index1x),
					       							   cursorx.getString(index2x),
					       							   cursorx.getString(index4x),
					       							   cursorx.getDouble(index6x),
					       							   cursorx.getInt(index8x),
					       							   cursorx.getString(index7x),
					       							   "Others"
					       							   ));
	              }
	        }
			finally 
			{
	           cursorx.close();
	        }
		} else {
			
		    String [] colums = {"product_code","product_custom_sprice","product_custom_uom","product_custom_remark"};
		    String table_name = "INSTORE";
		    // All price rows for this customer; an unknown customer gives an empty list.
		    Cursor cursor =db.query(table_name,colums, "customer_code" + " = ?", new String[] {customer}, null, null, null);
		       try
		        {
		           
		           while (cursor.moveToNext())
		            {
		        	   index1 = cursor.getColumnIndex(INSTORE_FORM_CODE);
		        	   index2 = cursor.getColumnIndex(INSTORE_FORM_SPRICE);
		        	   index3 = cursor.getColumnIndex(INSTORE_FORM_SUOM);
		        	   
		        	   String [] colums_inner = {"product_id","product_code",PRODUCT_FORM_PRODUCT_NAME,PRODUCT_FORM_GST,PRODUCT_FORM_IMAGE_TYPE};
		        	   String table_name_inner = "PRODUCT";
		        	   Cursor cursor_inner = db.query(table_name_inner,colums_inner, "product_id" + " = '"+ cursor.getInt(index1) +"'", null, null, null, null);
		        	   try
		        	   {
				        	   while (cursor_inner.moveToNext())
			        	      {
				        			
				        		     i_index1 = cursor_inner.getColumnIndex("product_code");
					        	   i_index2 = cursor_inner.getColumnIndex("product_name");
					        	   i_index3 = cursor_inner.getColumnIndex("product_gst");
					        	   i_index4 = cursor_inner.getColumnIndex(PRODUCT_FORM_IMAGE_TYPE);
					        	   
					        	   // Same field mix as the single-product lookup: price and unit
					        	   // from INSTORE, the rest from PRODUCT, and the custom unit
					        	   // passed twice.
					        	   validproduct.add(new ProductInfo(cursor.getInt(index1),
	        		        			   								cursor_inner.getString(i_index1),
	        		        			   								cursor_inner.getString(i_index2),
	        		        			   								cursor_inner.getString(i_index4),
	        		        			   								cursor.getDouble(index2),
	        		        			   								cursor_inner.getInt(i_index3),
	        		        			   								cursor.getString(index3),
	        		        			   								cursor.getString(index3)
	        		        			   								));
				        	            	 
			        	      }
		        	   }finally{
				        			cursor_inner.close();
	        			}
	          		 }
		        }
		        	   
			finally 
			{
		           cursor.close();
		        	   }
		      }
		// String.compareTo orders codes by character, case-sensitive, so "P10" sorts before "P9"
		// and "Z1" before "a1".
		Collections.sort(validproduct, new ProductCodeComparator());
		    return validproduct;
	}
	
	/**
	 * An inner class, so it can only be created through an adapter instance, as at the sort above.
	 * A product with a null code makes compare throw NullPointerException.
	 */
	public class ProductCodeComparator implements Comparator<ProductInfo> {
	    @Override
	    public int compare(ProductInfo left, ProductInfo right) {
	         return left.getproductCode().compareTo(right.getproductCode());
	    }
	}
	

	
	
	/**
	 * Orders customers by code with String.compareTo; get_customer_by_route applies it before
	 * CustomerCodeComparator.
	 */
	public class PreCustomerCodeComparator implements Comparator<CustomerInfo> {
	    @Override
	    public int compare(CustomerInfo left, CustomerInfo right) {
	         return left.getcustomerCode().compareTo(right.getcustomerCode());
	    }
	}
	// Moves the "Others" entry to the end; all other entries compare as equal.
	public class CustomerCodeComparator implements Comparator<CustomerInfo> {
	    @Override
	    public int compare(CustomerInfo left, CustomerInfo right) {
	    	 if(left.getcustomerCode().equals("Others")){
	       		 if(right.getcustomerCode().equals("Others")){return 0;}else{return 1;}
	       	 }else{
	       		 if(right.getcustomerCode().equals("Others")){return -1;}else{return right.getcustomerCode().compareTo(right.getcustomerCode());}
	       	 }
	    }
	}
	/**
	 * Lists the customers on a driver's routes for a given day, each with its branch area,
	 * pay-term name, first route code and the driver codes on that route. day 0 means any day;
	 * driver_id below 1 means every driver; type 1 adds an "Others" placeholder. The data passes
	 * through RTDRIVER, ROUTE, RTCUSTOMER, RTDRIVER again, CUSTOMER, BRANCH and PAYTERM in nested
	 * cursors, each closed in its own finally block.
	 */
	public ArrayList<CustomerInfo> get_customer_by_route(int day , int driver_id , int type)
	{
		int rtdriver_route_index;
		
		int rtcustomer_code_index;
		
		int customer_id_index;
		int customer_code_index;
		int customer_name_index;
		int customer_address_index;
		int customer_phone_index;
		int pic_name_index;
		int pic_phone_index;
		int branch_index;
		int payterm_index;
		int branch_area_index;
		int payterm_name_index;
		
		int route_code_index;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] colums = {RTDRIVER_FORM_ROUTE,RTDRIVER_FORM_DCODE,RTDRIVER_FORM_ID};
	    String table_name = TABLE_NAME_RTDRIVER;
	    ArrayList<CustomerInfo> customer_list = new ArrayList<CustomerInfo>();
	    // Tracks the codes already added. A route linked to several drivers, or a customer on
	    // several routes, is reached more than once, and only the first visit adds the customer.
	    ArrayList<String> NoRepeatCustomerCode = new ArrayList<String>();
	    
	    
	    if(type == 1){
	    	ArrayList<String> list = new ArrayList<String>();
	    	 // The placeholder has id 0, code "Others", pay term "Cash" and empty text elsewhere.
	    	 // It is not recorded in NoRepeatCustomerCode, and the second sort moves it to the
	    	 // end.
	    	 customer_list.add(new CustomerInfo(0,"Others","non specify","","Cash","","","","","NULL",list));
	   }
	    
	    Cursor cursor;
	    if(driver_id < 1)
	    	cursor =db.query(table_name,colums, null, null, null, null, null);
	    else
	    	cursor =db.query(table_name,colums, RTDRIVER_FORM_DCODE + " = '"+ driver_id +"'", null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   rtdriver_route_index = cursor.getColumnIndex(RTDRIVER_FORM_ROUTE);
        	   String [] colums_inner = {"route_code","route_day","route_branch","route_id"};
        	   String table_name_inner = TABLE_NAME_ROUTE;
        	   Cursor cursor_inner;
        	   // day 0 skips the weekday test; any other value must equal route_m_to_s, so day 3
        	   // adds route_m_to_s = '3'.
        	   if(day == 0){
        		   cursor_inner = db.query(table_name_inner,colums_inner,ROUTE_FORM_CODE + " = '"+ cursor.getString(rtdriver_route_index) +"'", null, null, null, null);
        	   }else{
        		   cursor_inner = db.query(table_name_inner,colums_inner,ROUTE_FORM_CODE + " = '"+ cursor.getString(rtdriver_route_index) +"' AND " + ROUTE_FORM_M_TO_S + " = '"+ day +"'", null, null, null, null);
        	   }
        	   try
        	   {
        	
	        	        while (cursor_inner.moveToNext())
	        	         {
	        	        	   route_code_index = cursor_inner.getColumnIndex("route_code");
		        	           
			        	   String [] colums_inner2 = {RTCUSTOMER_FORM_ROUTE,RTCUSTOMER_FORM_CODE,RTCUSTOMER_FORM_ID};
			        	   String table_name_inner2 = TABLE_NAME_RTCUSTOMER;
			        	   // Every customer link for this route code.
			        	   Cursor cursor_inner2 = db.query(table_name_inner2,colums_inner2, RTCUSTOMER_FORM_ROUTE + " = '"+ cursor_inner.getString(route_code_index) +"'", null, null, null, null);
			        	   
			        	   // One list per route, cleared and refilled for each customer. The query
			        	   // that fills it depends only on the route, so it ends up with the same
			        	   // driver codes every time.
			        	   ArrayList<String> Driverlist = new ArrayList<String>();
			        	   try
					       {
					             while (cursor_inner2.moveToNext())
					             {
					            	 	rtcustomer_code_index = cursor_inner2.getColumnIndex(RTCUSTOMER_FORM_CODE);
					            	 	String [] colums_inner3x = {RTDRIVER_FORM_DCODE};
							        	String table_name_inner3x = TABLE_NAME_RTDRIVER;			        	   
							        	Cursor cursor_inner3x = db.query(table_name_inner3x,colums_inner3x, RTDRIVER_FORM_ROUTE + " = '"+ cursor_inner.getString(route_code_index) +"'", null, null, null, null);
							        	Driverlist.clear();
							        	
			        	 				try
						        	   { 
										   while (cursor_inner3x.moveToNext())
										   {
											   int rtdriver_code_index = cursor_inner3x.getColumnIndex(RTDRIVER_FORM_DCODE);
											   Driverlist.add(cursor_inner3x.getString(rtdriver_code_index));
										   }
										} finally {
										     cursor_inner3x.close();
										   }
										String [] colums_inner3 = {"customer_id","customer_name",CUSTOMER_FORM_CODE,"customer_address","customer_phone",
						    			    		"customer_pic_name","customer_pic_phone","customer_branch","customer_payterm"};
										String table_name_inner3 = TABLE_NAME_CUSTOMER;
										// rtcustomer_code is read as an int and used as the
										// customer_id, so route links point at customers by id,
										// not by code.
										Cursor cursor_inner3 = db.query(table_name_inner3,colums_inner3, "customer_id" + " = '"+ cursor_inner2.getInt(rtcustomer_code_index) +"'", null, null, null, null);
				        	   
										try
				        	   {

												   while (cursor_inner3.moveToNext()) 
												   {
													   customer_id_index = cursor_inner3.getColumnIndex("customer_id");
													   customer_code_index = cursor_inner3.getColumnIndex(CUSTOMER_FORM_CODE);
													   customer_name_index = cursor_inner3.getColumnIndex("customer_name");
													   customer_address_index = cursor_inner3.getColumnIndex("customer_address");
														   customer_phone_index = cursor_inner3.getColumnIndex("customer_phone");
														   pic_name_index = cursor_inner3.getColumnIndex("customer_pic_name");
														   pic_phone_index = cursor_inner3.getColumnIndex("customer_pic_phone");
														   branch_index = cursor_inner3.getColumnIndex("customer_branch");
														   payterm_index = cursor_inner3.getColumnIndex("customer_payterm");

														   
														   String [] colums_inner4 = {"branch_id","branch_code","branch_area"};
														   String table_name_inner4 = TABLE_NAME_BRANCH;
														   // A customer whose branch has no BRANCH row yields
														   // nothing and is dropped from the list.
														   Cursor cursor_inner4 = db.query(table_name_inner4,colums_inner4, "branch_id" + " = '"+ cursor_inner3.getInt(branch_index) +"'", null, null, null, null);
														   try
										        	   {
												   				while (cursor_inner4.moveToNext())
												   				{
													        	   branch_area_index = cursor_inner4.getColumnIndex("branch_area");
													        	   
													        	   String [] colums_inner5 = {"payterm_id","payterm_code","payterm_name"};
													        	   String table_name_inner5 = TABLE_NAME_PAYT;
													        	   // Likewise a customer whose pay term has no PAYTERM
													        	   // row is dropped.
													        	   Cursor cursor_inner5 = db.query(table_name_inner5,colums_inner5, "payterm_id" + " = '"+ cursor_inner3.getInt(payterm_index) +"'", null, null, null, null);
													        	   try
													        	   {
												   				while (cursor_inner5.moveToNext())
												   				{
												   					payterm_name_index = cursor_inner5.getColumnIndex("payterm_name");
													        	   
													        	   // Only the first time a code is seen is it added, so
													        	   // a customer on several routes keeps the route code
													        	   // and driver list of the first route reached.
													        	   if(!NoRepeatCustomerCode.contains(cursor_inner3.getString(customer_code_index))){
														        	   customer_list.add(new CustomerInfo(cursor_inner3.getInt(customer_id_index),
												   								cursor_inner3.getString(customer_code_index),
												   								cursor_inner3.getString(customer_name_index),
												   								cursor_inner3.getString(customer_address_index),
												   								cursor_inner5.getString(payterm_name_index),
												   								cursor_inner4.getString(branch_area_index),
												   								cursor_inner3.getString(pic_name_index),
												   								cursor_inner3.getString(pic_phone_index),
												   								cursor_inner3.getString(customer_phone_index),
												   								cursor_inner.getString(route_code_index),
												   								Driverlist
										    							));
														        	   NoRepeatCustomerCode.add(cursor_inner3.getString(customer_code_index));
													        	   }
													        	   
												   				}
													        	   
													        	   } finally {
													        		   cursor_inner5.close();
														        	   }
												   				}
												   				
										        	   } finally {
										        		   cursor_inner4.close();
											        	   }
												   }
										   
									   } finally {
								        	cursor_inner3.close();
								        	   }
				            }
				        	  
					       } finally {
					                cursor_inner2.close();
					         }
			           
	        	         }
					} finally {
						cursor_inner.close();
					}
          		 }
        } finally {
                cursor.close();
         }
	    // Two passes are needed: the first orders by code. Collections.sort is a stable sort, so
	    // the second pass, which only places "Others" last, keeps that order among the rest. For
	    // example, C1, Others, Z1 after the first pass becomes C1, Z1, Others.
	    Collections.sort(customer_list, new PreCustomerCodeComparator());
	    Collections.sort(customer_list, new CustomerCodeComparator());
	    return customer_list;
	}


	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example when uom_id is
	 * already taken, since it is the INTEGER PRIMARY KEY.
	 */
	public long insert_uom(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(UOM_ID, id);
	    cv.put(UOM_CODE, code);
	    cv.put(UOM_NAME, name);
	    cv.put(UOM_VERSION, version);
	    
	    long fid = db.insert(TABLE_NAME_UOM, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Matched by code; the id, name and version of that row are all rewritten. An unknown code
	 * changes nothing and adds no row.
	 */
	public void update_uom(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	
	    cv.put(UOM_ID, id);
	    cv.put(UOM_CODE, code);
	    cv.put(UOM_NAME, name);
	    cv.put(UOM_VERSION, version);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_UOM, cv, "uom_code" + " =? ", whereArgs);
	}
	
	/**
	 * Joins every code with a trailing comma, for example "KG,PCS,"; an empty table gives "". No
	 * ORDER BY is given, so the order is whatever SQLite returns.
	 */
	public String get_uom_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"uom_code"};
	    String table_name = TABLE_NAME_UOM;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(UOM_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}

	
	/**
	 * Same joining as the code list. A NULL version is appended as "null" by Java string
	 * concatenation.
	 */
	public String get_uom_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {UOM_VERSION};
	    String table_name = TABLE_NAME_UOM;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(UOM_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Returns the new row id, or -1 if the insert fails, for instance on a pcat_id that already
	 * exists.
	 */
	public long insert_pcat(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(PCAT_ID, id);
	    cv.put(PCAT_CODE, code);
	    cv.put(PCAT_NAME, name);
	    cv.put(PCAT_VERSION, version);
	    
	    long fid = db.insert(TABLE_NAME_PCAT, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Rewrites the category with this code; no row is added when the code is absent.
	 */
	public void update_pcat(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	
	    cv.put(PCAT_ID, id);
	    cv.put(PCAT_CODE, code);
	    cv.put(PCAT_NAME, name);
	    cv.put(PCAT_VERSION, version);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_PCAT, cv, "pcat_code" + " =? ", whereArgs);
	}
	
	/**
	 * Comma-joined category codes with a trailing comma; "" when the table is empty.
	 */
	public String get_pcat_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"pcat_code"};
	    String table_name = TABLE_NAME_PCAT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PCAT_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined category versions in query order; a NULL shows as "null".
	 */
	public String get_pcat_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {PCAT_VERSION};
	    String table_name = TABLE_NAME_PCAT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PCAT_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails. get_customer_by_customerCode and
	 * get_customer_by_route look pay terms up by payterm_id to get the name shown for a customer.
	 */
	public long insert_payterm(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(PAYT_ID, id);
	    cv.put(PAYT_CODE, code);
	    cv.put(PAYT_NAME, name);
	    cv.put(PAYT_VERSION, version);
	    
	    long fid = db.insert(TABLE_NAME_PAYT, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Rewrites the pay term with this code, id included; an unknown code updates nothing.
	 */
	public void update_payterm(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	
	    cv.put(PAYT_ID, id);
	    cv.put(PAYT_CODE, code);
	    cv.put(PAYT_NAME, name);
	    cv.put(PAYT_VERSION, version);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_PAYT, cv, "payterm_code" + " =? ", whereArgs);
	}
	
	/**
	 * Comma-joined pay-term codes with a trailing comma.
	 */
	public String get_payterm_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"payterm_code"};
	    String table_name = TABLE_NAME_PAYT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PAYT_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined pay-term versions with a trailing comma.
	 */
	public String get_payterm_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {PAYT_VERSION};
	    String table_name = TABLE_NAME_PAYT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PAYT_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * name is stored as branch_area, the value the customer lookups show in place of the branch
	 * id.
	 */
	public long insert_branch(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(BRANCH_ID, id);
	    cv.put(BRANCH_CODE, code);
	    cv.put(BRANCH_AREA, name);
	    cv.put(BRANCH_VERSION, version);
	    
	    long fid = db.insert(TABLE_NAME_BRANCH, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Rewrites the branch with this code; an unknown code updates nothing.
	 */
	public void update_branch(int id , String code,String name , String version) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	
	    cv.put(BRANCH_ID, id);
	    cv.put(BRANCH_CODE, code);
	    cv.put(BRANCH_AREA, name);
	    cv.put(BRANCH_VERSION, version);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_BRANCH, cv, "branch_code" + " =? ", whereArgs);
	}
	/**
	 * Comma-joined branch codes with a trailing comma.
	 */
	public String get_branch_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"branch_code"};
	    String table_name = TABLE_NAME_BRANCH;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(BRANCH_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined branch versions with a trailing comma.
	 */
	public String get_branch_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {BRANCH_VERSION};
	    String table_name = TABLE_NAME_BRANCH;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(BRANCH_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * cid is written as text into the untyped company_id column, which is the form
	 * get_companyInfo_by_cId and update_company match against. gstpct goes into an INTEGER column,
	 * so 6.0 is stored as 6 while 6.5 stays a real number.
	 */
	public long insert_company(String cid , String name,String version ,String regno , String address ,
							   String phone , String fax,String email,String gstnum, double gstpct,
							   String imagetype,String tc1,String tc2 ) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(company_id, cid);
	    cv.put(company_name, name);
	    cv.put(company_version, version);
	    cv.put(company_regno, regno);
	    cv.put(company_address, address);
	    cv.put(company_phone, phone);
	    cv.put(company_fax, fax);
	    cv.put(company_email, email);
	    cv.put(company_gstnum, gstnum);
	    cv.put(company_gstpct, gstpct);
	    cv.put(company_image_type, imagetype);
	    cv.put(company_tc1, tc1);
	    cv.put(company_tc2, tc2);
	    
	    long fid = db.insert(TABLE_NAME_COMPANY, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Matches the row by cid text and rewrites all thirteen columns; an unknown cid changes
	 * nothing.
	 */
	public void update_company(String cid , String name,String version ,String regno , String address ,
			   String phone , String fax,String email,String gstnum, double gstpct,
			   String imagetype,String tc1,String tc2) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(company_id, cid);
	    cv.put(company_name, name);
	    cv.put(company_version, version);
	    cv.put(company_regno, regno);
	    cv.put(company_address, address);
	    cv.put(company_phone, phone);
	    cv.put(company_fax, fax);
	    cv.put(company_email, email);
	    cv.put(company_gstnum, gstnum);
	    cv.put(company_gstpct, gstpct);
	    cv.put(company_image_type, imagetype);
	    cv.put(company_tc1, tc1);
	    cv.put(company_tc2, tc2);
	    
	    String [] whereArgs = {cid};
	     db.update(TABLE_NAME_COMPANY, cv, "company_id" + " =? ", whereArgs);
	}
	
	
	/**
	 * Comma-joined company ids with a trailing comma.
	 */
	public String get_company_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"company_id"};
	    String table_name = TABLE_NAME_COMPANY;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex("company_id");
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * PRODUCT_FORM_VERSION is the plain string "version", the same column name company_version
	 * gives the COMPANY table.
	 */
	public String get_company_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {PRODUCT_FORM_VERSION};
	    String table_name = TABLE_NAME_COMPANY;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PRODUCT_FORM_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	
	
	/**
	 * sprice arrives as a string, but product_sprice is DECIMAL, a NUMERIC affinity, so "12.50" is
	 * stored as the number 12.5. GST is kept as text and later read with getInt.
	 */
	public long insert_product(int id , String code,String name , String version , String sprice , String cat , String uom, String gst,String imagetype) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(PRODUCT_FORM_ID, id);
	    cv.put(PRODUCT_FORM_PRODUCT_CODE, code);
	    cv.put(PRODUCT_FORM_PRODUCT_NAME, name);
	    cv.put(PRODUCT_FORM_VERSION, version);
	    cv.put(PRODUCT_FORM_SPRICE, sprice);
	    cv.put(PRODUCT_FORM_PCAT, cat);
	    cv.put(PRODUCT_FORM_PUOM, uom);
	    cv.put(PRODUCT_FORM_GST, gst);
	    cv.put(PRODUCT_FORM_IMAGE_TYPE,  imagetype);
	    
	    long fid = db.insert(TABLE_NAME_PRODUCT, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Matched by product code; all nine columns, the id included, are rewritten.
	 */
	public void update_product(int id , String code,String name , String version , String sprice , String cat , String uom, String gst,String imagetype) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(PRODUCT_FORM_ID, id);
	    cv.put(PRODUCT_FORM_PRODUCT_CODE, code);
	    cv.put(PRODUCT_FORM_PRODUCT_NAME, name);
	    cv.put(PRODUCT_FORM_VERSION, version);
	    cv.put(PRODUCT_FORM_SPRICE, sprice);
	    cv.put(PRODUCT_FORM_PCAT, cat);
	    cv.put(PRODUCT_FORM_PUOM, uom);
	    cv.put(PRODUCT_FORM_GST, gst);
	    cv.put(PRODUCT_FORM_IMAGE_TYPE,  imagetype);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_PRODUCT, cv, "product_code" + " =? ", whereArgs);
	}
	
	/**
	 * Comma-joined product codes with a trailing comma; "" when there are no products.
	 */
	public String get_product_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {"product_code"};
	    String table_name = TABLE_NAME_PRODUCT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PRODUCT_FORM_PRODUCT_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined product versions with a trailing comma.
	 */
	public String get_product_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {PRODUCT_FORM_VERSION};
	    String table_name = TABLE_NAME_PRODUCT;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(PRODUCT_FORM_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Removes every DRIVER row and returns what SQLiteDatabase.delete reports for that call.
	 */
	public int remove_all_driver(){
		SQLiteDatabase db = helper.getWritableDatabase();
	    return db.delete(TABLE_NAME_DRIVER, null, null);
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails, for example on a driver_id already
	 * present.
	 */
	public long insert_driver(int id ,String code , String name , String version , String pcode , String lorryno ,
			                  String phone , String branch , String loginprefix ,int prefixcount) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(DRIVER_FORM_ID, id);
	    cv.put(DRIVER_FORM_CODE, code);
	    cv.put(DRIVER_FORM_NAME, name);
	    cv.put(DRIVER_FORM_VERSION, version);
	    cv.put(DRIVER_FORM_PCODE, pcode);
	    cv.put(DRIVER_FORM_LORRYNO, lorryno);
	    cv.put(DRIVER_FORM_PHONE, phone);
	    cv.put(DRIVER_FORM_BRANCH, branch);
	    cv.put(DRIVER_FORM_LOGIN_PREFIX, loginprefix);
	    cv.put(DRIVER_FORM_PREFIX_COUNT, prefixcount);
	    
	    long fid = db.insert(TABLE_NAME_DRIVER, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Matched by driver code; every column, the prefix count included, is overwritten from the
	 * arguments.
	 */
	public void update_driver(int id ,String code , String name , String version , String pcode , String lorryno ,
            String phone , String branch , String loginprefix ,int prefixcount) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(DRIVER_FORM_ID, id);
	    cv.put(DRIVER_FORM_CODE, code);
	    cv.put(DRIVER_FORM_NAME, name);
	    cv.put(DRIVER_FORM_VERSION, version);
	    cv.put(DRIVER_FORM_PCODE, pcode);
	    cv.put(DRIVER_FORM_LORRYNO, lorryno);
	    cv.put(DRIVER_FORM_PHONE, phone);
	    cv.put(DRIVER_FORM_BRANCH, branch);
	    cv.put(DRIVER_FORM_LOGIN_PREFIX, loginprefix);
	    cv.put(DRIVER_FORM_PREFIX_COUNT, prefixcount);
	    
	    String [] whereArgs = {code};
	     db.update(TABLE_NAME_DRIVER, cv, "driver_code" + " =? ", whereArgs);
	}
	
	/**
	 * Comma-joined driver codes with a trailing comma.
	 */
	public String get_driver_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {DRIVER_FORM_CODE};
	    String table_name = TABLE_NAME_DRIVER;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(DRIVER_FORM_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined driver versions with a trailing comma.
	 */
	public String get_driver_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {DRIVER_FORM_VERSION};
	    String table_name = TABLE_NAME_DRIVER;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(DRIVER_FORM_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Writes only id and code with version 0; name, address and the other details arrive later
	 * through update_customer_version.
	 */
	public long insert_customer(int id , String code) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(CUSTOMER_FORM_ID, id);
	    cv.put(CUSTOMER_FORM_CODE, code);
	    cv.put(CUSTOMER_version, 0);
	    
	    long fid = db.insert(TABLE_NAME_CUSTOMER, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Matched by code; fills in the details and the given version. Branch and pay term are stored
	 * as text and read back with getInt by the customer lookups.
	 */
	public void update_customer_version(int id , String code , String name,
										String version,String address,String phone,
										String pic_name,String pic_phone,String branch,String payterm) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    
	    String [] whereArgs = {code};
	    ContentValues cv = new ContentValues();
	    cv.put(CUSTOMER_FORM_NAME, name);
	    cv.put(CUSTOMER_version, version);
	    cv.put(CUSTOMER_FORM_ADDRESS, address);
	    cv.put(CUSTOMER_FORM_PHONE, phone);
	    cv.put(CUSTOMER_FORM_PIC_NAME, pic_name);
	    cv.put(CUSTOMER_FORM_PIC_PHONE, pic_phone);
	    cv.put(CUSTOMER_FORM_BRANCH, branch);
	    cv.put(CUSTOMER_FORM_PAYT, payterm);
	     
	     db.update(TABLE_NAME_CUSTOMER, cv, "customer_code" + " =? ", whereArgs);
	}
	
	/**
	 * An existing code has its INSTORE prices cleared and its version reset to 0, leaving its
	 * details as they were. A new code is added through insert_customer.
	 */
	public void update_customer(int id , String code) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    boolean valid = false;
	    String [] columsx = {"customer_id",CUSTOMER_FORM_CODE};
  	    String table_namex = TABLE_NAME_CUSTOMER;
  	    Cursor cursorx =db.query(table_namex,columsx,  CUSTOMER_FORM_CODE + " = ?", new String[] {code}, null, null, null);
  	    try
         {
            // Any row with this code is enough to switch to the update path.
            while (cursorx.moveToNext())
             {
        		valid = true;
          	 }
         }
	  		finally 
	  		{
	         cursorx.close();
	      }
	    if(valid)
	    {
		    	String [] whereArgs = {code};
		        db.delete(TABLE_NAME_INSTORE, INSTORE_FORM_CUSTOMER_CODE + " =? ", whereArgs);
		        ContentValues cv = new ContentValues();
		        cv.put(CUSTOMER_FORM_ID, id);
		        cv.put(CUSTOMER_FORM_CODE, code);
		        cv.put(CUSTOMER_version, 0);
		        db.update(TABLE_NAME_CUSTOMER, cv, "customer_code" + " =? ", whereArgs);
	    } else {
	    	insert_customer(id , code);
	    }
	}
	
	/**
	 * Comma-joined customer codes with a trailing comma.
	 */
	public String get_customer_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {CUSTOMER_FORM_CODE};
	    String table_name = TABLE_NAME_CUSTOMER;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(CUSTOMER_FORM_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined customer versions with a trailing comma; customers added by insert_customer
	 * show 0.
	 */
	public String get_customer_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {CUSTOMER_version};
	    String table_name = TABLE_NAME_CUSTOMER;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(CUSTOMER_version);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * pcode is the product id as text; the product lookups read this column with getInt and search
	 * PRODUCT by product_id. csprice goes into a DECIMAL column and is stored as a number.
	 */
	public long insert_instore(String iid , String ccode,String pcode , String csprice , String pcuom , String pcrmk) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(INSTORE_FORM_ID, iid);
	    cv.put(INSTORE_FORM_CUSTOMER_CODE, ccode);
	    cv.put(INSTORE_FORM_CODE, pcode);
	    cv.put(INSTORE_FORM_SPRICE, csprice);
	    cv.put(INSTORE_FORM_SUOM, pcuom);
	    cv.put(INSTORE_FORM_REMARK, pcrmk);
	    
	    long fid = db.insert(TABLE_NAME_INSTORE, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Returns the number of PRODUCT rows removed with this code; INSTORE rows referring to that
	 * product are left as they are.
	 */
	public int delete_product_by_code(String pcode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] whereArgs = {pcode};
	    int count;
	    count = db.delete(TABLE_NAME_PRODUCT, "product_code" + " =? ", whereArgs);
	    return count;
	}
	
	/**
	 * Returns how many price rows were removed for this customer.
	 */
	public int delete_instore_by_customer_code(String ccode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] whereArgs = {ccode};
	    int count;
	    count = db.delete(TABLE_NAME_INSTORE, INSTORE_FORM_CUSTOMER_CODE + " =? ", whereArgs);
	    return count;
	}
	
	/**
	 * A new route starts at version 0, with branch, day and weekday left NULL until
	 * update_route_version.
	 */
	public long insert_route(int id , String code) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    cv.put(ROUTE_FORM_ID, id);
	    cv.put(ROUTE_FORM_CODE, code);
	    cv.put(ROUTE_FORM_VERSION, 0);
	    
	    long fid = db.insert(TABLE_NAME_ROUTE, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Removes the route's driver and customer links before rewriting the route. Links for this
	 * route must therefore be inserted after this call, or this call deletes them.
	 */
	public void update_route_version(int id , String code  , String version  , String branch , String day , int mtos) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    String [] whereArgs = {code};
	     db.delete(TABLE_NAME_RTDRIVER, RTDRIVER_FORM_ROUTE + " =? ", whereArgs);
	     db.delete(TABLE_NAME_RTCUSTOMER, RTCUSTOMER_FORM_ROUTE + " =? ", whereArgs);
	    
	    
	    
	    ContentValues cv = new ContentValues();
	    cv.put(ROUTE_FORM_ID, id);
	    cv.put(ROUTE_FORM_CODE, code);
	    cv.put(ROUTE_FORM_BRANCH, branch);
	    cv.put(ROUTE_FORM_DAY, day);
	    cv.put(ROUTE_FORM_M_TO_S, mtos);
	    cv.put(ROUTE_FORM_VERSION, version);
	    
	     // mtos goes into route_m_to_s, the column get_customer_by_route compares with its day
	     // argument.
	     db.update(TABLE_NAME_ROUTE, cv, "route_code" + " =? ", whereArgs);
	}
	
	/**
	 * An existing route has its links cleared and its version reset to 0; a new code goes through
	 * insert_route.
	 */
	public void update_route(int id , String code) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    boolean valid = false;
	    String [] columsx = {ROUTE_FORM_ID,ROUTE_FORM_CODE};
  	    String table_namex = TABLE_NAME_ROUTE;
  	    Cursor cursorx =db.query(table_namex,columsx,  ROUTE_FORM_CODE + " = ?", new String[] {code}, null, null, null);
  	    try
         {
            while (cursorx.moveToNext())
             {
        		valid = true;
          	 }
         }
	  		finally 
	  		{
	         cursorx.close();
	      }
	    if(valid)
	    {
		    	String [] whereArgs = {code};
		        db.delete(TABLE_NAME_RTDRIVER, RTDRIVER_FORM_ROUTE + " =? ", whereArgs); 
		        db.delete(TABLE_NAME_RTCUSTOMER, RTCUSTOMER_FORM_ROUTE + " =? ", whereArgs); 
		        ContentValues cv = new ContentValues();
		        cv.put(ROUTE_FORM_ID, id);
		        cv.put(ROUTE_FORM_CODE, code);
		        cv.put(ROUTE_FORM_VERSION, 0);
		        db.update(TABLE_NAME_ROUTE, cv, "route_code" + " =? ", whereArgs);
	   } else {
	    	insert_route(id , code);
	    }
	}
	
	/**
	 * Comma-joined route codes with a trailing comma.
	 */
	public String get_route_code()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {ROUTE_FORM_CODE};
	    String table_name = TABLE_NAME_ROUTE;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(ROUTE_FORM_CODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Comma-joined route versions with a trailing comma.
	 */
	public String get_route_version()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {ROUTE_FORM_VERSION};
	    String table_name = TABLE_NAME_ROUTE;
	    Cursor cursor =db.query(table_name,colums, null, null, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(ROUTE_FORM_VERSION);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = arrString + tmp_str + ",";
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * dcode must be the driver id as text: get_customer_by_route matches it against the decimal
	 * form of driver_id.
	 */
	public long insert_rtDriver(String iid , String dcode,String rcode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(RTDRIVER_FORM_ID, iid);
	    cv.put(RTDRIVER_FORM_DCODE, dcode);
	    cv.put(RTDRIVER_FORM_ROUTE, rcode);
	    
	    long fid = db.insert(TABLE_NAME_RTDRIVER, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Returns how many driver links were removed for the route.
	 */
	public int delete_rtdriver_by_route_code(String rcode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] whereArgs = {rcode};
	    int count;
	    count = db.delete( TABLE_NAME_RTDRIVER, RTDRIVER_FORM_ROUTE + " =? ", whereArgs);
	    return count;
	}
	
	/**
	 * ccode must be a customer id: get_customer_by_route reads it with getInt and looks it up as
	 * customer_id.
	 */
	public long insert_rtCustomer(String iid , String ccode,String rcode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(RTCUSTOMER_FORM_ID, iid);
	    cv.put(RTCUSTOMER_FORM_CODE, ccode);
	    cv.put(RTCUSTOMER_FORM_ROUTE, rcode);
	    
	    long fid = db.insert(TABLE_NAME_RTCUSTOMER, null, cv);
	    
	    return fid;
	}
	
	/**
	 * Returns how many customer links were removed for the route.
	 */
	public int delete_rtcustomer_by_route_code(String rcode) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String [] whereArgs = {rcode};
	    int count;
	    count = db.delete( TABLE_NAME_RTCUSTOMER, RTCUSTOMER_FORM_ROUTE + " =? ", whereArgs);
	    return count;
	}
	
	/**
	 * Empties thirteen of the sixteen tables; ONR, ONRMAN and RT_IMAGE keep their rows, so local
	 * invoices and image records survive.
	 */
	public void restart_database(){
		SQLiteDatabase db = helper.getWritableDatabase();
		 db.delete(TABLE_NAME_LOGIN, null, null);
		 db.delete(TABLE_NAME_COMPANY, null, null);
		 db.delete(TABLE_NAME_UOM, null, null);
		 db.delete(TABLE_NAME_PCAT, null, null);
		 db.delete(TABLE_NAME_PAYT, null, null);
		 db.delete(TABLE_NAME_BRANCH, null, null);
		 db.delete(TABLE_NAME_PRODUCT, null, null);
		 db.delete(TABLE_NAME_CUSTOMER, null, null);
		 db.delete(TABLE_NAME_DRIVER, null, null);
		 db.delete(TABLE_NAME_ROUTE, null, null);
		 db.delete(TABLE_NAME_RTDRIVER, null, null);
		 db.delete(TABLE_NAME_RTCUSTOMER, null, null);
		 db.delete(TABLE_NAME_INSTORE, null, null);
	}
				
	/**
	 * Appends a row each time; get_last_login reads back only the newest by _id.
	 */
	public long insert_login(String login , String userT , String Dname , String DlorryN , String DPhone ,
				                          String DBranch , String DLPrefix , String login_t) {
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    ContentValues cv = new ContentValues();
	    
	    cv.put(LOGIN, login);
	    cv.put(USER_TYPE, userT);
	    cv.put(DNAME, Dname);
	    cv.put(DLORRYNO, DlorryN);
	    cv.put(DPHONE, DPhone);
	    cv.put(DBRANCH, DBranch);
	    cv.put(DLOGIN_PREFIX, DLPrefix);
	    cv.put(LOGIN_TIME, login_t);
	    
	    long fid = db.insert(TABLE_NAME_LOGIN, null, cv);
	    
	    return fid;
	}
	
	public String get_last_login()
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {};
	    // An empty array fills the query's zero placeholders. ORDER BY _id DESC LIMIT 1 picks the
	    // row inserted last, since _id is AUTOINCREMENT.
	    Cursor cursor =db.rawQuery("SELECT * FROM LOGIN_MAN ORDER BY _id DESC LIMIT 1", colums);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(LOGIN);
        	   String tmp_str = cursor.getString(index1);  
        	   // Returns "" when LOGIN_MAN has no rows.
        	   arrString = tmp_str;
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
	/**
	 * Returns the stored passcode of the driver with this code, the last row read if several share
	 * it, or "" for an unknown code.
	 */
	public String get_last_login_pass(String id)
	{
		int index1;
	    SQLiteDatabase db = helper.getWritableDatabase();
	    String arrString = "";
	    String [] colums = {DRIVER_FORM_PCODE};
	    String table_name = TABLE_NAME_DRIVER;
	    Cursor cursor =db.query(table_name,colums, DRIVER_FORM_CODE + " = ?", new String[] {id}, null, null, null);
	    try
        {
           while (cursor.moveToNext())
            {
        	   index1 = cursor.getColumnIndex(DRIVER_FORM_PCODE);
        	   String tmp_str = cursor.getString(index1);  
        	   arrString = tmp_str;
          		 }
        }
		finally 
		{
           cursor.close();
        }
	    return arrString;
	}
	
/**
 * Only LOGIN_MAN uses this column, as its AUTOINCREMENT key.
 */
private static final String UID 				= "_id";
	// LOGIN Form
private static final String 	TABLE_NAME_LOGIN = "LOGIN_MAN";
private static final String LOGIN 				= "login";
private static final String USER_TYPE 			= "user_type";
private static final String DNAME 				= "cdriver_name";
private static final String DLORRYNO 			= "cdriver_lorryno";
private static final String DPHONE 				= "cdriver_phone";
private static final String DBRANCH 			= "cdriver_branch";
private static final String DLOGIN_PREFIX 		= "cdriver_login_prefix";
private static final String LOGIN_TIME 			= "login_time";
	// UOM Form
private static final String 	TABLE_NAME_UOM = "UOM";
private static final String UOM_ID 				= "uom_id";
private static final String UOM_CODE 			= "uom_code";
private static final String UOM_NAME 			= "uom_name";
/**
 * UOM, PCAT, PAYTERM, BRANCH, COMPANY, PRODUCT, CUSTOMER, DRIVER and ROUTE all name their version
 * column plainly "version".
 */
private static final String UOM_VERSION 		= "version";
// Product Category
private static final String 	TABLE_NAME_PCAT = "PCAT";
private static final String PCAT_ID 			= "pcat_id";
private static final String PCAT_CODE 			= "pcat_code";
private static final String PCAT_NAME 			= "pcat_name";
private static final String PCAT_VERSION 		= "version";
// PAYTERM
private static final String 	TABLE_NAME_PAYT = "PAYTERM";
private static final String PAYT_ID 			= "payterm_id";
private static final String PAYT_CODE 			= "payterm_code";
private static final String PAYT_NAME 			= "payterm_name";
private static final String PAYT_VERSION 		= "version";
// Branch
private static final String 	TABLE_NAME_BRANCH = "BRANCH";
private static final String BRANCH_ID 			= "branch_id";
private static final String BRANCH_CODE 		= "branch_code";
private static final String BRANCH_AREA 		= "branch_area";
private static final String BRANCH_VERSION 		= "version";
// Company
private static final String 	TABLE_NAME_COMPANY = "COMPANY";
private static final String company_id 		= "company_id";
private static final String company_name 	= "company_name";
private static final String company_gstpct 	= "company_gstpct";
private static final String company_address 	= "company_address";
private static final String company_regno 	= "company_regno";
private static final String company_phone 	= "company_phone";
private static final String company_fax 	= "company_fax";
private static final String company_email 	= "company_email";
private static final String company_gstnum 	= "company_gstnum";
private static final String company_image_type 	= "company_image_type";
private static final String company_tc1 	= "company_tc1";
private static final String company_tc2 	= "company_tc2";
private static final String company_version = "version";
// Products
private static final String 	TABLE_NAME_PRODUCT = "PRODUCT";
private static final String PRODUCT_FORM_ID 			= "product_id";
private static final String PRODUCT_FORM_PRODUCT_CODE 	= "product_code";
private static final String PRODUCT_FORM_PRODUCT_NAME 	= "product_name";
private static final String PRODUCT_FORM_IMAGE_TYPE 	= "product_image_type";
private static final String PRODUCT_FORM_SPRICE 		= "product_sprice";
private static final String PRODUCT_FORM_PCAT 			= "product_pcat";
private static final String PRODUCT_FORM_PUOM 			= "product_uom";
private static final String PRODUCT_FORM_GST 			= "product_gst";
private static final String PRODUCT_FORM_VERSION 		= "version";
// INSTORE Products
private static final String 	TABLE_NAME_INSTORE = "INSTORE";
private static final String INSTORE_FORM_ID 			= "instore_id";
private static final String INSTORE_FORM_CUSTOMER_CODE 	= "customer_code";
/**
 * Same string as the PRODUCT code column, but INSTORE stores a product id in it.
 */
private static final String INSTORE_FORM_CODE 			= "product_code";
private static final String INSTORE_FORM_SPRICE 		= "product_custom_sprice";
private static final String INSTORE_FORM_SUOM 			= "product_custom_uom";
private static final String INSTORE_FORM_REMARK 		= "product_custom_remark";
// CUSTOMER
private static final String 	TABLE_NAME_CUSTOMER = "CUSTOMER";
private static final String CUSTOMER_FORM_ID 	= "customer_id";
private static final String CUSTOMER_FORM_CODE 	= "customer_code";
private static final String CUSTOMER_FORM_NAME 	= "customer_name";
private static final String CUSTOMER_FORM_ADDRESS = "customer_address";
private static final String CUSTOMER_FORM_PHONE 	= "customer_phone";
private static final String CUSTOMER_FORM_BRANCH 	= "customer_branch";
private static final String CUSTOMER_FORM_PAYT 		= "customer_payterm";
private static final String CUSTOMER_FORM_PIC_NAME  = "customer_pic_name";
private static final String CUSTOMER_FORM_PIC_PHONE = "customer_pic_phone";
private static final String CUSTOMER_version 	= "version";
// Driver
private static final String 	TABLE_NAME_DRIVER = "DRIVER";
private static final String DRIVER_FORM_ID 			= "driver_id";
private static final String DRIVER_FORM_CODE 		= "driver_code";
private static final String DRIVER_FORM_NAME 		= "driver_name";
private static final String DRIVER_FORM_PCODE 		= "driver_passcode";
private static final String DRIVER_FORM_BRANCH 		= "driver_branch";
private static final String DRIVER_FORM_LORRYNO 	= "driver_lorryno";
private static final String DRIVER_FORM_PHONE 		= "driver_phone";
private static final String DRIVER_FORM_LOGIN_PREFIX= "driver_login_prefix";
private static final String DRIVER_FORM_PREFIX_COUNT= "driver_prefix_count";
private static final String DRIVER_FORM_VERSION 	= "version";
// Route
private static final String 	TABLE_NAME_ROUTE = "ROUTE";
private static final String ROUTE_FORM_ID 		= "route_id";
private static final String ROUTE_FORM_CODE 	= "route_code";
private static final String ROUTE_FORM_BRANCH = "route_branch";
private static final String ROUTE_FORM_M_TO_S 	= "route_m_to_s";
private static final String ROUTE_FORM_DAY 	= "route_day";
private static final String ROUTE_FORM_VERSION= "version";
// Route Customer
private static final String 	TABLE_NAME_RTCUSTOMER = "RTCUSTOMER";
private static final String RTCUSTOMER_FORM_ID 	 	= "rtcustomer_id";
/**
 * Holds a customer id, not a customer code, as get_customer_by_route reads it.
 */
private static final String RTCUSTOMER_FORM_CODE 	= "rtcustomer_code";
private static final String RTCUSTOMER_FORM_ROUTE 	= "rtcustomer_route";
// Route Driver
private static final String 	TABLE_NAME_RTDRIVER = "RTDRIVER";
private static final String RTDRIVER_FORM_ID 	 	= "rtdriver_id";
/**
 * Holds a driver id as text, compared with the decimal form of driver_id.
 */
private static final String RTDRIVER_FORM_DCODE 	= "rtdriver_code";
private static final String RTDRIVER_FORM_ROUTE 	= "rtdriver_route";
// ONR Form Table
private static final String 	TABLE_NAME_ONR	 	= "ONR";
private static final String 	ONR_FORM_ID 		= "onr_id";
private static final String		ONR_FORM_CUSTOMER	= "onr_customer";
private static final String		ONR_FORM_ROUTE		= "onr_route";
private static final String		ONR_FORM_MADE_DRIVER= "onr_made_driver";
private static final String		ONR_FORM_DATE		= "onr_date";
private static final String		ONR_FORM_SPECIAL	= "onr_special";
private static final String		ONR_FORM_COUNTER	= "onr_counter";
/**
 * The same name as ONR_MAN_FORM_INVOICE, so queries on either table use the two constants
 * interchangeably.
 */
private static final String		ONR_FORM_INVOICE	= "onr_invoice";
private static final String		ONR_FORM_PREFIX		= "onr_prefix";
/**
 * 1 once set_onr_printvalid has run; 0 marks headers that get_invoice_counter deletes.
 */
private static final String		ONR_FORM_INVALID	= "onr_invoice_valid";
private static final String		ONR_FORM_PRINT_COUNT= "onr_print_count";
/**
 * 0 while waiting for upload, 1 after update_onr_by_id; a "printed" call sets it back to 0.
 */
private static final String		ONR_FORM_UPLOAD		= "onr_upload_status";

// ONR MAN Form Table
private static final String 	TABLE_NAME_ONR_MAN	= "ONRMAN";
private static final String 	ONR_MAN_FORM_MAN_ID		 	= "onrman_id";
private static final String 	ONR_MAN_FORM_FINAL_PRICE	= "onrman_final_price";
private static final String		ONR_MAN_FORM_INVOICE		= "onr_invoice";
private static final String		ONR_MAN_FORM_PRODUCT_CODE	= "product_code";
private static final String		ONR_MAN_FORM_OAMOUNT		= "onrman_order_amount";
private static final String		ONR_MAN_FORM_RAMOUNT		= "onrman_return_amount";
private static final String		ONR_MAN_FORM_FINAL_GST		= "onrman_final_gstrate";

// SR Image Form Table
private static final String 		TABLE_NAME_RTI	 	= "RT_IMAGE";
private static final String 	RTI_FORM_ID 					= "rt_image_id";
private static final String		RTI_FORM_ROUTE					= "rt_image_route";
private static final String		RTI_FORM_DATE					= "rt_image_date";
private static final String		RTI_FORM_PATH					= "rt_image_path";
private static final String		RTI_FORM_CUSTOMER				= "rt_image_customer";
/**
 * Written as 0 by insert_rtImage and not changed by any method here.
 */
private static final String		RTI_FORM_UPLOAD_STATUS			= "rt_image_upload_status";
private static final String		RTI_FORM_DRIVER					= "rt_image_driver";

// Database setup
private static final String 	DATABASE_NAME = "local_snr_database";
/**
 * SQLiteOpenHelper calls onUpgrade when the file on disk carries a lower version than this value.
 */
private static final int 		DATABASE_VERSION = 1;


/**
 * company_id has no declared type, so SQLite applies no conversion and keeps each id in the form
 * it was inserted.
 */
private static final String SQL_CREATE_TABLE_00 = "CREATE TABLE " + TABLE_NAME_COMPANY + " ("
+ company_id 		+ " PRIMARY KEY, "
+ company_version 	+ " INTEGER(11), "
+ company_name 		+ " VARCHAR(70), "
+ company_regno		+ " VARCHAR(70), "
+ company_address 	+ " VARCHAR(200), "
+ company_phone 	+ " VARCHAR(20), "
+ company_fax 		+ " VARCHAR(20), "
+ company_email 		+ " VARCHAR(70), "
+ company_gstnum 	+ " VARCHAR(70), "
+ company_tc1 		+ " VARCHAR(40), "
+ company_tc2 		+ " VARCHAR(40), "
+ company_gstpct 	+ " INTEGER(5), "
+ company_image_type + " VARCHAR(10) "
+ ")";

/**
 * The AUTOINCREMENT _id is what get_last_login sorts on to find the newest login.
 */
private static final String SQL_CREATE_TABLE_01 = "CREATE TABLE " + TABLE_NAME_LOGIN + " ("
+ UID 				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
+ LOGIN 				+ " VARCHAR(15), "
+ USER_TYPE 			+ " VARCHAR(20), "
+ DNAME 				+ " VARCHAR(70), "
+ DLORRYNO 			+ " VARCHAR(30), "
+ DPHONE 			+ " VARCHAR(20), "
+ DBRANCH 			+ " VARCHAR(15),"
+ DLOGIN_PREFIX 		+ " VARCHAR(10), "
+ LOGIN_TIME 		+ " VARCHAR(30) "
+ ")";

private static final String SQL_CREATE_TABLE_02 = "CREATE TABLE " + TABLE_NAME_UOM + " ("
+ UOM_ID 			+ " INTEGER PRIMARY KEY, "
+ UOM_CODE 			+ " VARCHAR(15), "
+ UOM_VERSION 		+ " INTEGER(11), "
+ UOM_NAME 			+ " VARCHAR(70) "
+ ")";

private static final String SQL_CREATE_TABLE_03 = "CREATE TABLE " + TABLE_NAME_PCAT + " ("
+ PCAT_ID 			+ " INTEGER PRIMARY KEY, "
+ PCAT_CODE 			+ " VARCHAR(15),"
+ PCAT_VERSION 		+ " INTEGER(11), "
+ PCAT_NAME 			+ " VARCHAR(70) "
+ ")";

private static final String SQL_CREATE_TABLE_04 = "CREATE TABLE " + TABLE_NAME_PAYT + " ("
+ PAYT_ID 			+ " INTEGER PRIMARY KEY, "
+ PAYT_CODE 			+ " VARCHAR(15), "
+ PAYT_VERSION 		+ " INTEGER(11), "
+ PAYT_NAME 			+ " VARCHAR(70) "
+ ")";

private static final String SQL_CREATE_TABLE_05 = "CREATE TABLE " + TABLE_NAME_BRANCH + " ("
+ BRANCH_ID 			+ " INTEGER PRIMARY KEY, "
+ BRANCH_CODE 		+ " VARCHAR(15), "
+ BRANCH_VERSION 	+ " INTEGER(11), "
+ BRANCH_AREA 		+ " VARCHAR(70) "
+ ")";

/**
 * product_id is an INTEGER PRIMARY KEY, an alias of the rowid, so a second insert with the same id
 * fails and insert returns -1.
 */
private static final String SQL_CREATE_TABLE_06 = "CREATE TABLE " + TABLE_NAME_PRODUCT + " ("
+ PRODUCT_FORM_ID 			+ " INTEGER PRIMARY KEY, "
+ PRODUCT_FORM_PRODUCT_CODE 	+ " VARCHAR(15), "
+ PRODUCT_FORM_VERSION 		+ " INTEGER(11), "
+ PRODUCT_FORM_PRODUCT_NAME 	+ " VARCHAR(70), "
+ PRODUCT_FORM_SPRICE 		+ " DECIMAL(8,2), "
+ PRODUCT_FORM_PCAT 			+ " VARCHAR(1), "
+ PRODUCT_FORM_PUOM 			+ " VARCHAR(1), "
+ PRODUCT_FORM_GST 			+ " VARCHAR(1), "
+ PRODUCT_FORM_IMAGE_TYPE 	+ " VARCHAR(10) " //product image type
+ ")";

/**
 * customer_branch and customer_payterm are VARCHAR(1), so ids are stored as text and read back
 * with getInt.
 */
private static final String SQL_CREATE_TABLE_07 = "CREATE TABLE " + TABLE_NAME_CUSTOMER + " ("
+ CUSTOMER_FORM_ID 			+ " INTEGER PRIMARY KEY, "
+ CUSTOMER_FORM_CODE 			+ " VARCHAR(15), "
+ CUSTOMER_version 	+ " INTEGER(11), "
+ CUSTOMER_FORM_NAME 			+ " VARCHAR(70), "
+ CUSTOMER_FORM_ADDRESS 		+ " VARCHAR(200), "
+ CUSTOMER_FORM_PHONE 			+ " VARCHAR(20), "
+ CUSTOMER_FORM_PIC_NAME 		+ " VARCHAR(70), "
+ CUSTOMER_FORM_PIC_PHONE 		+ " VARCHAR(20), "
+ CUSTOMER_FORM_BRANCH 			+ " VARCHAR(1), "
+ CUSTOMER_FORM_PAYT 			+ " VARCHAR(1) "
+ ")";

private static final String SQL_CREATE_TABLE_08 = "CREATE TABLE " + TABLE_NAME_DRIVER + " ("
+ DRIVER_FORM_ID 			+ " INTEGER PRIMARY KEY, "
+ DRIVER_FORM_CODE 			+ " VARCHAR(15), "
+ DRIVER_FORM_PCODE 			+ " VARCHAR(999), "
+ DRIVER_FORM_VERSION			+ " INTEGER(11), "
+ DRIVER_FORM_NAME 			+ " VARCHAR(70), "
+ DRIVER_FORM_LORRYNO 		+ " VARCHAR(30), "
+ DRIVER_FORM_PHONE 			+ " VARCHAR(20), "
+ DRIVER_FORM_BRANCH 		+ " VARCHAR(1), "
+ DRIVER_FORM_LOGIN_PREFIX	+ " VARCHAR(10), "
+ DRIVER_FORM_PREFIX_COUNT	+ " INTEGER "
+ ")";

/**
 * route_m_to_s is the value get_customer_by_route matches against its day argument.
 */
private static final String SQL_CREATE_TABLE_09 = "CREATE TABLE " + TABLE_NAME_ROUTE + " ("
+ ROUTE_FORM_ID 			+ " INTEGER PRIMARY KEY, "
+ ROUTE_FORM_CODE 		+ " VARCHAR(15), "
+ ROUTE_FORM_VERSION 	+ " INTEGER(11), "
+ ROUTE_FORM_BRANCH 		+ " VARCHAR(1), "
+ ROUTE_FORM_M_TO_S 		+ " INTEGER(1), "
+ ROUTE_FORM_DAY 		+ " DATETIME "
+ ")";

private static final String SQL_CREATE_TABLE_10 = "CREATE TABLE " + TABLE_NAME_RTCUSTOMER + " ("
+ RTCUSTOMER_FORM_ID 		+ " INTEGER PRIMARY KEY, "
+ RTCUSTOMER_FORM_CODE 	+ " VARCHAR(15), "
+ RTCUSTOMER_FORM_ROUTE 	+ " VARCHAR(15) "
+ ")";

private static final String SQL_CREATE_TABLE_11 = "CREATE TABLE " + TABLE_NAME_RTDRIVER + " ("
+ RTDRIVER_FORM_ID 		+ " INTEGER PRIMARY KEY, "
+ RTDRIVER_FORM_DCODE 	+ " VARCHAR(15), "
+ RTDRIVER_FORM_ROUTE 	+ " VARCHAR(15) "
+ ")";

private static final String SQL_CREATE_TABLE_12 = "CREATE TABLE " + TABLE_NAME_INSTORE + " ("
+ INSTORE_FORM_ID 			+ " INTEGER PRIMARY KEY, "
+ INSTORE_FORM_CUSTOMER_CODE 	+ " VARCHAR(15), "
+ INSTORE_FORM_CODE 			+ " VARCHAR(15), "
+ INSTORE_FORM_SPRICE 		+ " DECIMAL(8,2), "
+ INSTORE_FORM_SUOM 			+ " VARCHAR(1), "
+ INSTORE_FORM_REMARK 		+ " VARCHAR(200) "
+ ")";

/**
 * The three flags are VARCHAR(1), giving TEXT affinity, which is why the queries compare them with
 * '0' and '1'. onr_invoice carries no unique constraint; insert_onr checks for an existing header
 * itself.
 */
private static final String SQL_CREATE_TABLE_13 = "CREATE TABLE " + TABLE_NAME_ONR + " ("
+ ONR_FORM_ID 		+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
+ ONR_FORM_COUNTER 			+ " INTEGER, "
+ ONR_FORM_PREFIX 			+ " VARCHAR(30), "
+ ONR_FORM_INVOICE 			+ " VARCHAR(30), "
+ ONR_FORM_ROUTE 			+ " VARCHAR(15), "
+ ONR_FORM_DATE 				+ " DATETIME, "
+ ONR_FORM_CUSTOMER 			+ " VARCHAR(15), "
+ ONR_FORM_PRINT_COUNT		+ " INTEGER, "
+ ONR_FORM_UPLOAD 			+ " VARCHAR(1), "
+ ONR_FORM_SPECIAL 			+ " VARCHAR(1), "
+ ONR_FORM_INVALID 			+ " VARCHAR(1), "
+ ONR_FORM_MADE_DRIVER 		+ " VARCHAR(15) "
+ ")";

/**
 * onrman_id is AUTOINCREMENT and is the value insert_onr returns for a new line. Lines link to
 * headers only through onr_invoice, with no foreign key.
 */
private static final String SQL_CREATE_TABLE_14 = "CREATE TABLE " + TABLE_NAME_ONR_MAN + " ("
+ ONR_MAN_FORM_MAN_ID 		+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
+ ONR_MAN_FORM_PRODUCT_CODE 		+ " VARCHAR(15), "
+ ONR_MAN_FORM_INVOICE 			+ " VARCHAR(30), "
+ ONR_MAN_FORM_OAMOUNT 			+ " INTEGER, "
+ ONR_MAN_FORM_FINAL_GST 			+ " INTEGER, "
+ ONR_MAN_FORM_FINAL_PRICE 			+ " DECIMAL(8,2), "
+ ONR_MAN_FORM_RAMOUNT 			+ " INTEGER "
+ ")";

/**
 * rt_image_id is AUTOINCREMENT and is the key delete_rti_by_id removes by.
 */
private static final String SQL_CREATE_TABLE_15 = "CREATE TABLE " + TABLE_NAME_RTI + " ("
+ RTI_FORM_ID 			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
+ RTI_FORM_ROUTE 			+ " VARCHAR(15), "
+ RTI_FORM_DATE 			+ " DATETIME, "
+ RTI_FORM_PATH		 		+ " VARCHAR(200), "
+ RTI_FORM_CUSTOMER 		+ " VARCHAR(15), "
+ RTI_FORM_UPLOAD_STATUS 	+ " VARCHAR(1), "
+ RTI_FORM_DRIVER 			+ " VARCHAR(15) "
+ ")";

/**
 * One drop per created table, each guarded with IF EXISTS.
 */
private static final String SQL_DROP_TABLE_00 	= "DROP TABLE IF EXISTS " + TABLE_NAME_COMPANY;
private static final String SQL_DROP_TABLE_01 	= "DROP TABLE IF EXISTS " + TABLE_NAME_LOGIN;
private static final String SQL_DROP_TABLE_02 	= "DROP TABLE IF EXISTS " + TABLE_NAME_UOM;
private static final String SQL_DROP_TABLE_03 	= "DROP TABLE IF EXISTS " + TABLE_NAME_PCAT;
private static final String SQL_DROP_TABLE_04 	= "DROP TABLE IF EXISTS " + TABLE_NAME_PAYT;
private static final String SQL_DROP_TABLE_05 	= "DROP TABLE IF EXISTS " + TABLE_NAME_BRANCH;
private static final String SQL_DROP_TABLE_06 	= "DROP TABLE IF EXISTS " + TABLE_NAME_PRODUCT;
private static final String SQL_DROP_TABLE_07 	= "DROP TABLE IF EXISTS " + TABLE_NAME_CUSTOMER;
private static final String SQL_DROP_TABLE_08 	= "DROP TABLE IF EXISTS " + TABLE_NAME_DRIVER;
private static final String SQL_DROP_TABLE_09 	= "DROP TABLE IF EXISTS " + TABLE_NAME_ROUTE;
private static final String SQL_DROP_TABLE_10	= "DROP TABLE IF EXISTS " + TABLE_NAME_RTCUSTOMER;
private static final String SQL_DROP_TABLE_11 	= "DROP TABLE IF EXISTS " + TABLE_NAME_RTDRIVER;
private static final String SQL_DROP_TABLE_12 	= "DROP TABLE IF EXISTS " + TABLE_NAME_INSTORE;
private static final String SQL_DROP_TABLE_13 	= "DROP TABLE IF EXISTS " + TABLE_NAME_ONR;
private static final String SQL_DROP_TABLE_14 	= "DROP TABLE IF EXISTS " + TABLE_NAME_ONR_MAN;
private static final String SQL_DROP_TABLE_15 	= "DROP TABLE IF EXISTS " + TABLE_NAME_RTI;

/**
 * A static nested class, so it holds no reference to an adapter and only reads the static SQL
 * strings.
 */
static class DBHelper extends SQLiteOpenHelper{
	public DBHelper(Context context)
	{
		// No CursorFactory is passed, so SQLite's default cursors are used.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created; all sixteen tables are created in
		// this call.
		db.execSQL(SQL_CREATE_TABLE_00);
		db.execSQL(SQL_CREATE_TABLE_01);
		db.execSQL(SQL_CREATE_TABLE_02);
		db.execSQL(SQL_CREATE_TABLE_03);
		db.execSQL(SQL_CREATE_TABLE_04);
		db.execSQL(SQL_CREATE_TABLE_05);
		db.execSQL(SQL_CREATE_TABLE_06);
		db.execSQL(SQL_CREATE_TABLE_07);
		db.execSQL(SQL_CREATE_TABLE_08);
		db.execSQL(SQL_CREATE_TABLE_09);
		db.execSQL(SQL_CREATE_TABLE_10);
		db.execSQL(SQL_CREATE_TABLE_11);
		db.execSQL(SQL_CREATE_TABLE_12);
		db.execSQL(SQL_CREATE_TABLE_13);
		db.execSQL(SQL_CREATE_TABLE_14);
		db.execSQL(SQL_CREATE_TABLE_15);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the sixteen DROP statements when the on-disk version is lower than
		// DATABASE_VERSION.
		db.execSQL(SQL_DROP_TABLE_00);
		db.execSQL(SQL_DROP_TABLE_01);
		db.execSQL(SQL_DROP_TABLE_02);
		db.execSQL(SQL_DROP_TABLE_03);
		db.execSQL(SQL_DROP_TABLE_04);
		db.execSQL(SQL_DROP_TABLE_05);
		db.execSQL(SQL_DROP_TABLE_06);
		db.execSQL(SQL_DROP_TABLE_07);
		db.execSQL(SQL_DROP_TABLE_08);
		db.execSQL(SQL_DROP_TABLE_09);
		db.execSQL(SQL_DROP_TABLE_10);
		db.execSQL(SQL_DROP_TABLE_11);
		db.execSQL(SQL_DROP_TABLE_12);
		db.execSQL(SQL_DROP_TABLE_13);
		db.execSQL(SQL_DROP_TABLE_14);
		db.execSQL(SQL_DROP_TABLE_15);
	}
	
}



}
