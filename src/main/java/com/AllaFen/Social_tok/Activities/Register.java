/*
 * Collects a name, phone, email, password and confirmation, checks them in screen order, and posts
 * them with a stored push token as multipart form fields through a Retrofit service built in
 * onCreate. onClick sends register taps to submit, which validates and fills a map, and
 * registerUserProcess then sends that map while a progress dialog shows. When the reply body has
 * status "200", each returned profile field is copied into the user SharedPreferences and isLogin
 * is set, and a success dialog's OK opens MainActivity and closes this screen. Any other status
 * shows the server message in an error dialog, while a missing body or a network failure is only
 * logged.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Interfaces.Service;
import com.AllaFen.Social_tok.MainActivity;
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
 * The activity is its own click listener, and onClick tells the two registered views apart by view
 * id.
 */
public class Register extends AppCompatActivity implements View.OnClickListener
{

    private ImageView iv_back;
    private TextView tv_login;
    private RelativeLayout header;
    private EditText et_first_name, et_mobileNo, et_email, et_password, et_confirm_password;
    private Button btn_register;
    /**
     * Push token read from the "regId" entry of the MyPREFERENCES file in initView and sent
     * unchanged as the "token" form field; it is "" when nothing is stored under that key.
     */
    public String Token;
    /**
     * Name of the SharedPreferences file that holds the push token, opened with MODE_PRIVATE.
     */
    public static final String MyPREFERENCES = "Firbase_Token";
    /**
     * Retrofit implementation of Service, created once in onCreate and used by
     * registerUserProcess; clicks are wired only in initView, which runs after this is assigned,
     * so submit never sees it unset.
     */
    Service uploadService;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // BASIC level logs the request method and URL and the response code and duration, not
        // headers or bodies.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor);
        // The Gson converter turns the response JSON into the RegisterModel that the callback in
        // registerUserProcess reads.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(Apis.BASE_URL)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create()).build();
        uploadService = retrofit.create(Service.class);


