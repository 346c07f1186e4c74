/*
 * Email-and-password sign-in screen. onCreate reads a stored push token and builds the Retrofit
 * service; every network call later depends on both. The login button runs submit, which validates
 * the fields. It then hands them to registerUserProcess, which posts them with the token and, when
 * the body's status is "200", writes the returned profile into the user preferences with isLogin
 * true. The forgot-password dialog posts an email through forgetpassword. The skip link and
 * phoneLogin write a profile locally and open MainActivity without any request.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.PrivacyAndSafety.PrivacyPolicy;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Interfaces.Service;
import com.AllaFen.Social_tok.MainActivity;
import com.AllaFen.Social_tok.Models.ChangePassModel;
import com.AllaFen.Social_tok.Models.RegisterModel;
import com.AllaFen.Social_tok.R;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the click listener for its own views; onClick dispatches on view id.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int RC_SIGN_IN = 777;// RC == request code
    private TextView tv_forgot_password,tv_signup,tv_skip;
    private EditText et_email,et_password;
    private Button btn_login;
    private RelativeLayout header;
    /**
     * Names the preferences file the push token is read from; onCreate opens the same file a
     * second time through the literal.
     */
    public static final String  MyPREFERENCES = "Firbase_Token" ;
    SharedPreferences sharedpreferences;
    /**
     * Push token read once in onCreate and sent as the "token" form part on login; it is "" when
     * nothing is stored under "regId".
     */
    public String Token;
    /**
     * Created at the end of onCreate, so every handler that calls it relies on onCreate having
     * finished first.
     */
    Service uploadService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // This handle is kept in a field but is not read again here; the token lookup below uses
        // its own handle on the same file.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("Firbase_Token", Context.MODE_PRIVATE);
        // Falls back to "" so the form part built from Token on login always gets a non-null
        // value.
        Token = prefs.getString("regId", "");
        Log.d("Asdfasdf",""+Token);
        initView();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request bodies carry the password, so only request lines are logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Apis.BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit generates the Service implementation; requests go to Apis.BASE_URL through the
        // logging client above.
        uploadService = retrofit.create(Service.class);

    }

    /**
     * Reads "email" and "password" from the map, so both must be present or requireNonNull throws
     * before any request is sent. The progress dialog stays up until one of the callbacks
     * dismisses it.
     */
    private void registerUserProcess(HashMap<String, String> map) {
        final Dialog dialog = CustomDialog.showProgressDialog(SignUpActivity.this);
        dialog.show();
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", Objects.requireNonNull(map.get("email")));
        MultipartBody.Part password = MultipartBody.Part.createFormData("password", Objects.requireNonNull(map.get("password")));
        // Token is sent as-is, so an empty stored token still produces a "token" part holding "".
        MultipartBody.Part tokenPart = MultipartBody.Part.createFormData("token", Token);
        // enqueue runs the request asynchronously; Retrofit delivers these callbacks on the
        // Android main thread, which is why they can touch dialogs directly.
        Call<RegisterModel> call = uploadService.Login(email,password,tokenPart);
        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                // Dismissed before inspecting the body so the spinner closes on every outcome,
                // including a null body.
                dialog.dismiss();
                // body() is null when Retrofit treats the HTTP response as unsuccessful or nothing
                // was parsed, which lands in the log-only branch below.
                RegisterModel model = response.body();
                if (model != null) {
                    // Success is decided by the status string inside the JSON body, not by the
                    // HTTP code.
                    if (model.getStatus().equals("200")) {
                        SharedPreferences.Editor editor;
                        editor = Utility.userSharedPreference(SignUpActivity.this).edit();

                        // Every field starts as "" so that a missing server value is stored as an
                        // empty string rather than left out.
                        String id = "", name = "", email = "", phone = "", slug = "",
                                gender = "", social_image = "", picture = "", social_type = "",
                                instagram = "", youtube = "", bio = "", status = "", token = "", remember_token = "";

                        // Each field is copied only when it is non-null and its text form is
                        // non-empty. For example, a null phone leaves phone as "" and "" is what
                        // gets saved.
                        if (model.getData().getId() != null && !String.valueOf(model.getData().getId()).isEmpty()) {
                            id = String.valueOf(model.getData().getId());
                        }
                        if (model.getData().getName() != null && !String.valueOf(model.getData().getName()).isEmpty()) {
                            name = String.valueOf(model.getData().getName());
                        }
                        if (model.getData().getEmail() != null && !String.valueOf(model.getData().getEmail()).isEmpty()) {
                            email = String.valueOf(model.getData().getEmail());
                        }
                        if (model.getData().getPhone() != null && !String.valueOf(model.getData().getPhone()).isEmpty()) {
                            phone = String.valueOf(model.getData().getPhone());
                        }if (model.getData().getSlug() != null && !String.valueOf(model.getData().getSlug()).isEmpty()) {
                            slug = String.valueOf(model.getData().getSlug());
                        }if (model.getData().getGender() != null && !String.valueOf(model.getData().getGender()).isEmpty()) {
                            gender = String.valueOf(model.getData().getGender());
                        }if (model.getData().getSocial_image() != null && !String.valueOf(model.getData().getSocial_image()).isEmpty()) {
                            social_image = String.valueOf(model.getData().getSocial_image());
                        }if (model.getData().getPicture() != null && !String.valueOf(model.getData().getPicture()).isEmpty()) {
                            picture = String.valueOf(model.getData().getPicture());
                        }if (model.getData().getSocial_type() != null && !String.valueOf(model.getData().getSocial_type()).isEmpty()) {
                            social_type = String.valueOf(model.getData().getSocial_type());
                        }if (model.getData().getInstagram() != null && !String.valueOf(model.getData().getInstagram()).isEmpty()) {
                            instagram = String.valueOf(model.getData().getInstagram());
                        }if (model.getData().getYoutube() != null && !String.valueOf(model.getData().getYoutube()).isEmpty()) {
                            youtube = String.valueOf(model.getData().getYoutube());
                        }if (model.getData().getBio() != null && !String.valueOf(model.getData().getBio()).isEmpty()) {
                            bio = String.valueOf(model.getData().getBio());
                        }if (model.getData().getStatus() != null && !String.valueOf(model.getData().getStatus()).isEmpty()) {
                            status = String.valueOf(model.getData().getStatus());
                        }if (model.getData().getToken() != null && !String.valueOf(model.getData().getToken()).isEmpty()) {
                            token = String.valueOf(model.getData().getToken());
                        }if (model.getData().getRemember_token() != null && !String.valueOf(model.getData().getRemember_token()).isEmpty()) {
                            remember_token = String.valueOf(model.getData().getRemember_token());
                        }

                        // All fifteen keys are always written, so values left by an earlier
                        // account are replaced even when the server omits them.
                        editor.putString("id", id); //0
                        editor.putString("name", name); //1
                        editor.putString("email", email);//2
                        editor.putString("phone", phone); //3
                        editor.putString("slug", slug); //4
                        editor.putString("gender", gender); //5
                        editor.putString("social_image", social_image); //6
                        editor.putString("picture", picture); //7
                        editor.putString("social_type", social_type); //8
                        editor.putString("instagram", instagram); //9
                        editor.putString("youtube", youtube); //10
                        editor.putString("bio", bio); //11
                        editor.putString("status", status); //12
                        editor.putString("token", token); //13
                        editor.putString("remember_token", remember_token); //14

                        // apply() writes asynchronously, but the in-memory preferences are updated
                        // at once, so MainActivity sees the new values when it starts.
                        editor.putBoolean("isLogin", true);
                        editor.apply();

                        // Navigation waits for the user to tap OK; until then this activity stays
                        // on screen with the profile already saved.
                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(SignUpActivity.this.getString(R.string.app_name));
                        pDialog.setContentText(model.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);
                        // finish removes the sign-in screen so back from MainActivity does not
                        // return here.
                        pDialog.setConfirmClickListener(sDialog -> {
                            sDialog.cancel();
                            startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                            finish();
                        }).show();
                    } else {
                        // A non-"200" status shows the server's message and leaves the user on
                        // this screen to retry.
                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(SignUpActivity.this.getString(R.string.app_name));
                        pDialog.setContentText(model.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(sDialog -> sDialog.cancel()).show();
                    }
                } else {
                    // A null body only logs the HTTP code; the user sees the spinner close with no
                    // message.
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                // Network or conversion errors also give no on-screen feedback, only a log line.
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }
    /**
     * Same request and dialog pattern as login, with a single "email" form part; a "200" status
     * only shows the message and stays on this screen.
     */
    private void forgetpassword(HashMap<String, String> map) {
        final Dialog dialog = CustomDialog.showProgressDialog(SignUpActivity.this);
        dialog.show();
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", Objects.requireNonNull(map.get("email")));
        // The caller must supply a non-null "email" entry; the dialog in onClick checks it is
        // non-empty before calling.
        Call<ChangePassModel> call = uploadService.forgotPassword(email);
        call.enqueue(new Callback<ChangePassModel>() {
            @Override
            public void onResponse(Call<ChangePassModel> call, Response<ChangePassModel> response) {
                dialog.dismiss();
                ChangePassModel model = response.body();
                if (model != null) {
                    if (model.getStatus().equals("200")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(SignUpActivity.this.getString(R.string.app_name));
                        pDialog.setContentText(model.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(sDialog -> {
                            sDialog.cancel();
                        }).show();
                    } else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(SignUpActivity.this.getString(R.string.app_name));
                        pDialog.setContentText(model.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(sDialog -> sDialog.cancel()).show();
                    }
                } else {
                    // As with login, an unsuccessful or empty response is only logged.
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ChangePassModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRegister(String type, String name, String email, String phone, String social_image) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("name", name);
        map.put("email", email);
        map.put("phone", phone);
        map.put("social_image", social_image);
        registerUserProcess(map);
    }

    public void googleLogin(View view) {
    }

    public void twitterLogin(View view) {
    }

    public void instaLogin(View view) {
    }

    /**
     * Writes a fixed profile with isLogin true and opens MainActivity without contacting the
     * server.
     */
    public void phoneLogin(View view) {
        SharedPreferences.Editor editor;
        editor = Utility.userSharedPreference(SignUpActivity.this).edit();
        editor.putString("id", "1");
        editor.putString("name", "Jane Doe");
        editor.putString("email", "jane.doe@example.com");
        editor.putString("phone", "5550100000");
        editor.putString("slug", "janedoe");
        editor.putString("gender", "female");
        editor.putString("social_image", "http://images.example/profile.jpg");
        editor.putString("picture", "");
        editor.putString("social_type", "normal");
        editor.putString("instagram", "");
        editor.putString("youtube", "");
        editor.putString("bio", "Android Developer");
        editor.putString("status", "1");
        editor.putString("token", "");
        editor.putString("remember_token", "");
        editor.putBoolean("isLogin", true);
        editor.apply();
        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Only shows a toast; the privacy text set up in initView is what opens the policy screen.
     */
    public void privacyPolicy(View view) {
        Toast.makeText(this, "Login means you agree to terms of use , privacy policy \n powered by jatt juliet", Toast.LENGTH_LONG).show();
    }

    /**
     * Binds views and registers click handling; it must run after setContentView or findViewById
     * returns null.
     */
    private void initView() {
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_skip = findViewById(R.id.tv_skip);
        btn_login = findViewById(R.id.btn_login);
        // Three HTML font spans are concatenated and rendered as one styled string, with the
        // middle span in a different color.
        String agreeText = getColoredSpanned("Login means you agree to ", "#ffffff");
        String termsLink = getColoredSpanned("terms of use , privacy policy", "#3F51B5");
        String poweredBy = getColoredSpanned(" powered by Indi-Tok", "#ffffff");
        TextView tvPri = findViewById(R.id.tvpricavy);
        tvPri.setText(Html.fromHtml(agreeText + termsLink + poweredBy));

        tvPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignUpActivity.this,PrivacyPolicy.class));
            }
        });

        // These views share the activity's onClick and are told apart by id there.
        btn_login.setOnClickListener(this);
        tv_signup = findViewById(R.id.tv_signup);
        tv_signup.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        header = findViewById(R.id.header);
        header.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    /**
     * Wraps text in an HTML font tag without quoting the color. For example, ("Hi", "#ffffff")
     * gives <font color=#ffffff>Hi</font>, which Html.fromHtml accepts.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    @Override
    public void onClick(View view) {
        // Ids with no case, such as the header, do nothing here.
        switch (view.getId()) {
            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_forgot_password:
                // Builds a fresh untitled, cancellable dialog on each tap, so each tap starts with
                // an empty email field.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_custom_forget);
                dialog.setCancelable(true);
                // The transparent window background lets the custom layout's own shape show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout liChat = dialog.findViewById(R.id.liChat);
                EditText etemail = dialog.findViewById(R.id.etemail);
                liChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Trimmed so that a field holding only spaces counts as empty and is
                        // rejected.
                        String email = etemail.getText().toString().trim();
                        if (TextUtils.isEmpty(email)) {
                            Toast.makeText(SignUpActivity.this, "Enter Your Email", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The input dialog is closed before the request so only the progress
                        // dialog shows while it runs.
                        dialog.cancel();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("email", email);
                        forgetpassword(map);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_signup:
                startActivity(new Intent(SignUpActivity.this, Register.class));
                break;
            case R.id.tv_skip:
                // Clears every profile key and sets isLogin false, entering MainActivity with no
                // signed-in user; the keys match the login path so later reads find "" instead of
                // stale data.
                SharedPreferences.Editor editor;
                editor = Utility.userSharedPreference(SignUpActivity.this).edit();
                editor.putString("id", ""); //0
                editor.putString("name", ""); //1
                editor.putString("email", "");//2
                editor.putString("phone", ""); //3
                editor.putString("slug", ""); //4
                editor.putString("gender", ""); //5
                editor.putString("social_image", ""); //6
                editor.putString("picture", ""); //7
                editor.putString("social_type", ""); //8
                editor.putString("instagram", ""); //9
                editor.putString("youtube", ""); //10
                editor.putString("bio", ""); //11
                editor.putString("status", ""); //12
                editor.putString("token", ""); //13
                editor.putString("remember_token", ""); //14
                editor.putBoolean("isLogin", false);
                editor.apply();
                // finish keeps the sign-in screen off the back stack.
                startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Validates email first and then password, showing one toast and stopping at the first empty
     * one.
     */
    private void submit() {
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "Enter Your Email", Toast.LENGTH_SHORT).show();
            return;
        }
        // Password is trimmed too, so "  abc " is sent as "abc".
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map carries only email and password, which are the two keys registerUserProcess
        // reads.
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        registerUserProcess(map);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes this activity and any below it in the task that share its
        // affinity, so back from sign-in leaves the app's screens.
        finishAffinity();
    }
}
