/*
 * Feeds a list with one row per ProjectChatProject, showing its title over a static map image of
 * its coordinates. getView first tries a PNG cached on external storage, named from the project id
 * and version. If that file is missing or cannot be decoded, it starts a DownloadImageTask for the
 * map image. The task fetches the bitmap in the background and, back on the UI thread, writes it
 * to the same path so later rows load it from disk. The task then displays the bitmap only if the
 * row's ImageView is still tagged with that project.
 */
package com.alterel.globalartworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ProjectViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;	
	private ArrayList<ProjectChatProject> data;
	
	public ProjectViewAdapter(Context context, ArrayList<ProjectChatProject> data ) {
		inflater = LayoutInflater.from(context);
				
		// The list is kept as passed, so the caller's list is the backing data.
		this.data = data;
	}

	@Override
	public int getCount() {			
		return data.size();
	}

	@Override
	public ProjectChatProject getItem(int position) throws IndexOutOfBoundsException{			
		// A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
		return data.get(position);				
	}

	@Override
	public long getItemId(int position) throws IndexOutOfBoundsException {
		// The position serves as the id, so an out-of-range position returns 0, the same id as the
		// first row.
		if (position < this.getCount() && position >= 0) {
			return position;
		}
		
		return 0;		 
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProjectChatProject myProject = getItem(position);
		
		// A recycled row keeps its earlier image until the cache load or the download below
		// replaces it.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.project_map_custom_adapter, null);
		}

		TextView ProjectTitle			= (TextView)convertView.findViewById(R.id.project_view_title);
		final ImageView ProjectImageBackground  	= (ImageView)convertView.findViewById(R.id.project_view_image);
		// A late download shows its image only while the row still holds its project.
		ProjectImageBackground.setTag(myProject);


		// Cached static map image for this project version
		String photoPath = Environment.getExternalStorageDirectory() + "/S3/Media/Project/"+myProject.projectid+"_"+myProject.projectVersion+"_googlemap.png";
		try {

			// Throws FileNotFoundException when nothing is cached yet, which leads to the download
			// in the catch block.
			FileInputStream streamIn = new FileInputStream(photoPath);
			Bitmap b = BitmapFactory.decodeStream(streamIn);
			try {
				streamIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// decodeStream returns null for a file that is not a valid image, for example an empty
			// one, which also triggers a download.
			if (b != null) {
				// Alpha 0 makes the filter colour fully transparent, so the image keeps its own
				// colours.
				ProjectImageBackground.setColorFilter(Color.argb(0, 255, 255, 255));
				ProjectImageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ProjectImageBackground.setImageBitmap(b);
			} else {

				// center takes "lat,lng", and the zoom and size fix the image at 800x300 pixels,
				// zoom 13.
				String url = "https://maps.googleapis.com/maps/api/staticmap?center="+myProject.ProjectMLat+","+myProject.ProjectMLog+"&zoom=13&size=800x300&maptype=roadmap&" +
						"key=YOUR_API_KEY";

				// The project is passed along so the task can build the same cache path and check
				// that the row still shows it.
				new DownloadImageTask((ImageView) convertView.findViewById(R.id.project_view_image),myProject).execute(url);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();

			String url = "https://maps.googleapis.com/maps/api/staticmap?center="+myProject.ProjectMLat+","+myProject.ProjectMLog+"&zoom=13&size=800x300&maptype=roadmap&" +
					"key=YOUR_API_KEY";

			new DownloadImageTask((ImageView) convertView.findViewById(R.id.project_view_image),myProject).execute(url);
			Log.d("EEE", url);


		}
		ProjectTitle.setTextColor(Color.rgb(136, 136, 136));
		ProjectTitle.setText(myProject.ProjectTitle);

		
		return convertView;
	}

	/**
	 * Fetches the map image off the UI thread, then saves and shows it in onPostExecute on the UI
	 * thread, showing it only if the row still holds the project.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * The row's image view. It may be reused for another project before the download ends.
		 */
		ImageView bmImage;
		ProjectChatProject project;

		public DownloadImageTask(ImageView bmImage,ProjectChatProject myProject) {
			this.bmImage = bmImage;
			this.project = myProject;
		}

		/**
		 * Only the first URL is used. Any failure is logged and leaves the result null.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {

			String ExternalStorageDirectoryPath = Environment
					.getExternalStorageDirectory()
					.getAbsolutePath();


			File mediaDirectory = new File(ExternalStorageDirectoryPath
					+ "/S3/Media/Project");
			mediaDirectory.mkdirs();

			// Cache the downloaded map image
			FileOutputStream stream = null;
			try {
				// If result is null, compress throws after the file has been created. The
				// exception is caught, an empty file remains, and later getView calls fail to
				// decode it and download again.
				stream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/S3/Media/Project/"+project.projectid+"_"+project.projectVersion+"_googlemap.png");
				result.compress(Bitmap.CompressFormat.PNG, 100, stream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reference comparison with the tag set in getView. A row recycled for another project
			// keeps its new image.
			if (bmImage.getTag() != project) {
				return;
			}
			bmImage.setColorFilter(Color.argb(0, 255, 255, 255));
			bmImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bmImage.setImageBitmap(result);
		}



	}
}
