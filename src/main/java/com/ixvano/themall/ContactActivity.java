/*
 * Contact screen for three organizations, switched by three buttons that set currentCompany. That
 * index selects from parallel arrays of logos, texts, phone numbers, websites, email addresses,
 * direction links and security numbers. Each action method reads the entry for currentCompany,
 * logs a Google Analytics view, and then opens the in-app WebBrowser screen, places a call, opens
 * an email chooser or shows the hours dialog. onCreate must run before any handler, since it looks
 * up the views and creates the tracker they use. It also creates the service manager that supplies
 * hours text, if none exists yet.
 */
package com.ixvano.themall;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class ContactActivity extends MallActivity {
	
	//Google Analytics

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	YorkdaleAppDelegate appDelegate;
	
	ImageButton company0;
	ImageButton company1;
	ImageButton company2;
	
	ImageButton mail;
	ImageButton map;
	ImageButton hButton;
	ImageButton secButton;
	
	ImageView inactive;
	
	/**
	 * Every per-company array here is indexed by currentCompany (0 to 2), so each needs three
	 * entries in the same company order.
	 */
	int[] logos={R.drawable.banner_marketplace,
				 R.drawable.banner_wilmorite,
				 R.drawable.banner_mf,
			};
	
	String[] companyInfo = {"Sample Plaza is located in Sample City.\nPositioned in the most densely populated area of \nthe region, Sample Plaza enjoys a close proximity to \nmore rooftops than any other shopping center in \nthe area.",
							"Developer Co. is a leading commercial real estate development and management company.\nWith more than six decades of experience, the \ncompany has a reputation as one of America's top \nbuilders, construction managers and real estate developers.",
							" Appmaker collaborates with our enterprise and \nmarketing clients, to leverage  the mobile channel.  \nOur proprietary software has been specifically \ndesigned for these strategic initiatives.  We unlock \nthe potential of mobile for your organization \n- today and for the future."
	};
	
	String[] phoneNumbers={"555-010-0100",
						   "555-010-0101",
						   "15550100102"
	};
	
	
	String[] websites={"http://www.plaza.example",
					   "http://www.developer.example/",
					   "http://www.appmaker.example"
	};
	
	/**
	 * An empty string marks a company with no value for that field.
	 */
	String[] email={"info@northplaza.example", "", "contact@appmaker.example"};
	
	String[] directions={
			"http://www.google.com/maps?f=q&source=s_q&hl=en&q=Sample+Plaza,+Sample+City&ie=UTF8&z=16",
			"",
			""
	};
	
	
	/**
	 * Only company 0 has a security number; pressSecurity skips the empty ones.
	 */
	String[] security={"555-010-0103", "", ""};
	
	/**
	 * Starts at 0, so the first company's text is shown before any button is pressed.
	 */
	int currentCompany =0;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_layout);
        
        TextView v=(TextView)findViewById(R.id.detailTitle);
        v.setText("Contacts");
        
        company0 = (ImageButton) findViewById(R.id.company0_button);
        company1 = (ImageButton) findViewById(R.id.company1_button);
        company2 = (ImageButton) findViewById(R.id.company2_button);
        
        companyLogo = (ImageView) findViewById(R.id.logo);
        companyText = (TextView) findViewById(R.id.companyInfo);
        
        // updateCompanyInfo is not called here, so at first only the text reflects company 0. The
        // logo and button visibility keep their layout defaults until a company button is pressed.
        companyText.setText(companyInfo[currentCompany]);

        mail = (ImageButton) findViewById(R.id.cemail_button);
        map = (ImageButton) findViewById(R.id.cdirections_button);
        secButton = (ImageButton) findViewById(R.id.csecurity_button);
        hButton = (ImageButton) findViewById(R.id.chours_button);
        
        
        inactive= (ImageView) findViewById(R.id.inactive);

        
        //get data objects
        appDelegate = (YorkdaleAppDelegate) getApplicationContext();
        
        //Create Service Data if necessary
        if(appDelegate.servMgr == null){
        	// Only created when absent, so returning to this screen reuses the existing service
        	// data that pressHours reads.
        	appDelegate.initServiceManager("http://www.appserver.example/propertyServices/PLAZA.json");
        }
        
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        
        //Google
        // Get an Analytics tracker
        mGaInstance = GoogleAnalytics.getInstance(this);
        // Created in onCreate, which runs before onResume and before every click handler that
        // sends views through it.
        mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
        
	}
	
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        // Sent on each resume, so every return to the screen is counted.
        mGaTracker.sendView("Contact");
        super.onResume();
    }
	
    public void pressCompany0(View v){
    	currentCompany = 0;
    	// Each press handler sets all three button images so exactly one shows its selected state,
    	// then refreshes the details.
    	company0.setImageResource(R.drawable.section_marketplace_selected);
        company1.setImageResource(R.drawable.section_wilmorite);
        company2.setImageResource(R.drawable.section_ixvano);
    	updateCompanyInfo();
        mGaTracker.sendView("CONTACT PLAZA");
    }
    public void pressCompany1(View v){
    	currentCompany = 1;
    	company0.setImageResource(R.drawable.section_marketplace);
        company1.setImageResource(R.drawable.section_wilmorite_selected);
        company2.setImageResource(R.drawable.section_ixvano);
    	updateCompanyInfo();
        mGaTracker.sendView("CONTACT DEVELOPER");

    }
    public void pressCompany2(View v){
    	currentCompany = 2;
    	company0.setImageResource(R.drawable.section_marketplace);
        company1.setImageResource(R.drawable.section_wilmorite);
        company2.setImageResource(R.drawable.section_ixvano_selected);
    	updateCompanyInfo();
        mGaTracker.sendView("CONTACT APPMAKER");

    }
	
	public void updateCompanyInfo(){
				
		companyLogo.setBackgroundResource(logos[currentCompany]);
		companyText.setText(companyInfo[currentCompany]);
		
		//toggle buttons
		if(currentCompany==0){
			mail.setVisibility(View.VISIBLE);
			map.setVisibility(View.VISIBLE);
			inactive.setVisibility(View.INVISIBLE);
	        hButton.setVisibility(View.VISIBLE);
	        secButton.setVisibility(View.VISIBLE);
		}
		else if(currentCompany==1){
			mail.setVisibility(View.VISIBLE);
			map.setVisibility(View.INVISIBLE);
			inactive.setVisibility(View.VISIBLE);
	        hButton.setVisibility(View.INVISIBLE);
	        secButton.setVisibility(View.INVISIBLE);
		}
		else if(currentCompany==2){
			mail.setVisibility(View.VISIBLE);
			map.setVisibility(View.INVISIBLE);
			inactive.setVisibility(View.VISIBLE);
	        hButton.setVisibility(View.INVISIBLE);
	        secButton.setVisibility(View.INVISIBLE);
		}
	}
    
	public void pressWebsite(View v){
		callBrowser(websites[currentCompany]);
	}
	
	public void emailCompany(View v){
		// Only company 2 gets a real email; the other two open their web contact page in the
		// browser screen instead.
		if(currentCompany==0){
			callBrowser("http://www.plaza.example/ContactUs/");
		}
		else if(currentCompany==1){
			callBrowser("http://www.developer.example/About/ContactUs.aspx");
		}
		else if(currentCompany==2){
			callEmail();
		}
	}
	
	public void getDirections(View v){
		callBrowser(directions[currentCompany]);
	}
	
    
	/**
	 * The URL doubles as the Analytics view name, and WebBrowser receives it in the url extra.
	 */
	public void callBrowser(String url){
		mGaTracker.sendView(url);
		Intent browserIntent = new Intent(this, WebBrowser.class);
		browserIntent.putExtra("url", url);
		startActivity(browserIntent);
	}

    ImageView companyLogo;
    TextView companyText;
    
    //Service Data
    ListView menuList;
    /**
     * Slot i matches menu[i] and menuImages[i]; the adapter below reads labels and images by the
     * same position.
     */
    Intent[] menuIntents = new Intent[4];
    String[] menu = {"Welcome","My Stores", "My Mall", "Contacts"};
    int[] menuImages = {R.drawable.home,
    		            R.drawable.shop,
    		            R.drawable.social,
    		            R.drawable.info};
    
    public void pressSecurity(View view){
    	// An empty entry means no number, so nothing happens instead of dialing a bare "tel:".
    	if(security[currentCompany].length()>0){
    		placePhoneCall(security[currentCompany]);
    	}
    }

    public void pressHours(View view){
    	// Falls back to this text when the service manager or its hours text is null.
    	String message="Hours are currently unavailable";
    	if(appDelegate.servMgr != null){
    		ServicesManager serMgr =appDelegate.getServiceManager();
    		if(serMgr._hoursDesc != null){
    		message = serMgr._hoursDesc;
    		}
    	}
    	
		AlertDialog.Builder hoursBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap won't close it; the OK button, having no
		// listener, just dismisses it.
		hoursBuilder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("OK", null);
		AlertDialog hours = hoursBuilder.create();
		hours.show();
    }
    
    public void callCompany(View view){
    	if(phoneNumbers[currentCompany].length()>0){
    		placePhoneCall(phoneNumbers[currentCompany]);
    	}
    }
    
    // call emailIntent 
    // #email #intent #contact 
    public void callEmail()
    {
    	mGaTracker.sendView(email[currentCompany]);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // This MIME type steers the chooser toward email apps, and EXTRA_EMAIL must be a String
        // array even for one address.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email[currentCompany]});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample Plaza Android App");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        (ContactActivity.this).startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
    }

    
    // #intent #call 
    public void placePhoneCall(String number)
    {
    	mGaTracker.sendView(number);
    	// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
    	// permission.
    	Intent callIntent = new Intent(android.content.Intent.ACTION_CALL);
    	// The number is used exactly as given after "tel:", dashes included.
    	Uri url = Uri.parse("tel:"+number);
    	callIntent.setData(url);
    	startActivity(callIntent);
    }
    
    class MenuListAdapter extends ArrayAdapter<Object>
    {
        public MenuListAdapter ()
        {
            super(ContactActivity.this, R.layout.menu_list_cell, menu);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay();

            View row = null;
            
                // A new row is inflated for each position without reusing convertView.
                row = getLayoutInflater().inflate(R.layout.menu_list_cell, parent,false);
       
            ImageView img = (ImageView) row.findViewById(R.id.menuImage);
            img.setImageResource(menuImages[position]);
            
            TextView label = (TextView) row.findViewById(R.id.menuName);
            label.setText(menu[position]);
            label.setTextSize(16);
            
            return(row);
        }
    }
}
