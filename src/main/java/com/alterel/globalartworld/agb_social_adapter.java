/*
 * Feeds a list widget from a list of agb_datasocial entries, one row per entry, each row showing
 * an icon and a name. getView inflates a new row for each call, turns the entry's cs_iconname into
 * a drawable id in the app's own package, and puts cs_name in the row's text view. The constructor
 * keeps the list passed in rather than a copy, so getCount reads its current size.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class agb_social_adapter extends BaseAdapter
{
 private ArrayList<agb_datasocial> data;
 private LayoutInflater inflater;
 private Context mContext;
 
 public agb_social_adapter(Context context, ArrayList<agb_datasocial> data)
 {
  inflater = LayoutInflater.from(context);
  this.data = data;
  mContext = context;
 }
 
 @Override
 public int getCount()
 {
  return data.size();
 }
 
 @Override
 public agb_datasocial getItem(int position) throws IndexOutOfBoundsException
 {
  return data.get(position);
 }
 
 @Override
 public long getItemId(int position) throws IndexOutOfBoundsException
 {
  // Uses the position itself as the id, and any position outside 0..getCount()-1 gets id 0. For a
  // 3-item list, position 2 gives id 2 and position 5 gives id 0, the same id as the first row.
  return (position < getCount() && position >= 0)? position:0;
 }
 @Override
 public int getViewTypeCount()
 {
  // Every row uses the same layout, so there is a single view type.
  return 1;
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent)
 {
  agb_datasocial myData = getItem(position);
  View myView = inflater.inflate(R.layout.agb_store_social_custom_adapter, null);
  
  String mDrawableName = myData.cs_iconname;  
  Drawable drawable;
  String PackageName = mContext.getPackageName();
  // Resolves the icon name to a drawable id at run time, so cs_iconname must match a drawable
  // resource name in this package, without its file extension.
  int resID = mContext.getResources().getIdentifier(mDrawableName , "drawable", PackageName);

  // From API 21 the theme-aware getDrawable overload is used with the application's theme; older
  // releases only offer the one-argument form.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
  {
      drawable = mContext.getResources().getDrawable(resID, mContext.getApplicationContext().getTheme());
  } 
  else 
  {
      drawable = mContext.getResources().getDrawable(resID);
  }
  
  ImageView social_image = (ImageView) myView.findViewById(R.id.socialitem_background);
  social_image.setImageDrawable(drawable);
  
  TextView ItemName = (TextView)myView.findViewById(R.id.store_socialitem_name);
  ItemName.setText(myData.cs_name);
  
  
  return myView;
 
 }
 
};
