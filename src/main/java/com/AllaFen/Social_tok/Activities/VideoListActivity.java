/*
 * Fetches a list of videos from the server and shows them in a grid whose cells carry a frame
 * grabbed from the video, a like count and the uploader's picture. Tapping a cell opens
 * VideoViewActivity for that video. onCreate attaches an adapter over an empty list before
 * starting the request, so the grid first shows nothing. The callback then replaces listVideo and
 * notifies the adapter, which reads that shared field on every getCount and getView.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Models.VideoListModel;
import com.AllaFen.Social_tok.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends AppCompatActivity {

    private GridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
        getVideoListProcess();
    }

    private void initViews() {

        // Must be non-null before the adapter is attached, because the grid calls getCount, which
        // reads listVideo.size(), as soon as it is laid out.
        listVideo = new ArrayList<>();

        GridView gridView = findViewById(R.id.gridView);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
    }


    private List<VideoListModel.Data> listVideo;

    private void getVideoListProcess() {
        Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        // The request is sent with an empty parameter map, so no filters or paging values go to
        // the server.
        Map<String, String> objectMap = new HashMap<>();

        Call<VideoListModel> modelCall = Apis.getAPIService().getVideoList(objectMap);
        modelCall.enqueue(new Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                dialog.dismiss();
                VideoListModel videoListModel = response.body();
                if (videoListModel != null) {
                    // Replacing the field is enough, because the adapter keeps no copy and reads
                    // listVideo directly. notifyDataSetChanged makes the grid query getCount and
                    // getView again.
                    listVideo = videoListModel.getData();
                    gridAdapter.notifyDataSetChanged();

                } else {
                    Log.d("response", "gh" + response.message());
                }

            }

            @Override
            public void onFailure(Call<VideoListModel> call, Throwable t) {
                dialog.dismiss();
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Each call to getView inflates a new cell and does not reuse the view passed in.
     */
    private class GridAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(VideoListActivity.this);


        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return listVideo.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView = inflater.inflate(R.layout.grid_layout, null);
            CircleImageView cimUserImage = itemView.findViewById(R.id.cimUserImage);
            ImageView userImage = itemView.findViewById(R.id.userImage);
            TextView tvFollewer = itemView.findViewById(R.id.tvFollewer);
            TextView tvTotalLike = itemView.findViewById(R.id.tvTotalLike);
            RelativeLayout holder = itemView.findViewById(R.id.holder);
            RelativeLayout relHome = itemView.findViewById(R.id.relHome);

            // The display height is read again for every cell, and each cell is made half the
            // screen height minus 40 raw pixels, not dp. For example, a 1920-pixel display gives
            // 1920 / 2 - 40 = 920 pixels.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;

            relHome.getLayoutParams().height = height / 2 - 40;

            try {
                // Glide loads the video URL as a bitmap, and frame(1000) asks for the frame at
                // 1000 microseconds, so the thumbnail is a still from the video itself rather than
                // a separate image.
                RequestOptions requestOptions = new RequestOptions().frame(1000);
                Glide.with(VideoListActivity.this)
                        .asBitmap()
                        .load(String.valueOf(listVideo.get(position).getVideo()))
                        .apply(requestOptions).into(userImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                tvFollewer.setText(String.valueOf(listVideo.get(position).getTotal_like()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                tvTotalLike.setText("" + listVideo.get(position).getTotal_like());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Same choice as the profile screen: an uploaded picture joined to BASE_IMAGE_URL,
            // otherwise social_image as a full URL, otherwise empty. An empty URL makes Picasso
            // throw, which the catch below absorbs, and logo_icon covers a failed load.
            String url = "";
            if (listVideo.get(position).getPicture() != null && !listVideo.get(position).getPicture().isEmpty()) {
                url = Apis.BASE_IMAGE_URL + listVideo.get(position).getPicture();
            } else
            if (listVideo.get(position).getSocial_image() != null && !listVideo.get(position).getSocial_image().isEmpty()) {
                url = listVideo.get(position).getSocial_image();
            }
            try {
                Picasso.get().load(url).error(R.drawable.logo_icon).into(cimUserImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Unlike the profile grids, the url extra is the video value as returned, without
            // BASE_VIDEO_URL in front.
            holder.setOnClickListener(v -> {
                Log.d("qwertyuio", String.valueOf(listVideo.get(position).getId()));
                startActivity(new Intent(VideoListActivity.this, VideoViewActivity.class).putExtra("video_id", String.valueOf(listVideo.get(position).getId()))
                        .putExtra("url", String.valueOf(listVideo.get(position).getVideo())));
            });
            return itemView;
        }
    }

    /**
     * Public handler that takes a View and closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
