/*
 * Shows the image grid of one campaign, picked by the campaignIndex extra from the list screen,
 * and opens an item detail screen for the tapped cell. onCreate hands the index to the grid
 * adapter before setupGrid attaches it. onResume re-reads the same extras and sets the title from
 * campaignName.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class CampaignListDetail extends MallActivity {
	
	Intent campaignItemIntent;
	CampaignImageAdapter cIA;
	int campIndex;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        System.gc();
        setContentView(R.layout.campaign_list_detail);
        
        Bundle bundle = getIntent().getExtras();
        cIA = new CampaignImageAdapter(this);
        // Bundle.getInt yields 0 when the key is absent, so a missing extra shows the first
        // campaign.
        cIA.campaignIndex =  bundle.getInt("campaignIndex");
        campIndex = bundle.getInt("campaignIndex");
        

        
        // Built once and reused; each tap overwrites both extras before starting it.
        campaignItemIntent = new Intent(this, CampaignItemDetail.class);
        
        
        setupGrid();

        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	   protected void onResume(){
		   
	        Bundle bundle = getIntent().getExtras();
	        cIA.campaignIndex =  bundle.getInt("campaignIndex");
	        campIndex = bundle.getInt("campaignIndex");
	        
	        // The title is set here rather than in onCreate, so it is reapplied every time the
	        // screen resumes.
	        TextView v=(TextView)findViewById(R.id.detailTitle);
	        v.setText(bundle.getString("campaignName"));
	        
	        
		   super.onResume();	   
	   }
	
	public void setupGrid(){
	
    GridView gridview = (GridView) findViewById(R.id.gridview);
    gridview.setAdapter(cIA);
    
    gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	    	campaignItemIntent.putExtra("campaignItemIndex", position);
	    	campaignItemIntent.putExtra("campaignIndex", campIndex);
	        startActivity(campaignItemIntent);

		}
	});   

}
}
