/*
 * Shows the logged-in user's own profile screen: name, counts, avatar, social links, and two grids
 * of the user's videos and liked videos. onCreateView binds the views and click handlers through
 * initViews, then getProfileProcess loads the profile asynchronously. Its response goes to
 * updateProfile, which fills the text fields and builds the two grid adapters. Deleting a video
 * from a grid cell calls deletevideo, which reloads the whole profile through getProfileProcess
 * when the server reports status "200". The two lists and the cached profile model are shared by
 * the load callbacks, the tab toggles and the adapters.
 */
package com.AllaFen.Social_tok.Fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.FindFriendsActivity;
import com.AllaFen.Social_tok.Activities.Follower;
import com.AllaFen.Social_tok.Activities.PrivacySettingsActivity;
import com.AllaFen.Social_tok.Activities.ProfileActivity;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.WrappingGridView;
import com.AllaFen.Social_tok.Interfaces.Service;
import com.AllaFen.Social_tok.Models.GetProfileModel;
import com.AllaFen.Social_tok.Models.VideoDeleteModel;
import com.AllaFen.Social_tok.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Fragment5 extends Fragment {

    /**
     * Starts as an empty list in initViews and is replaced by the server list in updateProfile, so
     * the tab click handlers see size 0 rather than null before the first load returns.
     */
    private List<GetProfileModel.Video> listVideo;
    private List<GetProfileModel.Like> listLike;


    private LinearLayout llfan, llfollower,liVideoList,liLikeList;
    private ImageView ivyoutube, ivInstagram, iv_errorimage;
    /**
     * Both links start empty and are overwritten on every profile load; the server value may be
     * null, which is why the click handlers check for null as well as empty.
     */
    String instalink = "", youtubelink = "";
    private ImageView imProfileImage;
    private TextView tvUserName,tvFollower, tvFans, tvLikes, tvUserTitle;
    private WrappingGridView gridViewVideo, gridViewLike;
    /**
     * Cached profile from the last successful load; the edit button serializes it to JSON for
     * ProfileActivity.
     */
    private GetProfileModel.Profile model;


    public Fragment5() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment5, container, false);

        // Views and listeners must be bound before the request starts, because updateProfile
        // writes into these fields when the response arrives.
        initViews(view);

        getProfileProcess(Utility.getLoginId(getActivity()));

        return view;
    }

    /**
     * Shows a progress dialog, then fetches the profile for the given id on Retrofit's queue. The
     * dialog is dismissed on both success and failure. Only a non-null body reaches updateProfile;
     * otherwise the HTTP code or error message is logged and the screen keeps its previous
     * contents.
     */
    private void getProfileProcess(String user_id) {
        Dialog dialog = CustomDialog.showProgressDialog(getActivity());
        dialog.show();
        Call<GetProfileModel> call = Apis.getAPIService().getProfile(user_id);
        call.enqueue(new Callback<GetProfileModel>() {
            @Override
            public void onResponse(Call<GetProfileModel> call, Response<GetProfileModel> response) {
                dialog.dismiss();
                GetProfileModel resource = response.body();
                if (!(resource == null)) {
                    updateProfile(resource);
                }else {
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetProfileModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());

            }
        });
    }

    /**
     * Builds a dedicated Retrofit client with body-level HTTP logging for each call, instead of
     * using the shared Apis service. It then posts the "videoId" value as a multipart form field.
     * requireNonNull throws if the map has no "videoId" key; the video grid always puts one.
     */
    private void deletevideo(HashMap<String, String> hashMap) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Apis.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Service apiService = retrofit.create(Service.class);

        final Dialog dialog = CustomDialog.showProgressDialog(getActivity());
        dialog.show();
        Call<VideoDeleteModel> call = apiService.deletevideo(MultipartBody.Part.createFormData("videoId", Objects.requireNonNull(hashMap.get("videoId"))));
        call.enqueue(new Callback<VideoDeleteModel>() {
            @Override
            public void onResponse(Call<VideoDeleteModel> call, Response<VideoDeleteModel> response) {
                dialog.dismiss();
                // The response can arrive after the fragment has left its activity; getString and
                // getActivity below need it attached, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                VideoDeleteModel resource = response.body();
                if (!(resource == null)) {
                    // Status is compared as the string "200". On success the profile and both
                    // grids are reloaded from the server, so the deleted video drops out of the
                    // list. Any other status shows the server message in an error alert.
                    if (resource.getStatus().equals("200")){
                        getProfileProcess(Utility.getLoginId(getActivity()));
                    }else {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(resource.getMessage());
                        pDialog.setConfirmText("OK!");
                        pDialog.showCancelButton(false);

                        pDialog.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.cancel();

                        }).show();
                    }

                }else {
                    Log.d("response", "gh" + response.code());
                }
            }

            @Override
            public void onFailure(Call<VideoDeleteModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());

            }
        });
    }

    /**
     * Stores the profile for the edit button, then fills each field in its own try block so that
     * one missing or null part of the response does not stop the rest from being shown.
     */
    private void updateProfile(GetProfileModel model) {
        this.model = model.getData().getProfile();

        try {
            tvUserTitle.setText(String.valueOf(model.getData().getProfile().getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvFollower.setText(String.valueOf(model.getData().getFollow()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvFans.setText(String.valueOf(model.getData().getFans()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvLikes.setText(String.valueOf(model.getData().getTotal_hearts()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvUserName.setText("@"+model.getData().getProfile().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Avatar choice: an uploaded picture wins and is prefixed with BASE_IMAGE_URL, e.g.
        // "p1.jpg" becomes BASE_IMAGE_URL + "p1.jpg". Failing that, the social image is used
        // exactly as received. If neither is set, imgUrl stays as initialised and Picasso's error
        // drawable is the fallback.
        String imgUrl = "";
        try {
            if ((model.getData().getProfile().getPicture() != null) && (model.getData().getProfile().getPicture().isEmpty() == false)) {
                imgUrl = Apis.BASE_IMAGE_URL + model.getData().getProfile().getPicture();
            } else if ((model.getData().getProfile().getSocial_image() != null) && (model.getData().getProfile().getSocial_image().isEmpty() == false)) {
                imgUrl = model.getData().getProfile().getSocial_image();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.get().load(imgUrl).error(R.drawable.logo).into(imProfileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the fields above, these reads are not wrapped in try blocks, so a response
        // without data or profile stops the method here.
        instalink = model.getData().getProfile().getInstagram();
        youtubelink = model.getData().getProfile().getYoutube();
        listVideo = model.getData().getVideo();
        listLike = model.getData().getLike();
        // The like grid always gets a new adapter, even for an empty list. The video grid gets one
        // only when there are videos. With no videos the error image is shown and the video grid
        // is hidden.
        gridViewLike.setAdapter(new GridAdapterLike(listLike));
        if (listVideo.size() > 0) {
            iv_errorimage.setVisibility(View.GONE);
            gridViewVideo.setAdapter(new GridAdapterVideo(listVideo));

        }else {
            iv_errorimage.setVisibility(View.VISIBLE);
            gridViewVideo.setVisibility(View.GONE);
        }

    }

    private void initViews(View view) {
        // Empty lists guard the tab handlers until the first response replaces them.
        listVideo = new ArrayList<>();
        listLike = new ArrayList<>();
        llfan = view.findViewById(R.id.llfan);
        ivyoutube = view.findViewById(R.id.ivyoutube);
        ivInstagram = view.findViewById(R.id.ivInstagram);
        iv_errorimage = view.findViewById(R.id.iv_errorimage);
        llfollower = view.findViewById(R.id.llfollower);
        tvUserTitle = view.findViewById(R.id.tvUserTitle);
        tvFollower = view.findViewById(R.id.tvFollower);
        tvFans = view.findViewById(R.id.tvFans);
        tvLikes = view.findViewById(R.id.tvLikes);
        tvUserName = view.findViewById(R.id.tvUserName);
        imProfileImage = view.findViewById(R.id.imProfileImage);
        liVideoList = view.findViewById(R.id.liVideoList);
        liLikeList = view.findViewById(R.id.liLikeList);


        llfan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The fan and follower rows open the same Follower screen for the logged-in id;
                // only the "tag" extra differs, "2" here and "1" for the follower row.
                startActivity(new Intent(getActivity(), Follower.class).putExtra("user_id", Utility.getLoginId(getActivity())).
                        putExtra("tag", "2"));

            }
        });
        ivyoutube.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tries the YouTube app first by pinning the intent to its package. If that app is
                // missing, ActivityNotFoundException falls back to any app that can view the URI.
                if (youtubelink != null && !youtubelink.isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage("com.google.android.youtube");
                        intent.setData(Uri.parse(youtubelink));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(youtubelink));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Youtube channel not atteched", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ivInstagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (instalink != null && !instalink.isEmpty()) {
                    Uri uri = Uri.parse(instalink);
                    Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // Restricting to the Instagram package makes startActivity throw when the app
                    // is absent, which triggers the fallback below.
                    instagramIntent.setPackage("com.instagram.android");

                    try {
                        startActivity(instagramIntent);
                    } catch (ActivityNotFoundException e) {
                        // Instagram app missing: open the profile link in any viewer
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    Toast.makeText(getActivity(), "Instagram profile not atteched", Toast.LENGTH_SHORT).show();

                }
            }
        });

        llfollower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Follower.class).putExtra("user_id", Utility.getLoginId(getActivity())).
                        putExtra("tag", "1"));
            }
        });

        final Button btEditProfile = view.findViewById(R.id.btEditProfile);
        // The TypeToken supplies the declared Profile type to Gson. ProfileActivity receives the
        // profile as a JSON string extra named "profile".
        btEditProfile.setOnClickListener(v -> {

            Gson gson = new Gson();
            Type type = new TypeToken<GetProfileModel.Profile>() {
            }.getType();
            String json = gson.toJson(model, type);

            startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra("profile", json));
        });

        final ImageView imFindFriends = view.findViewById(R.id.imFindFriends);
        imFindFriends.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FindFriendsActivity.class));
        });
        final ImageView imPrivacySettings = view.findViewById(R.id.imPrivacySettings);
        imPrivacySettings.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PrivacySettingsActivity.class));
        });

        gridViewVideo = view.findViewById(R.id.gridViewVideo);
        gridViewLike = view.findViewById(R.id.gridViewLike);
        // Video tab: shows the video grid if the current list has items, otherwise only the error
        // image. The like grid is hidden in both cases.
        liVideoList.setOnClickListener(v -> {
            if (listVideo.size() > 0){
                iv_errorimage.setVisibility(View.GONE);
                gridViewVideo.setVisibility(View.VISIBLE);
                gridViewLike.setVisibility(View.GONE);
            }else {
                iv_errorimage.setVisibility(View.VISIBLE);
                gridViewVideo.setVisibility(View.GONE);
                gridViewLike.setVisibility(View.GONE);
            }

        });
        // Like tab: mirrors the video tab. It shows the like grid when listLike has items,
        // otherwise the error image.
        liLikeList.setOnClickListener(v -> {
            if (listLike.size()>0){
                iv_errorimage.setVisibility(View.GONE);
                gridViewVideo.setVisibility(View.GONE);
                gridViewLike.setVisibility(View.VISIBLE);
            }else {
                iv_errorimage.setVisibility(View.VISIBLE);
                gridViewVideo.setVisibility(View.GONE);
                gridViewLike.setVisibility(View.GONE);
            }

        });
    }


    //region Grid Adapters :

    private class GridAdapterVideo extends BaseAdapter {
        /**
         * The list passed in by updateProfile. Each reload creates a new adapter with the new list
         * rather than changing this one.
         */
        List<GetProfileModel.Video> listV = null;

        GridAdapterVideo(List<GetProfileModel.Video> listV) {
            this.listV = listV;
        }

        @Override
        public int getCount() {
            return listV.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the model. The cells read their data directly from
            // listV.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A fresh cell is inflated for each call; the recycled view argument is not used.
            View viewT = getActivity().getLayoutInflater().inflate(R.layout.userprofile_gridlayout, null);
            ImageView imUserProfile = viewT.findViewById(R.id.imUserProfile);
            ImageView ivdelete = viewT.findViewById(R.id.ivdelete);
            ivdelete.setVisibility(View.VISIBLE);
            ivdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked position i is captured, so the id comes from listV at click time
                    // and is sent as a string, e.g. id 42 becomes "42".
                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("videoId", "" + listV.get(i).getId());

                    deletevideo(hashMap);
                }
            });


            TextView tvLikes = viewT.findViewById(R.id.tvLikes);

            if (listV.size() > 0) {

                try {
                    Log.d("iiiResss", "" + listV.get(i).getId());
                    tvLikes.setText(String.valueOf(listV.get(i).getTotal_like()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Thumbnail and video paths from the server are relative and are prefixed with
                    // BASE_VIDEO_URL. For example, thumbnail "t.jpg" loads BASE_VIDEO_URL +
                    // "t.jpg", and the splash drawable shows if loading fails.
                    Picasso.get().load(Apis.BASE_VIDEO_URL + listV.get(i).getThumbnail()).error(R.drawable.splash_scren_).into(imUserProfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RelativeLayout relMain = viewT.findViewById(R.id.relMain);
                // Opens the player with the id as a string and the full video URL built from the
                // same base.
                relMain.setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), VideoViewActivity.class)
                            .putExtra("video_id", String.valueOf(listV.get(i).getId()))
                            .putExtra("url", Apis.BASE_VIDEO_URL + listV.get(i).getVideo()));
                });
            }

            return viewT;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Same cell layout and click-to-play behaviour as the video adapter. The delete icon is hidden
     * because these are videos the user liked, not their own uploads.
     */
    private class GridAdapterLike extends BaseAdapter {
        List<GetProfileModel.Like> listV = null;

        GridAdapterLike(List<GetProfileModel.Like> listV) {
            this.listV = listV;
        }

        @Override
        public int getCount() {
            return listV.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            View viewT = getActivity().getLayoutInflater().inflate(R.layout.userprofile_gridlayout, null);
            ImageView imUserProfile = viewT.findViewById(R.id.imUserProfile);
            ImageView ivdelete = viewT.findViewById(R.id.ivdelete);
            // Hidden so liked videos cannot be sent to deletevideo from this grid.
            ivdelete.setVisibility(View.GONE);

            TextView tvLikes = viewT.findViewById(R.id.tvLikes);

            if (listV.size() > 0) {

                try {
                    Log.d("iiiResss", "" + listV.get(i).getId());
                    tvLikes.setText(String.valueOf(listV.get(i).getTotal_like()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Picasso.get().load(Apis.BASE_VIDEO_URL + listV.get(i).getThumbnail()).error(R.drawable.splash_scren_).into(imUserProfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RelativeLayout relMain = viewT.findViewById(R.id.relMain);
                relMain.setOnClickListener(v -> {
                    startActivity(new Intent(getActivity(), VideoViewActivity.class)
                            .putExtra("video_id", String.valueOf(listV.get(i).getId()))
                            .putExtra("url", Apis.BASE_VIDEO_URL + listV.get(i).getVideo()));
                });
            }

            return viewT;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    //endregion

    //region Override Methods :

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener or attaching fails with a
        // RuntimeException. The interface declares no methods, so this is only a type check on the
        // host.
        if (!(context instanceof Fragment5.OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //endregion

    public interface OnFragmentInteractionListener {
    }

}
