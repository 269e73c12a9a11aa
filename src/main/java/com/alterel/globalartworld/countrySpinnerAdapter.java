/*
 * Draws a spinner of agb_datacountry entries, each row showing ust_name and ust_country_code.
 * getView and getDropDownView both delegate to getCustomView, so the closed spinner and its open
 * list render the same way.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class countrySpinnerAdapter extends ArrayAdapter 
{
ArrayList<agb_datacountry> data = null;

private Activity context;

public countrySpinnerAdapter(final Activity context, final int textViewResourceId, final ArrayList<agb_datacountry> data) 
{
 super(context, textViewResourceId, data);
 this.context = context;
 this.data    = data;
}

public View getCustomView(int position, View convertView, ViewGroup parent) {
    
 LayoutInflater inflater = context.getLayoutInflater();

 // Passing parent with attachToRoot false gives the row the parent's layout params while leaving
 // it to the spinner to add the view.
 View layout = inflater.inflate(R.layout.country_spinner_item, parent, false);

 TextView cntv = (TextView)layout.findViewById(R.id.country_name);
 cntv.setTextSize(13);
 // setWidth takes pixels, so 240 and 130 cover different physical widths on screens of different
 // density, while the text sizes are in sp.
 cntv.setWidth(240);
 
  
 TextView cctv = (TextView)layout.findViewById(R.id.country_code);
 cctv.setTextSize(11);
 cctv.setWidth(130);
 
 // Reads the list handed to the constructor, so position must lie within that list's size.
 agb_datacountry item = this.data.get(position);
 if( item != null)
 {
   if(cntv != null)
   {
    cntv.setText(item.ust_name);
   }
   
   if(cctv != null)
   {
	 cctv.setText(item.ust_country_code);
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
