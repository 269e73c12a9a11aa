package com.alterel.globalartworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each agb_rightmenu_data as its text and extra text. The announcements row (rm_id 14) also
 * shows the count of unread announcements when notification is above 0 and the menu belongs to a
 * logged-in user of a country with points enabled.
 */
public class agb_rightmenulist_adapter extends ArrayAdapter<agb_rightmenu_data>
{
 public int notification = 0;
 private LayoutInflater inflater;
 private boolean badge_enabled;
 
 public agb_rightmenulist_adapter(Context context, ArrayList<agb_rightmenu_data> data, int gpoint_enable, boolean loggedIn)
 {
  super(context, 0, data);
  inflater = LayoutInflater.from(context);
  badge_enabled = gpoint_enable == 1 && loggedIn;
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent)
 {
  agb_rightmenu_data myData = getItem(position);
  View myView = inflater.inflate(R.layout.agb_rightmenulist_adapter_row, null);
  
  TextView ItemText = (TextView)myView.findViewById(R.id.rightmenu_row_text);
  ItemText.setText(myData.rm_text);
  
  TextView ItemExtra = (TextView)myView.findViewById(R.id.rightmenu_row_extra);
  ItemExtra.setText(myData.rm_extra);
  
  TextView ItemBadge = (TextView)myView.findViewById(R.id.rightmenu_row_badge);
  if(myData.rm_id == 14 && badge_enabled && notification > 0)
  {
   ItemBadge.setText(String.valueOf(notification));
   ItemBadge.setVisibility(View.VISIBLE);
  }
  
  return myView;
 }
 
};
