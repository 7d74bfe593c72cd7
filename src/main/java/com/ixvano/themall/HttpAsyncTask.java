/*
 * Background HTTP fetcher: the caller sets type, then executes with a URL as the first parameter.
 * doInBackground picks a GET or POST helper by type on a worker thread, and onPostExecute hands
 * the text and the type back to the DataManager given at construction through asyncComplete.
 * DownloadData reports an IOException to that same DataManager through addNewError, while the
 * static GetXML and SendPost only print failures and return null. All three helpers read the body
 * through convertStreamToString.
 */
package com.ixvano.themall;

import android.app.Application;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpAsyncTask extends AsyncTask<String, Integer, String> {

	public static final int TYPE_CAMPAIGN = 0;
	public static final int TYPE_PROMOTION = 1;
	public static final int TYPE_SERVICES = 2;
	public static final int TYPE_STORE = 3;
	public static final int TYPE_EVENTS = 4;
	public static final int TYPE_NOTIFICATION = 8;
	
	public static final int TYPE_ASSETS = 9;
	
	Application myApplication;
	DataManager _dataManager;
	
	/**
	 * Holds the last result of doInBackground, which is also passed to onPostExecute; it stays
	 * null until the task runs, and it is null when the fetch fails.
	 */
	public String data = null;
	/**
	 * Set by the caller before execute; the default 0 equals TYPE_CAMPAIGN, so it takes the plain
	 * download path.
	 */
	public int type = 0;
	
	StatManager stat;
	
	public HttpAsyncTask(DataManager da) {
		_dataManager = da;
	}
	
     protected String doInBackground(String... params) {
    	 
         String downloadString = params[0];
         
         // Types 5 and 6 use GetXML and 7 uses SendPost; every other value, such as TYPE_STORE (3)
         // or TYPE_ASSETS (9), goes through DownloadData.
         if(type != 5 && type != 6 && type != 7) { // assume normal webget
        	 data = this.DownloadData(downloadString);
         } else {
        	 if(type == 5 || type == 6) {
        		 data = GetXML(downloadString);
        	 } else {
        		 data = SendPost(downloadString); // upload
        	 }
         }
         return data;
     }

     protected void onPostExecute(String result) {
         if(result != "" || result != null) {
        	 // This runs on the UI thread after the background work, and asyncComplete gets null
        	 // when a helper failed.
        	 _dataManager.asyncComplete(result, type);        	 
         }
     }

     protected void onCancelled() {
    	 System.out.println("Task Cancelled");
     }
    
     
     
     /* PRIVATE AREA 
      * ============= */
     private String DownloadData(String URL) {
         String dlData = null;
         try {
             // An IOException from opening or reading skips the rest of this block, leaves dlData
             // null and is counted through addNewError.
             InputStream in = OpenHttpConnection(URL);
             dlData = convertStreamToString(in);
             in.close();
             
             int endPos = dlData.indexOf("\r\n");
             if(endPos != -1) {
            	 dlData = dlData.substring(0, endPos);
             }
         } 
         catch (IOException e1) {
        	 System.out.println("Download Image Failure");	
        	 _dataManager.addNewError();
             e1.printStackTrace();
         }
         
         return dlData;
     }      
     
     private InputStream OpenHttpConnection(String urlString) throws IOException {
         InputStream in = null;
              
         URL url = new URL(urlString); 
         // The connection object is used only to check that the URL yields an HttpURLConnection;
         // the request itself goes through HttpClient below.
         URLConnection conn = url.openConnection();
              
         if (!(conn instanceof HttpURLConnection))                     
             throw new IOException("Not an HTTP connection");
         
         try{
             HttpGet httpRequest = null;
              
             try {
                 httpRequest = new HttpGet(urlString);
             } catch (Exception e) {
            	 e.printStackTrace();
             } 
                           
             HttpClient httpclient = new DefaultHttpClient();
             HttpResponse resp = httpclient.execute(httpRequest);
             HttpEntity entity = resp.getEntity();

             // BufferedHttpEntity holds the body in memory, so the returned stream can still be
             // read after this method returns.
             BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
             in = bufHttpEntity.getContent();
          
         }
         catch (Exception ex) {
             // Any failure from the request, including a null request, becomes an IOException with
             // one generic message, so DownloadData handles every case in its single catch.
             throw new IOException("Error connecting");            
         }
         return in;     
     } 
    
	public static String GetXML(String URL) {
		String xmlString = null;

		try {
			// Create a new HttpClient and Get request
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpGet httpGetRequest = new HttpGet(URL); 

			httpGetRequest.setHeader("Content-type", "application/text");
			
			// Execute HTTP Get Request
			HttpResponse response = httpclient.execute(httpGetRequest);			
			// pull data out
			HttpEntity entity = response.getEntity();			
			
			// A response without an entity leaves xmlString null, as does any exception caught
			// below.
			if (entity != null) {

				InputStream instream = entity.getContent();

				String result= convertStreamToString(instream);
				
				instream.close();
				xmlString = result;
				
				int endPos = xmlString.indexOf("\r\n");
				if(endPos != -1) {
					xmlString = xmlString.substring(0, endPos);
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlString;
	}
	
	
	public static String SendPost(String URL) {
		System.out.println("SendPost");
		String xmlString = null;
		try {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			
			// The POST carries no body, so everything sent is in the URL.
			HttpPost httpPostRequest = new HttpPost(URL); 
			
			httpPostRequest.setHeader("Accept", "application/json");
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httpPostRequest);			
			// pull data out
			HttpEntity entity = response.getEntity();			
			
			if (entity != null) {

				InputStream instream = entity.getContent();

				String result= convertStreamToString(instream);
				
				instream.close();
				xmlString = result;
				
				int endPos = xmlString.indexOf("\r\n");
				if(endPos != -1) {
					xmlString = xmlString.substring(0, endPos);
				}
				
			}
		} catch (Exception e) {
			System.out.println("SendPost ERROR");
			e.printStackTrace();
		}
		return xmlString;
	}
	
	
	
	private static String convertStreamToString(InputStream is) {
	/*
	 * To convert the InputStream to String we use the BufferedReader.readLine()
	 * method. We iterate until the BufferedReader return null which means
	 * there's no more data to read. Each line will appended to a StringBuilder
	 * and returned as String.
	 */
	
	    BufferedReader reader =new BufferedReader(new InputStreamReader(is),10240);
	    // Each line loses its original terminator and is followed by a single "\n", so "a\r\nb"
	    // becomes "a\nb\n"; an empty stream gives an empty string.
	    StringBuilder sb = new StringBuilder();
	
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        // A read error keeps the lines already appended and returns them as the result.
	        e.printStackTrace();
	    } finally {
	        try {
	            // The stream is closed here even after a read error.
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	
	    return sb.toString();
	}
  
}
