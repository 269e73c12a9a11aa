/*
 * Draws each CustomerInfo as a spinner row with its name and code, both in black, and is used for
 * the customer spinner on the photo screen. getView and getDropDownView both go through
 * getCustomView, so the selected item and the drop-down rows look the same.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class customerSpinnerAdapter extends ArrayAdapter
{
   ArrayList<CustomerInfo> data = null;
	
	private Activity context;
	
	public customerSpinnerAdapter(final Activity context, final int textViewResourceId, final ArrayList<CustomerInfo> data) 
	{
	 super(context, textViewResourceId, data);
	 this.context = context;
	 this.data    = data;
	}
	
	public View getCustomView(int position, View convertView, ViewGroup parent) {
	    
	 LayoutInflater inflater = context.getLayoutInflater();

	 View layout = inflater.inflate(R.layout.customer_spinner_item, parent, false);

	 TextView cntv = (TextView)layout.findViewById(R.id.customer_name);
	 cntv.setTextSize(13);
	 // setWidth is in pixels, so these widths vary in physical size across screen densities; the
	 // text sizes above are in sp.
	 cntv.setWidth(240);

	 
	 TextView cctv = (TextView)layout.findViewById(R.id.customer_code);
	 cctv.setTextSize(11);
	 cctv.setWidth(130);
	 
	 // Fixes both texts to opaque black, whatever text colour the theme would give the row.
	 cntv.setTextColor(Color.rgb(0, 0, 0));
	 cctv.setTextColor(Color.rgb(0, 0, 0));
	 
	 // Indexes the list the caller passed in, so changes made to that list show here once the
	 // adapter is notified.
	 CustomerInfo item = this.data.get(position);
	 if( item != null)
	 {
	   if(cntv != null)
	   {
	    cntv.setText(item.getcustomerName());
	   }
	   
	   if(cctv != null)
	   {
		 cctv.setText(item.getcustomerCode());
	   }
	 }
	 return layout;
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
	 return getCustomView(position, cnvtView, prnt);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
	 return getCustomView(pos, cnvtView, prnt);
	}
}
