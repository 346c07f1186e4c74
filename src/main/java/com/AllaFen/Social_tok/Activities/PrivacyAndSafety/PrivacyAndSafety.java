/*
 * Privacy settings menu whose two switches push their new on or off value to the server. imRight2
 * calls privateNotification and imRight3 calls privateAccount, each with the stored login id and
 * "on" or "off". A signed-out user instead gets a toast and is sent to SignUpActivity. Server
 * messages are shown as long toasts. The remaining public methods are click handlers, and of these
 * only sendMeComments opens a screen.
 */
package com.AllaFen.Social_tok.Activities.PrivacyAndSafety;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.SignUpActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Models.PrivateAccountModel;
import com.AllaFen.Social_tok.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyAndSafety extends AppCompatActivity {
    Switch imRight2, imRight3;
    /**
     * Shared by both switch listeners; each listener writes it right before using it on the main
     * thread, so the value sent always matches the switch that just changed.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_safety);


        Log.d("demo", "" + Utility.getLoginId(this));
        imRight2 = findViewById(R.id.imRight2);
        // Fires on every change of checked state, including changes made by code, so each flip
        // sends exactly one request.
        imRight2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "on";
                } else {
                    type = "off";
                }

                Log.d("response", "gh" + type + Utility.getLoginId(PrivacyAndSafety.this));

                // When signed out, the switch is not moved back, so it shows the new position even
                // though nothing was sent.
                if (Utility.isLogin(PrivacyAndSafety.this)) {
                    final Dialog dialog = CustomDialog.showProgressDialog(PrivacyAndSafety.this);
                    dialog.show();
                    Apis.getAPIService().privateNotification(Utility.getLoginId(PrivacyAndSafety.this), type).enqueue(new Callback<PrivateAccountModel>() {
                        @Override
                        public void onResponse(Call<PrivateAccountModel> call, Response<PrivateAccountModel> response) {
                            dialog.dismiss();
                            PrivateAccountModel privateAccountModel = response.body();

                            // A null body means an unsuccessful HTTP status; the fallback shows
                            // response.message(), the HTTP reason phrase. Prefixing "" turns a
                            // null message into the text "null" instead of throwing.
                            if (privateAccountModel != null) {

                                Toast.makeText(PrivacyAndSafety.this, "" + privateAccountModel.getMessage(), Toast.LENGTH_LONG).show();

                            } else {
                                try {

                                    Toast.makeText(PrivacyAndSafety.this, "" + response.message(), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PrivateAccountModel> call, Throwable t) {
                            // On network failure the switch keeps the position the user chose,
                            // although the server did not record it.
                            dialog.dismiss();
                            Log.d("response", "gh" + t.getMessage());

                        }
                    });
                } else {
                    Toast.makeText(PrivacyAndSafety.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PrivacyAndSafety.this, SignUpActivity.class));
                }
            }
        });

        imRight3 = findViewById(R.id.imRight3);
        // Same flow as imRight2, but the value is sent to privateAccount.
        imRight3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "on";
                } else {
                    type = "off";
                }

                Log.d("response", "gh" + type + Utility.getLoginId(PrivacyAndSafety.this));

                if (Utility.isLogin(PrivacyAndSafety.this)) {
                    final Dialog dialog = CustomDialog.showProgressDialog(PrivacyAndSafety.this);
                    dialog.show();
                    Apis.getAPIService().privateAccount(Utility.getLoginId(PrivacyAndSafety.this), type).enqueue(new Callback<PrivateAccountModel>() {
                        @Override
                        public void onResponse(Call<PrivateAccountModel> call, Response<PrivateAccountModel> response) {
                            dialog.dismiss();
                            PrivateAccountModel privateAccountModel = response.body();

                            // Same null-body fallback as the notification switch: the body's
                            // message when present, otherwise the HTTP reason phrase.
                            if (privateAccountModel != null) {

                                Toast.makeText(PrivacyAndSafety.this, "" + privateAccountModel.getMessage(), Toast.LENGTH_LONG).show();

                            } else {
                                try {

                                    Toast.makeText(PrivacyAndSafety.this, "" + response.message(), Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PrivateAccountModel> call, Throwable t) {
                            dialog.dismiss();
                            Log.d("response", "gh" + t.getMessage());

                        }
                    });
                } else {
                    Toast.makeText(PrivacyAndSafety.this, "Please login First...", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(PrivacyAndSafety.this, SignUpActivity.class));

                }


            }
        });
    }

    public void privateAccount(View view) {


    }

    public void downLoadMyVideo(View view) {


    }

    /**
     * Opens the comment privacy options on top of this menu, so going back returns here.
     */
    public void sendMeComments(View view) {
        Intent intent = new Intent(this, CommentPrivecy.class);
        startActivity(intent);


    }

    public void duetWithMe(View view) {

    }

    public void sendMeMessage(View view) {
    }

    public void back(View view) {
        finish();


    }

    public void blockList(View view) {

    }

    public void reactToMe(View view) {
    }

    public void allowChangeToFind(View view) {
    }
}
