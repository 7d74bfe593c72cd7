package com.ixvano.themall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one image on the calling thread, or, through showBitmap, off the UI thread.
 */
public class ImageDownloader {

	/**
	 * Returns the bitmap at that URL, or null when it can't be had: a failed request, a status
	 * other than 200 or data that is not an image.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null) {
				InputStream in = new BufferedHttpEntity(entity).getContent();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			System.out.println("Download Image Failure: " + url);
		}
		return bitmap;
	}

	/**
	 * Downloads in the background, then shows the bitmap, or nothing when it can't be had, in
	 * each view on the UI thread.
	 */
	public void showBitmap(String url, final ImageView... views) {
		new AsyncTask<String, Void, Bitmap>() {
			protected Bitmap doInBackground(String... url) {
				return downloadBitmap(url[0]);
			}

			protected void onPostExecute(Bitmap bitmap) {
				for (ImageView view : views) {
					view.setImageBitmap(bitmap);
				}
			}
		}.execute(url);
	}
}
