/*
 * Account settings menu that shows the stored phone value and routes taps on its rows. Only the
 * password row leads to another screen, ChangePasswordActivity.
 */
package com.AllaFen.Social_tok.Activities.ManageAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.R;

public class ManageMyAccountActivity extends AppCompatActivity {

    private RelativeLayout relMyQrCode, relPhoneNumber, relPasseord;
    TextView phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_my_account);
        phoneNumber = findViewById(R.id.phoneNumber);
        relMyQrCode = findViewById(R.id.relMyQrCode);
        relPhoneNumber = findViewById(R.id.relPhoneNumber);
        relPasseord = findViewById(R.id.relPasseord);
        // Filled once in onCreate from Utility.getPhoneId, so the shown value changes only when
        // this activity is recreated.
        phoneNumber.setText(Utility.getPhoneId(this));

    }

    public void back(View view) {
        finish();
    }

    public void myQRCode(View view) {

    }

    public void phoneNumber(View view) {

    }

    /**
     * Started on top of this screen, so when ChangePasswordActivity finishes the user lands back
     * here.
     */
    public void changePassword(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }
}
