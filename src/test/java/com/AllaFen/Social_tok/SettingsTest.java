/*
 * Robolectric tests that drive the settings screen, the wallet and the two web-page screens
 * against the test host that Host.setUp prepares. The first test signs a new user in and opens
 * MainActivity on the profile tab. It follows the privacy-settings button to
 * PrivacySettingsActivity, then clicks each labelled row and checks which activity that click
 * starts. The other two tests build their screens directly. Every check reads the intent the
 * screen queued through its Robolectric shadow, so no target screen is actually launched.
 */
package com.AllaFen.Social_tok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.AllaFen.Social_tok.Activities.HelpChatActivity;
import com.AllaFen.Social_tok.Activities.ManageAccount.ManageMyAccountActivity;
import com.AllaFen.Social_tok.Activities.MyWalletActivity;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.AboutUs;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyAndSafety;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyPolicy;
import com.AllaFen.Social_tok.Activities.PrivacySettingsActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.AllaFen.Social_tok.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.AllaFen.Social_tok.Jobs.withText;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShareTheStoreLink() throws Exception {
        Jobs.signIn(RuntimeEnvironment.getApplication(), Jobs.register("Setter", Jobs.email(), "secret1"));
        // MainActivity gets the "Show" extra set to "Fragment5". The search screen sends the same
        // extra when it opens the user's own profile, and that tab holds the imPrivacySettings
        // button clicked next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Show", "Fragment5")).setup().get();
        main.findViewById(R.id.imPrivacySettings).performClick();
        // getNextStartedActivity removes the intent it returns. This same intent is passed to
        // buildActivity so the settings screen starts with whatever extras MainActivity put on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacySettingsActivity.class.getName(), next.getComponent().getClassName());
        PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class, next).setup().get();
        View root = settings.getWindow().getDecorView();

        // rows and opens are parallel arrays: index i pairs a visible row label with the activity
        // its click must start. "Report a problem" maps to AboutUs, and both "Terms of use" and
        // "Privacy policy" map to PrivacyPolicy, so two labels share one target.
        String[] rows = {"Manage my account", "Privacy and safety", "Wallet", "Help center", "Report a problem", "Terms of use", "Privacy policy"};
        Class<?>[] opens = {ManageMyAccountActivity.class, PrivacyAndSafety.class, MyWalletActivity.class, HelpChatActivity.class,
                AboutUs.class, PrivacyPolicy.class, PrivacyPolicy.class};
        for (int i = 0; i < rows.length; i++) {
            withText(root, rows[i]).performClick();
            // The row label is the assertion message, so a failure names the row that opened the
            // wrong screen. Each click's intent is consumed here, so the next iteration reads only
            // the intent from its own click.
            assertEquals(rows[i], opens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        withText(root, "Share app").performClick();
        // Sharing goes through a chooser. The outer intent has ACTION_CHOOSER, and the ACTION_SEND
        // intent carrying the text is nested in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked, so any message placed before the store link
        // can change without failing the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.AllaFen.Social_tok"));

        withText(root, "Back").performClick();
        // Back starts no other screen; it only finishes this one, which is what isFinishing
        // confirms.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void walletShowsAllFivePacksWithPrices() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        ListView list = wallet.findViewById(R.id.listView);
        String[] coins = {"100 Coins", "500 Coins", "2000 Coins", "5000 Coins", "10000 Coins"};
        // Prices are compared as formatted strings with thousands separators, and "Rs. " is
        // prepended in the assertion. For example, the third row must read exactly "Rs. 1,300.00".
        String[] rates = {"65.00", "320.00", "1,300.00", "3,400.00", "6,800.00"};
        // getChildCount counts only rows that were laid out, so all five packs must be on screen
        // after setup for this count and the loop below to hold.
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            assertEquals(coins[i], text(row, R.id.tvCoins));
            assertEquals("Rs. " + rates[i], text(row, R.id.tvRs));
        }
        withText(wallet.getWindow().getDecorView(), "Back").performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void policyPagesLoadTheirUrlWithProgressOverlay() {
        // urls and pages are parallel: index i is the address the page class at the same index
        // must have loaded on setup.
        String[] urls = {"http://content.example/public/privacy-policy", "http://content.example/public/about"};
        Class<?>[] pages = {PrivacyPolicy.class, AboutUs.class};
        for (int i = 0; i < pages.length; i++) {
            // asSubclass narrows the Class<?> entry to an Activity type so buildActivity accepts
            // it.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            WebView web = page.findViewById(R.id.wevView);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            assertFalse(web.getSettings().getJavaScriptEnabled());
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The client's callbacks are called by hand, so the test decides when the page starts
            // and finishes. A start must show the progress overlay dialog.
            client.onPageStarted(web, urls[i], null);
            Dialog overlay = ShadowDialog.getLatestDialog();
            assertTrue(overlay.isShowing());
            // A redirect is simulated as a second start before a single finish. Both checks after
            // it require the first overlay to be hidden and the latest dialog, whichever it is,
            // not to be showing, so the extra start must not leave a second overlay open.
            client.onPageStarted(web, urls[i] + "/redirected", null);
            client.onPageFinished(web, urls[i] + "/redirected");
            assertFalse(overlay.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
