/*
 * Turns a list of agb_pndata into list rows: each getView call fills an agb_pn_adapter_row with
 * the title, message and time of the item at that position, as they are stored.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each announcement (agb_pndata) as its title, message and time.
 */
public class agb_pn_adapter extends ArrayAdapter<agb_pndata>
{
 private LayoutInflater inflater;
 
 public agb_pn_adapter(Context context, ArrayList<agb_pndata> data)
 {
  super(context, 0, data);
  inflater = LayoutInflater.from(context);
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent)
 {
  agb_pndata myData = getItem(position);
  // A new row is inflated on every call and convertView is not reused, so no row carries state
  // over from another item.
  View myView = inflater.inflate(R.layout.agb_pn_adapter_row, null);
  
  TextView ItemTitle = (TextView)myView.findViewById(R.id.pn_row_title);
  ItemTitle.setText(myData.pn_title);
  
  TextView ItemMessage = (TextView)myView.findViewById(R.id.pn_row_message);
  ItemMessage.setText(myData.pn_message);
  
  TextView ItemTime = (TextView)myView.findViewById(R.id.pn_row_time);
  ItemTime.setText(myData.pn_time);
  
  return myView;
 }
 
};
