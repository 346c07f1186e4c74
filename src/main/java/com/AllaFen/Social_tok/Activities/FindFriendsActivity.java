/*
 * Shows the static find-friends layout without loading any data; back finishes the activity and
 * matches an XML onClick handler signature.
 */
package com.AllaFen.Social_tok.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.R;

public class FindFriendsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
    }

    public void back(View view) {
        finish();
    }
}
