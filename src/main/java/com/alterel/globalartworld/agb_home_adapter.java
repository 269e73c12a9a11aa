package com.alterel.globalartworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each agb_data as its title, outline and an image from its attachments: the first
 * "[BackgroundImage]" link, else the first "[Image]" link. Without either the image is hidden.
 */
public class agb_home_adapter extends ArrayAdapter<agb_data>
{
 private ArrayList<agb_datacontent> attachments;
 private LayoutInflater inflater;
 
 public agb_home_adapter(Context context, ArrayList<agb_data> data, ArrayList<agb_datacontent> attachments)
 {
  super(context, 0, data);
  inflater = LayoutInflater.from(context);
  this.attachments = attachments;
 }
 
 /**
  * The address of the first "[BackgroundImage]" attachment of the item with this code, else of its
  * first "[Image]" attachment, else null. Attachments may be null.
  */
 static String image_link(ArrayList<agb_datacontent> attachments, String code)
 {
  if(attachments == null)
  {
   return null;
  }
  for(String type : new String[]{"[BackgroundImage]", "[Image]"})
  {
   for(agb_datacontent attachment : attachments)
   {
    if(attachment.cath_linked_with.equals(code) && attachment.cath_link.startsWith(type))
    {
     return attachment.cath_link.substring(type.length());
    }
   }
  }
  return null;
 }
 
 /**
  * Loads the item's image into image_view, or hides image_view when the item has none.
  */
 static void show_image(Context context, ImageView image_view, ArrayList<agb_datacontent> attachments, agb_data item)
 {
  String link = image_link(attachments, item.gba_code);
  if(link == null || link.equals(""))
  {
   image_view.setVisibility(View.GONE);
  }
  else
  {
   Picasso.with(context).load(link).into(image_view);
  }
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent)
 {
  agb_data myData = getItem(position);
  View myView = inflater.inflate(R.layout.agb_home_adapter_row, null);
  
  show_image(getContext(), (ImageView) myView.findViewById(R.id.home_row_image), attachments, myData);
  
  TextView ItemTitle = (TextView)myView.findViewById(R.id.home_row_title);
  ItemTitle.setText(myData.gba_title);
  
  TextView ItemOutline = (TextView)myView.findViewById(R.id.home_row_outline);
  ItemOutline.setText(myData.gba_outline);
  
  return myView;
 }
 
};
