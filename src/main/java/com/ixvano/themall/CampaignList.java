/*
 * Shows a list of campaigns from the application's campaign manager and opens a detail screen for
 * the tapped campaign, with each row loading its poster from a server address. onCreate must run
 * first. It fills the manager, points the list at the manager's name array and builds a hidden
 * navigation menu. The hardware menu key toggles that menu overlay, which has one entry per
 * sibling screen. Entry 3, labelled Fashion, has no intent, so tapping it only closes the menu.
 */
package com.ixvano.themall;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class CampaignList extends MallListActivity {

    private CampaignManager campMgr;
    String[] displayList;
    Intent campaignGridIntent;
    YorkdaleAppDelegate appDelegate;

    final String url="http://www.appserver.example";
    

    
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        System.gc();
        setContentView(R.layout.campaign_list);
              
        //Create CampaignManager
        appDelegate = (YorkdaleAppDelegate) getApplicationContext();
        appDelegate.initCampaignManager("http://www.appserver.example/campaignList/NORTHPLAZA.json");
        campMgr = appDelegate.getCampaignManager();
        
        //create List
         displayList = campMgr._campaignName;
        // The adapter is backed by the manager's name array itself, so a row position is also the
        // campaign index used for names and posters, and the array length sets the row count.
        this.setListAdapter(new CampaignListAdapter());
        
        //set up Menu
        setupMenu();
        
        
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    }
    
    
    //record fashion tab visit
    @Override
    protected void onStart(){ 
    	// Counted on every start, including returns from the detail screen, not only on first
    	// creation.
    	appDelegate.statMgr.recordEvent("FASHION_TAB");
    	   super.onStart(); 
    }

    
    
    protected void onListItemClick(ListView l, View v, int position, long id)
    {    

    	super.onListItemClick(l, v, position, id);
    	
    	// One intent is created lazily and reused; each click overwrites both extras before
    	// starting it, so no value from an earlier click survives.
    	if(campaignGridIntent == null)
    	{
    		campaignGridIntent = new Intent(this, CampaignListDetail.class);
    	}
    	
    	campaignGridIntent.putExtra("campaignIndex", position);
    	campaignGridIntent.putExtra("campaignName", campMgr._campaignName[position]);
        startActivity(campaignGridIntent);
    	

    }
    
    ///////////////////////////////////////////
    /////MENU//////////////////////////////////
    ///////////////////////////////////////////
    
    //MENU
    ListView menuList;
    /**
     * Indexed in step with menu and menuImages: slot i opens the screen labelled menu[i].
     */
    Intent[] menuIntents = new Intent[5];
    
    String[] menu = {"Welcome","Stores", "Social", "Fashion", "Info"};
    
    int[] menuImages = {R.drawable.home,
    		            R.drawable.shop,
    		            R.drawable.social,
    		            R.drawable.fashion,
    		            R.drawable.info};
    
    public void setupMenu(){
    	menuIntents[0] = new Intent(this, HomeActivity.class);
    	menuIntents[1] = new Intent(this, StoreList.class);
    	menuIntents[2] = new Intent(this, SocialActivity.class);
    	// Slot 3 is this screen, so the null check below skips it and a tap there only hides the
    	// menu.
    	menuIntents[3] = null;
    	menuIntents[4] = new Intent(this, ContactActivity.class);
    	
        menuList = (ListView) findViewById(R.id.appMenu);
        
        menuList.setAdapter(new MenuListAdapter());
        
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
            	if(menuIntents[pos]!= null){
            		if(pos==1){
            			menuIntents[pos].putExtra("switchPromotion", false);
            		}
            		startActivity(menuIntents[pos]);
            	}
    			// The menu is hidden after every tap, whether or not a screen was started.
    			menuList.setVisibility(View.INVISIBLE);
            }
        });
    }

     /* this is used to get a menu key event and display the menu */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
         
         if(keyCode == KeyEvent.KEYCODE_MENU) {
         	// The menu key toggles the overlay and consumes the event.
         	if(menuList.getVisibility()== View.INVISIBLE){
         		menuList.setVisibility(View.VISIBLE);
         	}
         	else{
         	menuList.setVisibility(View.INVISIBLE);
         	}
             return true;
         }
         
         return super.onKeyDown(keyCode, msg);
    }
    

class CampaignListAdapter extends ArrayAdapter<Object>
{
    public CampaignListAdapter ()
    {
        // The row count comes from displayList, so it must already be set when this adapter is
        // constructed, as onCreate does.
        super(CampaignList.this, R.layout.campaign_list_cell, displayList);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay();

        // A fresh row is inflated on each call and convertView is not reused, so every bind starts
        // a new poster task.
        View row = getLayoutInflater().inflate(R.layout.campaign_list_cell, parent,false);
        
        //set image
		String imgUrl = url+campMgr._campaign_poster[position];
		
       	// The poster address is url with the campaign's poster path appended as is, so a path such
       	// as "/p.png" yields url + "/p.png"; no separator is added.
       	ImageView campaignPoster = (ImageView) row.findViewById(R.id.campaignPoster);

       	AsyncImageTask posterTask = new AsyncImageTask();
        
        posterTask.setImageView(campaignPoster);
        posterTask.execute(imgUrl);
        
        return(row);
    }
}

class MenuListAdapter extends ArrayAdapter<Object>
{
    public MenuListAdapter ()
    {
        // Labels come from menu, while getView reads menuImages by the same position, so both
        // arrays must keep the same length.
        super(CampaignList.this, R.layout.menu_list_cell, menu);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay();

        View row = null;
        
            row = getLayoutInflater().inflate(R.layout.menu_list_cell, parent,false);
   
        ImageView img = (ImageView) row.findViewById(R.id.menuImage);
        img.setImageResource(menuImages[position]);
        
        TextView label = (TextView) row.findViewById(R.id.menuName);
        label.setText(menu[position]);
        // setTextSize with a bare number uses scaled-pixel units.
        label.setTextSize(16);
        
        return(row);
    }
}

}
