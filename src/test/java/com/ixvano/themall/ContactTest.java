/*
 * Drives ContactActivity from Home's Centre button. One test switches between companies, checking
 * the info text, which buttons show and the hours dialog. The other follows the website, email and
 * call links, checking the in-app browser's URL, the email intent carried in EXTRA_INTENT and the
 * dialer data.
 */
package com.ixvano.themall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void companiesSwitchTheirInfoAndButtons() {
		TestApp.tap(TestApp.launch(), "Centre");
		ContactActivity contact = TestApp.next(ContactActivity.class);
		assertTrue(TestApp.text(contact, R.id.companyInfo).startsWith("Sample Plaza"));

		TestApp.tap(contact, R.id.company1_button);
		assertTrue(TestApp.text(contact, R.id.companyInfo).startsWith("Developer Co."));
		// Company 1 hides the directions and hours buttons and shows the inactive marker instead.
		assertEquals(View.INVISIBLE, contact.findViewById(R.id.cdirections_button).getVisibility());
		assertEquals(View.INVISIBLE, contact.findViewById(R.id.chours_button).getVisibility());
		assertEquals(View.VISIBLE, contact.findViewById(R.id.inactive).getVisibility());

		// Going back to company 0 brings the hours button back, so visibility is set for each
		// company and not left hidden.
		TestApp.tap(contact, R.id.company0_button);
		assertEquals(View.VISIBLE, contact.findViewById(R.id.chours_button).getVisibility());
		TestApp.tap(contact, R.id.chours_button);
		assertEquals("Hours are currently unavailable", TestApp.dialogMessage());
	}

	@Test
	public void linksOpenTheInAppBrowserEmailAndCalls() {
		TestApp.tap(TestApp.launch(), "Centre");
		ContactActivity contact = TestApp.next(ContactActivity.class);

		TestApp.tap(contact, "Website");
		WebBrowser browser = TestApp.next(WebBrowser.class);
		assertEquals("http://www.plaza.example",
				shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());

		// For the first company, email opens its contact page in the in-app browser; after
		// switching to company 2 the same button sends an email instead.
		TestApp.tap(contact, R.id.cemail_button);
		assertEquals("http://www.plaza.example/ContactUs/", TestApp.nextIntent(WebBrowser.class).getStringExtra("url"));

		TestApp.tap(contact, R.id.company2_button);
		TestApp.tap(contact, R.id.cemail_button);
		Intent email = TestApp.nextIntent(null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("contact@appmaker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		TestApp.tap(contact, "Call");
		assertEquals("tel:15550100102", TestApp.nextIntent(null).getDataString());
	}
}
