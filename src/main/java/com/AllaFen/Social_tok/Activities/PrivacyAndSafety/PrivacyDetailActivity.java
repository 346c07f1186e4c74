/*
 * Shows a fixed privacy detail layout with no behaviour of its own.
 */
package com.AllaFen.Social_tok.Activities.PrivacyAndSafety;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.R;

public class PrivacyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
    }
}
