/*
 * Shows ProductInfo entries in a spinner, with the same code for the closed view and the dropdown
 * rows. Each call inflates product_spinner_item, fills the name and code in black, and loads the
 * product image from a file in the app's files directory named from the product code and image
 * type.
 */
package com.alterel.globalartworld;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class productSpinnerAdapter extends ArrayAdapter
{
    private Activity            context;
    ArrayList<ProductInfo> data = null;
    
    public productSpinnerAdapter(Activity _context, int textViewResourceId, ArrayList<ProductInfo> _data)
    {
        super(_context, textViewResourceId, _data);
        this.context = _context;
        this.data = _data;
    }

    /**
     * A fresh view is inflated on every call and convertView is ignored, so no state from a
     * recycled row carries over.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.product_spinner_item, parent, false);
        TextView pntv = (TextView) layout.findViewById(R.id.product_name);
        TextView pctv = (TextView) layout.findViewById(R.id.product_code);
		pntv.setTextColor(Color.rgb(0, 0, 0));
        pctv.setTextColor(Color.rgb(0, 0, 0));
        
        ImageView img = (ImageView) layout.findViewById(R.id.product_image);
        
        final ProductInfo item = data.get(position);

		if (item != null) {
			if (pntv != null) {
				pntv.setText(item.getproductName());
			}
			if (pctv != null) {
				pctv.setText(item.getproductCode());
			}
			if (img != null && item.getproductCode() != null && item.getproductImageType() != null) {
				// product images are cached in app-private storage
				String localPath = "csnr_product_" + item.getproductCode() + "." + item.getproductImageType();
				File out = new File(context.getFilesDir(), localPath);
				
				if (out != null) {
					Bitmap mBitmap = BitmapFactory.decodeFile(out.getAbsolutePath());
	                img.setImageBitmap(mBitmap);
				}
			}
		}
        return layout;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCustomView(position, convertView, parent);
    }

}
