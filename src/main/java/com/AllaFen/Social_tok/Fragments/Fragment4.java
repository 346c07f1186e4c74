/*
 * Loads the logged-in user's notifications from the API as soon as the view is created, then shows
 * them in a vertical list, or shows an error image when the list is empty. A progress dialog stays
 * up until the request either succeeds or fails. The network callback replaces the fragment's list
 * field, and the inner adapter reads that same field directly. The adapter is attached only after
 * a non-empty response arrives. Tapping a row that has a non-empty video opens VideoViewActivity
 * with the video URL and id. The host activity must implement OnFragmentInteractionListener, or
 * attaching the fragment throws.
 */
package com.AllaFen.Social_tok.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Models.NotificationModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment4 extends Fragment {
    RecyclerView recyclerView;
    /**
     * Shared by the response callback and the adapter. The callback replaces it with the
     * response's data, so getItemCount and onBindViewHolder read whatever the last successful
     * response supplied.
     */
    List<NotificationModel.Data> list;
    CustomAdapter customAdapter;
    ImageView iv_errorimage;

    public Fragment4() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment4, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        // Starts empty on each view creation, so the list field is never null before the response
        // arrives.
        list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        iv_errorimage = view.findViewById(R.id.iv_errorimage);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Built here but only set on the RecyclerView in onResponse, and only when the returned
        // list has at least one item.
        customAdapter = new CustomAdapter();


        // The request runs inside view creation, so every time the view is recreated the
        // notifications are fetched again.
        getNotification();
    }

    private void getNotification() {
        // Both onResponse and onFailure dismiss this dialog, so it closes whichever way the call
        // ends.
        final Dialog progressdialog = CustomDialog.showProgressDialog(getActivity());
        progressdialog.show();

        Log.d("iiiRes..", "" + Utility.getLoginId(getActivity()));

        // The call is asynchronous. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can touch views directly.
        Apis.getAPIService().getNotificationById(Utility.getLoginId(getActivity())).enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                progressdialog.dismiss();
                NotificationModel notificationModel = response.body();
                // Retrofit returns a null body for unsuccessful HTTP responses. In that case only
                // the status message is logged, and the visible views are left as they were.
                if (notificationModel != null) {

                    list.clear();
                    list = notificationModel.getData();

                    Log.d("asdf", "" + list.size());
                    // For example, three notifications show the list and hide the error image,
                    // while zero notifications hide the list and show the image instead.
                    if (list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        iv_errorimage.setVisibility(View.GONE);
                        recyclerView.setAdapter(customAdapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        iv_errorimage.setVisibility(View.VISIBLE);
                    }
                    Log.d("response", "gh" + notificationModel.getMessage());
                } else {
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                progressdialog.dismiss();
                Log.d("response", "gh" + t.getMessage());

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs at attach time, before onCreateView. A host without the interface
        // therefore fails before any view is built or any request is sent.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Binds rows by indexing into the outer fragment's list, so its size and contents always match
     * that field.
     */
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.notification_list, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Any exception from setting the name or message text is swallowed here, and binding
            // continues with the video section.
            try {
                holder.tvName.setText(list.get(position).getName());
                holder.tvmessage.setText(list.get(position).getText());

                try {
                    // The picture path is appended to BASE_IMAGE_URL. If loading fails, logo_icon
                    // is shown in its place.
                    Picasso.get()
                            .load(Apis.BASE_IMAGE_URL + list.get(position).getPicture())
                            .error(R.drawable.logo_icon)
                            .into(holder.cimProfileImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }

            // Visibility is set on both branches because holders are recycled. Otherwise a reused
            // row could keep the video card state of an earlier row.
            if (list.get(position).getVideo() != null) {
                holder.cardvideo.setVisibility(View.VISIBLE);

                try {
                    Picasso.get()
                            .load(Apis.BASE_VIDEO_URL + list.get(position).getThumbnail())
                            .error(R.drawable.logo_icon)
                            .into(holder.idcardview);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.cardvideo.setVisibility(View.GONE);
            }

            // A row whose video is an empty string still shows the card, since the check above
            // tests only for null. Tapping such a row does nothing, because this check also
            // requires a non-empty value.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getVideo() != null && !list.get(position).getVideo().isEmpty()) {
                        startActivity(new Intent(getActivity(), VideoViewActivity.class)
                                .putExtra("url", Apis.BASE_VIDEO_URL + list.get(position).getVideo())
                                .putExtra("video_id", String.valueOf(list.get(position).getVideo_id())));
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each child view once per holder, so binding does no repeated findViewById
         * calls.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView cimProfileImage;
            private TextView tvName, tvmessage;
            ImageView idcardview;
            CardView cardvideo;

            MyViewHolder(View itemView) {
                super(itemView);
                cardvideo = itemView.findViewById(R.id.cardvideo);
                tvName = itemView.findViewById(R.id.tvName);
                tvmessage = itemView.findViewById(R.id.tvmessage);
                cimProfileImage = itemView.findViewById(R.id.cimProfileImage);
                idcardview = itemView.findViewById(R.id.idcardview);
            }
        }
    }

}
