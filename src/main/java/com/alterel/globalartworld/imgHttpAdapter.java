/*
 * Downloads an image over HTTP on a background AsyncTask, re-encodes it and saves it to a local
 * folder, or deletes such a saved file. Each outcome is reported through the OnTaskCompleted
 * callback with a result and the section. Both operations build the same local name,
 * folder/section_code.type, so a delete targets the file a download wrote.
 */
package com.alterel.globalartworld;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class imgHttpAdapter {
	
		/**
		 * Points to the running download and is cleared when it finishes or is cancelled; a new
		 * request replaces the reference without stopping an earlier task.
		 */
		private FetchingTask mAuthTask = null;  
		
		public interface OnTaskCompleted{
			//define callback method

			void onTaskCompleted(String result, String Section);
		  }
		
		public void request_img_download(String link, String code, String ImageType, String Section, String wFilePath, OnTaskCompleted listener){
				mAuthTask=new FetchingTask(link, code, ImageType, Section, wFilePath, listener);
				mAuthTask.execute((Void) null);
		}

		public void request_img_delete(String code, String ImageType, String Section, String wFilePath, OnTaskCompleted listener){
			// For section "csnr_product", code "A1" and type "jpg", the path is wFilePath +
			// "/csnr_product_A1.jpg". The result of delete is ignored, and the listener is called
			// at once on the calling thread with the code.
			String filePath = String.valueOf(String.format(wFilePath+ "/%s", Section+"_"+code+"."+ImageType));
			File file = new File(filePath);
			file.delete();
			listener.onTaskCompleted(code,Section);		
		}
		
		public class FetchingTask extends AsyncTask<Void, Void, String> {
			 private OnTaskCompleted listener;
			 private final String mLink;
			 private final String mCode;
			 private final String mImageType;
			 private final String mSection;
			 private final String mFilePath;	        

			FetchingTask(String link, String code, String ImageType, String Section, String wFilePath, OnTaskCompleted listener){
				mLink=link;
				mCode=code;
				mImageType=ImageType;
				mSection=Section;
				mFilePath=wFilePath;
				this.listener=listener;
			}
        
			@Override
			protected String doInBackground(Void... params) {
				String response = "failed";
				
				try {
				String urlTmp;
				// Images for the section "csnr_product" come from a thumbs folder and all others
				// from an image folder, e.g. link/csnr_product/thumbs/A1.jpg.
				if(mSection.equals("csnr_product")){
					urlTmp = mLink + "/"+mSection+"/thumbs/"+mCode+"."+mImageType;
				}else{
					urlTmp = mLink + "/"+mSection+"/image/"+mCode+"."+mImageType;
				}
				
				URL url = new URL(urlTmp);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				String filePath = String.valueOf(String.format(mFilePath+ "/%s", mSection+"_"+mCode+"."+mImageType));
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();
				
				// jpg is saved as JPEG at quality 85 and png as PNG, which ignores the quality
				// value. Any other type encodes nothing, so a zero-byte file is written and the
				// code is still returned.
				if(mImageType.equals("jpg")){
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outstream);
				}
				if(mImageType.equals("png")){
				myBitmap.compress(Bitmap.CompressFormat.PNG, 85, outstream);
				}
				
				byte[] byteArray = outstream.toByteArray();
				FileOutputStream stream = new FileOutputStream(filePath);
				stream.write(byteArray);
				stream.close();
				response = mCode;
				} catch (Exception e){
					e.printStackTrace();
				}	         	
				return response;
			}

			@Override
			protected void onPostExecute(final String result) {
				
				mAuthTask = null;
				
				// Runs on the main thread, so the listener may touch views.
				listener.onTaskCompleted(result,mSection);//callback method
			}

			@Override
			protected void onCancelled() {
				mAuthTask = null;
				
			}
		}           
		 

}
