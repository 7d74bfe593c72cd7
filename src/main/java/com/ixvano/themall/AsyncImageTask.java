/*
 * Downloads one image on a background thread and shows it in an ImageView on the UI thread;
 * setImageView must be called before execute. doInBackground takes the first URL, and
 * OpenHttpConnection fetches it with a GET. BitmapFactory then decodes the stream, and
 * onPostExecute sets the result and makes the view visible. A failed download yields a null
 * bitmap, which is still passed to the view.
 */
package com.ixvano.themall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class AsyncImageTask extends AsyncTask<String, Integer, Bitmap> {

    Bitmap bmp;

    private ImageView imgView;
    private int imageViewID;

    @Override
    protected void onPostExecute(Bitmap result) {

        setImage(imgView, result);
        imgView.invalidate();
    }

    private void setImage(ImageView vImage, final Bitmap image) {
        vImage.setImageBitmap(image);
        vImage.setVisibility(View.VISIBLE);
    }

    public void setImageId(int id) {
        imageViewID = id;
    }

    public void setImageView(ImageView v) {
        imgView = v;
    }

    @Override
    protected Bitmap doInBackground(String... url) {
        return DownloadImage(url[0]);

    }

    private Bitmap DownloadImage(String URL) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e1) {
            System.out.println("Download Image Failure");
            e1.printStackTrace();
        }
        // bmp keeps the last decoded result, or null on failure.
        bmp=bitmap;
        return bitmap;
    }

    private InputStream OpenHttpConnection(String urlString) throws IOException {
        InputStream in = null;
        URL url = new URL(urlString);
        // The URLConnection only checks that the URL is HTTP or HTTPS; the request itself goes
        // through DefaultHttpClient.
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try {
            HttpGet httpRequest = null;

            try {
                httpRequest = new HttpGet(urlString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse resp = httpclient.execute(httpRequest);
            HttpEntity entity = resp.getEntity();

            // Buffering reads the whole body into memory, so the returned stream does not depend
            // on the open connection.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            in = bufHttpEntity.getContent();
        } catch (Exception ex) {
            // Every failure becomes an IOException, which DownloadImage catches.
            throw new IOException("Error connecting");
        }
        return in;
    }

}
