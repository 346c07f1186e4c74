/*
 * Serves as a settings menu whose public methods take a View so they can act as click handlers,
 * each starting another screen or action. Sharing sends plain text through a chooser with the
 * app's store page built from the package name. Logging out wipes the user preferences, writes
 * empty values for the known keys, and opens SignUpActivity in a fresh task.
 */
package com.AllaFen.Social_tok.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.ManageAccount.ManageMyAccountActivity;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.AboutUs;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyAndSafety;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyPolicy;
import com.AllaFen.Social_tok.Models.ChatMessModel;
import com.AllaFen.Social_tok.R;

import java.util.List;

public class PrivacySettingsActivity extends AppCompatActivity {

    private List<ChatMessModel.Data> chatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        initViews();
    }

    public void back(View view) {
        finish();
    }

    public void shareProfile(View view) {
        // ACTION_SEND with type text/plain lets any app that accepts shared text receive the
        // message, and createChooser always shows the picker.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The store page is built from getPackageName(), so it follows whatever package the app is
        // built under.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello, Download This App @ https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Send your video"));
    }

    public void wallet(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, MyWalletActivity.class));
    }

    public void manageMyAccount(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, ManageMyAccountActivity.class));
    }

    public void goToHelpCenter(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, HelpChatActivity.class));
    }

    public void goToTermsOfUse(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, PrivacyPolicy.class));
    }

    public void goToCopyrightPolicy(View view) {

    }

    public void goToPrivacyPolicy(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, PrivacyPolicy.class));
    }

    public void goToReportProblem(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, AboutUs.class));
    }

    public void goToLogout(View view) {
        // Clearing first drops any key not listed below; apply updates the in-memory preferences
        // straight away, so the next editor starts from the cleared state.
        Utility.userSharedPreference(PrivacySettingsActivity.this).edit().clear().apply();
        SharedPreferences.Editor editor = Utility.userSharedPreference(PrivacySettingsActivity.this).edit();
        // Each key is written back as an empty string and isLogin as false, so later reads find
        // these keys present with empty values rather than missing.
        editor.putString("id","");
        editor.putString("name","");
        editor.putString("email","");
        editor.putString("phone","");
        editor.putString("slug","");
        editor.putString("gender","");
        editor.putString("social_image","");
        editor.putString("picture","");
        editor.putString("social_type","");
        editor.putString("instagram","");
        editor.putString("youtube","");
        editor.putString("bio","");
        editor.putString("status","");
        editor.putString("token","");
        editor.putString("remember_token","");
        editor.putBoolean("isLogin",false);
        editor.apply();
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // from the sign-up screen cannot return to logged-in screens.
        startActivity(new Intent(PrivacySettingsActivity.this, SignUpActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void goToPrivacyAndSafety(View view) {
        startActivity(new Intent(PrivacySettingsActivity.this, PrivacyAndSafety.class));
    }

    private void initViews() {

    }

}
