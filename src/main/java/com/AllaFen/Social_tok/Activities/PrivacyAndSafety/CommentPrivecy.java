/*
 * Comment privacy screen with three check options whose state lives only in the views; nothing is
 * saved or sent. The friends and off options flip their checked state on each tap. The everyone
 * option flips its selected state instead, and sets a check-mark drawable when it becomes
 * selected.
 */
package com.AllaFen.Social_tok.Activities.PrivacyAndSafety;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.R;

public class CommentPrivecy extends AppCompatActivity implements View.OnClickListener {
    private CheckedTextView ctvFriends;
    private CheckedTextView ctvoff;
    private CheckedTextView ctvEveryone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_privecy);

        initView();
    }

    private void initView() {

            ctvEveryone = findViewById(R.id.my_checkedtextview);
        ctvEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks selection rather than checked state; the check-mark drawable is set when
                // turning on but is not reset when turning off.
                if (ctvEveryone.isSelected()) {
                    ctvEveryone.setSelected(false);
                } else {
                    ctvEveryone.setSelected(true);
                    ctvEveryone.setCheckMarkDrawable(R.drawable.checkcomment_24);
                }
            }
        });
            ctvFriends = findViewById(R.id.ctvprivate);
        ctvFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView) v).toggle();
            }
        });
            ctvoff =findViewById(R.id.ctvoff);
        ctvoff.setOnClickListener(this);
    }

    /**
     * Shared handler that is registered only on ctvoff; the cast relies on the clicked view being
     * a CheckedTextView.
     */
    @Override
    public void onClick(View v) {

        ((CheckedTextView) v).toggle();
    }

}