        // Runs after setContentView so that findViewById can find the views of activity_register.
        initView();
    }

    private void initView()
    {
        iv_back = findViewById(R.id.iv_back);
        tv_login = findViewById(R.id.tv_login);
        header = findViewById(R.id.header);
        et_first_name = findViewById(R.id.et_first_name);
        et_mobileNo = findViewById(R.id.et_mobileNo);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        btn_register = findViewById(R.id.btn_register);
        tv_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        sharedpreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
         // Read once at creation, so a token saved later while this screen is open is not picked
         // up until the activity is recreated.
         Token = sharedpreferences.getString("regId", "");

    }

    @Override
    public void onClick(View view)
    {
        // Only tv_login and btn_register get this listener, so only their ids reach this switch.
        switch (view.getId())
        {
            case R.id.btn_register:
                submit();
                break;
            case R.id.tv_login:
                // Starts SignUpActivity without finishing, so Back returns to this form with its
                // fields intact.
                startActivity(new Intent(this, SignUpActivity.class));
                break;
        }
    }

    /**
     * Checks fields in screen order and stops at the first problem with a short toast, so one
     * message shows per tap; e.g. with the name filled and the phone blank it shows "Enter Mobile
     * No." and sends nothing. Values are trimmed first, so a field holding only spaces counts as
     * empty.
     */
    private void submit()
    {
        // validate
        String first_name = et_first_name.getText().toString().trim();
        if (TextUtils.isEmpty(first_name))
        {
            Toast.makeText(this, "First Name", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = et_mobileNo.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
        {
            Toast.makeText(this, "Enter Mobile No.", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email))
        {
            Toast.makeText(this, "Enter Your Email", Toast.LENGTH_SHORT).show();
            return;
        }

        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password))
        {
            Toast.makeText(this, "Password", Toast.LENGTH_SHORT).show();
            return;
        }


        String confirm_password = et_confirm_password.getText().toString().trim();
        if (TextUtils.isEmpty(confirm_password))
        {
            Toast.makeText(this, "Confirm Password", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison uses trimmed text, so "abc " and "abc" match and "abc" is what gets sent.
        if(!password.equals(confirm_password))
        {
            Toast.makeText(this, "Password not match", Toast.LENGTH_SHORT).show();
            return;
        }
        // These keys are the names registerUserProcess reads back when it builds the form parts.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", first_name);
        map.put("email", email);
        map.put("phone", phone);
        map.put("password", password);
        map.put("token", Token);
        registerUserProcess(map);
        Log.d("sdfsdf","" + Token);
    }


    /**
     * Shows a progress dialog, sends the map's five values as multipart form parts and handles the
     * reply in a Retrofit callback; every callback path dismisses the dialog before doing anything
     * else.
     */
    private void registerUserProcess(HashMap<String, String> map)
    {
        //show progress
        Dialog dialog = CustomDialog.showProgressDialog(Register.this);
        dialog.show();

        // submit fills every key read here with a non-null string, so requireNonNull passes; a map
        // lacking one of these keys would throw before the call is queued.
        MultipartBody.Part token = MultipartBody.Part.createFormData("token", Objects.requireNonNull(map.get("token")));
        MultipartBody.Part name = MultipartBody.Part.createFormData("name", Objects.requireNonNull(map.get("name")));
        MultipartBody.Part email = MultipartBody.Part.createFormData("email", Objects.requireNonNull(map.get("email")));
        MultipartBody.Part phone = MultipartBody.Part.createFormData("phone", Objects.requireNonNull(map.get("phone")));
        MultipartBody.Part password = MultipartBody.Part.createFormData("password", Objects.requireNonNull(map.get("password")));

        Call<RegisterModel> call = uploadService.uploadProfile(token, name, email, phone, password);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so the dialogs and activity starts below may touch the UI.
        call.enqueue(new Callback<RegisterModel>()
        {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response)
            {
                dialog.dismiss();
                // Retrofit returns a null body for a non-2xx HTTP code or an empty reply; that
                // case goes to the else branch, which only logs the HTTP code.
                RegisterModel registerModel = response.body();
                if (registerModel != null)
                {
                    // Success is decided by the body's status field compared as the text "200",
                    // apart from the HTTP code.
                    if (registerModel.getStatus().equals("200"))
                    {

                        // Each field starts as "" and is replaced only when the response value is
                        // present and, turned into text, non-empty.
                        String id = "";
                        String name = "";
                        String email = "";
                        String phone = "";
                        String slug = "";
                        String gender = "";
                        String social_image = "";
                        String picture = "";
                        String social_type = "";
                        String instagram = "";
                        String youtube = "";
                        String bio = "";
                        String status = "";
                        String token = "";
                        String remember_token = "";

                        // All profile puts go through this one editor and are committed together
                        // by apply below.
                        SharedPreferences.Editor editor = Utility.userSharedPreference(Register.this).edit();

                        // A field missing from the response (null) keeps "": String.valueOf(null)
                        // would give the non-empty text "null".
                        if (registerModel.getData().getId() != null && !String.valueOf(registerModel.getData().getId()).isEmpty())
                        {
                            id = String.valueOf(registerModel.getData().getId());
                        }
                        editor.putString("id", id);

                        if (registerModel.getData().getName() != null && !String.valueOf(registerModel.getData().getName()).isEmpty())
                        {
                            name = String.valueOf(registerModel.getData().getName());
                        }
                        editor.putString("name", name);

                        if (registerModel.getData().getEmail() != null && !String.valueOf(registerModel.getData().getEmail()).isEmpty())
                        {
                            email = String.valueOf(registerModel.getData().getEmail());
                        }
                        editor.putString("email", email);

                        if (registerModel.getData().getPhone() != null && !String.valueOf(registerModel.getData().getPhone()).isEmpty())
                        {
                            phone = String.valueOf(registerModel.getData().getPhone());
                        }
                        editor.putString("phone", phone);

                        if (registerModel.getData().getSlug() != null && !String.valueOf(registerModel.getData().getSlug()).isEmpty())
                        {
                            slug = String.valueOf(registerModel.getData().getSlug());
                        }
                        editor.putString("slug", slug);

                        if (registerModel.getData().getGender() != null && !String.valueOf(registerModel.getData().getGender()).isEmpty())
                        {
                            gender = String.valueOf(registerModel.getData().getGender());
                        }
                        editor.putString("gender", gender);

                        if (registerModel.getData().getSocial_image() != null && !String.valueOf(registerModel.getData().getSocial_image()).isEmpty())
                        {
                            social_image = String.valueOf(registerModel.getData().getSocial_image());
                        }
                        editor.putString("social_image", social_image);

                        if (registerModel.getData().getPicture() != null && !String.valueOf(registerModel.getData().getPicture()).isEmpty())
                        {
                            picture = String.valueOf(registerModel.getData().getPicture());
                        }
                        editor.putString("picture", picture);

                        if (registerModel.getData().getSocial_type() != null && !String.valueOf(registerModel.getData().getSocial_type()).isEmpty())
                        {
                            social_type = String.valueOf(registerModel.getData().getSocial_type());
                        }
                        editor.putString("social_type", social_type);

                        if (registerModel.getData().getInstagram() != null && !String.valueOf(registerModel.getData().getInstagram()).isEmpty())
                        {
                            instagram = String.valueOf(registerModel.getData().getInstagram());
                        }
                        editor.putString("instagram", instagram);

                        if (registerModel.getData().getYoutube() != null && !String.valueOf(registerModel.getData().getYoutube()).isEmpty())
                        {
                            youtube = String.valueOf(registerModel.getData().getYoutube());
                        }
                        editor.putString("youtube", youtube);

                        if (registerModel.getData().getBio() != null && !String.valueOf(registerModel.getData().getBio()).isEmpty())
                        {
                            bio = String.valueOf(registerModel.getData().getBio());
                        }
                        editor.putString("bio", bio);

                        if (registerModel.getData().getStatus() != null && !String.valueOf(registerModel.getData().getStatus()).isEmpty())
                        {
                            status = String.valueOf(registerModel.getData().getStatus());
                        }
                        editor.putString("status", status);

                        if (registerModel.getData().getToken() != null && !String.valueOf(registerModel.getData().getToken()).isEmpty())
                        {
                            token = String.valueOf(registerModel.getData().getToken());
                        }
                        editor.putString("token", token);

                        if (registerModel.getData().getRemember_token() != null && !String.valueOf(registerModel.getData().getRemember_token()).isEmpty())
                        {
                            remember_token = String.valueOf(registerModel.getData().getRemember_token());
                        }
                        editor.putString("remember_token", remember_token);

                        // isLogin is set only on this success branch, after every profile field
                        // has been queued.
                        editor.putBoolean("isLogin", true);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later reads of the same preferences in this process
                        // see the new values.
                        editor.apply();

                        // Shows the server's message, and navigation waits until the user taps OK.
                        new SweetAlertDialog(Register.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.app_name))
                                .setContentText(registerModel.getMessage())
                                .setConfirmText("OK!")
                                .showCancelButton(false)
                                .setConfirmClickListener(sDialog ->
                                {
                                    sDialog.cancel();
                                    startActivity(new Intent(Register.this, MainActivity.class));
                                    // finish removes this form, so Back from MainActivity does not
                                    // return to registration.
                                    finish();
                                }).show();

                    } else
                    {
                        // For any status other than "200", the server message is shown and the
                        // form stays filled so the user can correct it and submit again.
                        new SweetAlertDialog(Register.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.app_name))
                                .setContentText(registerModel.getMessage())
                                .setConfirmText("OK!")
                                .showCancelButton(false)
                                .setConfirmClickListener(sDialog ->
                                {
                                    sDialog.cancel();
                                }).show();

                    }
                } else
                {
                    // Only the HTTP code is logged here, and the user sees nothing beyond the
                    // dismissed progress dialog.
                    Log.d("response", "gh" +  response.code());

                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t)
            {
                // A network failure or a failure to convert the body ends up here, and only its
                // message is logged, with no toast.
                dialog.dismiss();
                Log.d("response", "gh" +  t.getMessage());

            }
        });
    }
}
