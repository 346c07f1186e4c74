/*
 * Shows the activity_video layout with no further setup, and back simply finishes the activity.
 */
package com.AllaFen.Social_tok.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.R;

public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

    }

    public void back(View view) {
        finish();
    }
}
