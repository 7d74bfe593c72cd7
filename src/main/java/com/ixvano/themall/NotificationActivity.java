/*
 * Lists the notifications held by the application's notification manager, one row per message,
 * showing the message rendered from HTML, its date and a new or read icon. Each row also carries
 * its read flag and its id in text views, the id hidden, so the click handler can work from the
 * row alone. Tapping an unread row marks it read on screen and passes its id to
 * DataManager.ParseAndSave. readAll marks every loaded notification read, saves them all and
 * rebuilds the list.
 */
package com.ixvano.themall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class NotificationActivity extends MallListActivity
{
	
	String[] displayList;
	Intent _serviceDetailsIntent, _mapIntent;
	String _storeNumber;
	ListView _list;
	YorkdaleAppDelegate appDelegate;
	NotificationManager _nfMgr;
	DataManager _dm;

	Intent _servicesDetailsIntent = null;
	Display display;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_list);
		appDelegate = (YorkdaleAppDelegate) getApplicationContext();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Obtain the shared Tracker instance.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");

		
		
		// The manager's parallel arrays feed the adapter: the row count comes from _message, and
		// getView reads the other arrays at the same position.
		_nfMgr = appDelegate.initNotificationManager("http://stores.example/getNotifications/android/mall.json");

		displayList = _nfMgr._message;
		
		// An empty array keeps the adapter valid when nothing has loaded.
		if (displayList == null)
		{
			displayList = new String[] {};
		}
		
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		_list = getListView();
		setListAdapter(new NotificationListAdapter());
		// Together these remove the divider line between rows.
		getListView().setDivider(null);
		getListView().setDividerHeight(0);				
	 }
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		
	}

	
	
	// Tracks views on this page
	@Override
	protected void onResume() {
		mGaTracker.sendView("Notifications");

		super.onResume();

	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		
		super.onListItemClick(l, v, position, id);
					
		// The row's hidden cRead text is "0" for unread, as set by getView from _is_read.
		String s = (String) ((TextView) v.findViewById(R.id.cRead)).getText();
		String nID = (String) ((TextView) v.findViewById(R.id.cId)).getText();
		
		
		// Tapping a row that is already read does nothing.
		if(s.equals("0")){
			
			((TextView) v.findViewById(R.id.cRead)).setText("1");
			
			DataManager.ParseAndSave(nID);
			
			ImageView notiImg = (ImageView)v.findViewById(R.id.notiImg);
			notiImg.setImageResource(R.drawable.icon_read_notification);
			notiImg.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Marks everything read in memory and saves all at once. A new adapter is set so every row
	 * redraws its icon. With no notifications loaded there is nothing to mark.
	 */
	public void readAll(View v){
		
		for(int i = 0; _nfMgr._is_read != null && i < _nfMgr._is_read.length; i++){
			_nfMgr._is_read[i] = "1";
		}
		DataManager.saveAllNotifications();
		setListAdapter(new NotificationListAdapter());
	}
	
	class NotificationListAdapter extends ArrayAdapter<Object>
	{
		public NotificationListAdapter()
		{
			super(NotificationActivity.this, R.layout.notification_list_cell, displayList);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is not reused, so no icon or
			// text from another row can carry over.
			View row = getLayoutInflater().inflate(R.layout.notification_list_cell, null);  
			
			TextView label = (TextView) row.findViewById(R.id.cName);
			TextView date = (TextView) row.findViewById(R.id.cDate);
			TextView read = (TextView) row.findViewById(R.id.cRead);
			TextView id = (TextView) row.findViewById(R.id.cId);
			ImageView notiImg = (ImageView) row.findViewById(R.id.notiImg);
			
			
			label.setText(Html.fromHtml(_nfMgr._message[position]));
			date.setText(_nfMgr._created_at[position]);
			read.setText(_nfMgr._is_read[position]);

			if(_nfMgr._is_read[position].equals("1"))
			{
				notiImg.setImageResource(R.drawable.icon_read_notification);
				notiImg.setVisibility(View.VISIBLE);
			}
			else
			{		
				
				notiImg.setImageResource(R.drawable.icon_new_notification);
				notiImg.setVisibility(View.VISIBLE);
				
			}
			id.setText(_nfMgr._id[position]);
			
			// The id stays in the row, hidden, for onListItemClick to read.
			id.setVisibility(View.GONE);
			
			return(row);
		}
	}
}
