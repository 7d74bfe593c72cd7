/*
 * Fills a GridView with one campaign's images, reading image counts and paths from the shared
 * CampaignManager singleton at the slot campaignIndex. Each cell is a 100 by 100 center-cropped
 * ImageView that an AsyncImageTask fills from the server base plus the image path.
 */
package com.ixvano.themall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of one campaign's thumbnails. campaignIndex picks the campaign and must be set before the
 * grid asks for its rows.
 */
public class CampaignImageAdapter extends BaseAdapter {

	final String url = "http://www.mallserver.example";

	public int campaignIndex;

	private Context mContext;

	public CampaignImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		// getItem and getView index _image with the same position, so this count is what bounds
		// them.
		return CampaignManager.getInstance()._noOfCampaignImages[campaignIndex];
	}

	public Object getItem(int position) {
		return CampaignManager.getInstance()._image[campaignIndex][position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		AsyncImageTask thumbTask = new AsyncImageTask();
		thumbTask.setImageView(imageView);
		thumbTask.execute(url + CampaignManager.getInstance()._image[campaignIndex][position]);

		return imageView;
	}
}
