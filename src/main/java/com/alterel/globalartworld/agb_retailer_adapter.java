/*
 * Renders agb_dataretailer pairs as two-column rows and reuses agb_home_adapter.show_image, so
 * each half picks its image from the shared attachments list by that retailer's gba_code. The
 * country heading depends on the previous item, so a country is headed only once when all of its
 * pairs sit next to each other in the data.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each agb_dataretailer as one row of two retailers side by side (image, title, outline);
 * the second half stays empty when the pair has no b. The country name heads the first row of
 * each country.
 */
public class agb_retailer_adapter extends ArrayAdapter<agb_dataretailer>
{
 private ArrayList<agb_datacontent> attachments;
 private LayoutInflater inflater;
 
 public agb_retailer_adapter(Context context, ArrayList<agb_dataretailer> data, ArrayList<agb_datacontent> attachments)
 {
  super(context, 0, data);
  inflater = LayoutInflater.from(context);
  this.attachments = attachments;
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent)
 {
  agb_dataretailer myData = getItem(position);
  View myView = inflater.inflate(R.layout.agb_retailer_adapter_row, null);
  
  TextView CountryName = (TextView)myView.findViewById(R.id.retailer_row_country);
  // A heading shows on the first row or when the country differs from the row above. For countries
  // A, A, B, positions 0 and 2 show it and position 1 hides it. The previous item's gba_country
  // must be non-null for equals.
  if(position == 0 || !getItem(position - 1).gba_country.equals(myData.gba_country))
  {
   CountryName.setText(myData.gba_country);
  }
  else
  {
   CountryName.setVisibility(View.GONE);
  }
  
  // Half a is read without a null check, so every pair must have a first retailer.
  agb_data a = myData.gba_retailer_full_a;
  agb_home_adapter.show_image(getContext(), (ImageView) myView.findViewById(R.id.retailer_row_a_image), attachments, a);
  ((TextView)myView.findViewById(R.id.retailer_row_a_title)).setText(a.gba_title);
  ((TextView)myView.findViewById(R.id.retailer_row_a_outline)).setText(a.gba_outline);
  
  agb_data b = myData.gba_retailer_full_b;
  if(b == null)
  {
   // INVISIBLE rather than GONE keeps the empty half's space, so a lone retailer stays in the left
   // column.
   myView.findViewById(R.id.retailer_row_b).setVisibility(View.INVISIBLE);
  }
  else
  {
   agb_home_adapter.show_image(getContext(), (ImageView) myView.findViewById(R.id.retailer_row_b_image), attachments, b);
   ((TextView)myView.findViewById(R.id.retailer_row_b_title)).setText(b.gba_title);
   ((TextView)myView.findViewById(R.id.retailer_row_b_outline)).setText(b.gba_outline);
  }
  
  return myView;
 }
 
};
