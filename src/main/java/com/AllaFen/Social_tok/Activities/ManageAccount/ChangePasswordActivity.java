/*
 * Lets the signed-in user change their password. onCreate binds the three password fields, and the
 * public click handler hands off to submit, which checks them in order and stops at the first
 * problem with a short toast. Only a fully valid form reaches changePassProcessApiCall. That
 * method sends the stored login id with the old and new password as multipart form fields, and it
 * handles the reply asynchronously behind a progress dialog. A "200" status shows a success alert
 * whose OK button closes the screen. Any other status shows an error alert and leaves the form
 * open for another try.
 */
package com.AllaFen.Social_tok.Activities.ManageAccount;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Models.ChangePassModel;
import com.AllaFen.Social_tok.R;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds references to the form fields between initView and submit; header is bound but not
 * otherwise used here.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private RelativeLayout header;
    private EditText rtCurrentPassword, rtNewPassword, rtRetypeNewPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();

    }

    /**
     * Click handler for the header's back control; leaves without sending anything.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Takes a View so it can be used as a click handler; all validation lives in submit, so this
     * only forwards.
     */
    public void changePasswordProcess(View view) {
        submit();
    }

    /**
     * Field names matter to the server: the new password goes under "password" and the current one
     * under "oldpassword".
     */
    private void changePassProcessApiCall(String loginId, String oldPassword, String newPassword) {
        final Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        MultipartBody.Part user_id = MultipartBody.Part.createFormData("user_id", loginId);
        MultipartBody.Part password = MultipartBody.Part.createFormData("password", newPassword);
        MultipartBody.Part old_password = MultipartBody.Part.createFormData("oldpassword", oldPassword);
        // enqueue returns at once, and Retrofit delivers the callbacks on the main thread, so it
        // is safe to touch dialogs and finish() inside them.
        Apis.getAPIService().changePassword(user_id, password, old_password).enqueue(new Callback<ChangePassModel>() {
            @Override
            public void onResponse(Call<ChangePassModel> call, Response<ChangePassModel> response) {
                dialog.dismiss();
                // Retrofit gives a null body for non-2xx responses; in that case only a log line
                // is written and the user just sees the progress dialog close.
                ChangePassModel changePassModel = response.body();
                if (changePassModel != null) {
                    // Status is compared as a string, for example "200" gives the success icon and
                    // closing on OK, while "401" gives the error icon and keeps the form.
                    boolean changed = changePassModel.getStatus().equals("200");
                    new SweetAlertDialog(ChangePasswordActivity.this, changed ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.app_name))
                            .setContentText(changePassModel.getMessage())
                            .setConfirmText("OK!")
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // changed is captured from the enclosing scope, so the click
                                    // reuses the result computed when the response arrived.
                                    if (changed) {
                                        finish();
                                    }
                                }
                            })
                            .show();

                } else {
                    Log.d("response", "gh" + changePassModel);

                }
            }

            @Override
            public void onFailure(Call<ChangePassModel> call, Throwable t) {
                // A network failure is only logged, so the form stays filled in for a retry.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });


    }

    //method to bind all the widgets
    private void initView() {
        header = findViewById(R.id.header);
        rtCurrentPassword = findViewById(R.id.rtCurrentPassword);
        rtNewPassword = findViewById(R.id.rtNewPassword);
        rtRetypeNewPassword = findViewById(R.id.rtRetypeNewPassword);


    }


    //method to complete the form process
    private void submit() {
        // Every field is trimmed before checking, so whitespace-only input counts as empty, and
        // leading or trailing spaces are never part of the password that is sent.
        String currentPass = rtCurrentPassword.getText().toString().trim();
        if (TextUtils.isEmpty(currentPass)) {
            Toast.makeText(this, "Current Password", Toast.LENGTH_SHORT).show();
            return;
        }
        String newPass = rtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(this, "New Password", Toast.LENGTH_SHORT).show();
            return;
        }
        String retypeNewPass = rtRetypeNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(retypeNewPass)) {
            Toast.makeText(this, "Retype New Password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the two new entries are compared here; whether the current password is right is
        // left to the server's reply.
        if (!newPass.equals(retypeNewPass)) {
            Toast.makeText(this, "Password not match", Toast.LENGTH_SHORT).show();
            return;
        }
        changePassProcessApiCall(Utility.getLoginId(this), currentPass, newPass);


    }
}
