/*
 * Shows the logged-in user's chat list. initViews builds a vertical RecyclerView with an inner
 * adapter, then fetches chats for the stored login id through Retrofit while a progress dialog is
 * up. The adapter reads the activity's chatList field directly, so replacing that field in the
 * callback and calling notifyDataSetChanged is what refreshes the rows. Tapping a row's chat icon
 * opens a full-screen translucent dialog that starts either VideoActivity or ChatScreenActivity.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Models.ChatListModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    CustomAdapter adapter;
    /**
     * Shared with CustomAdapter, which reads this field on every bind and count, so whatever list
     * it points to is what the rows show.
     */
    private List<ChatListModel.Data> chatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initViews();

    }

    private void initViews() {
        // Assigned before setAdapter, because the RecyclerView may call getItemCount as soon as
        // the adapter is attached; the empty list gives 0 rows until the request returns.
        chatList = new ArrayList<>();
        RecyclerView recyclerView =  findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomAdapter();
        recyclerView.setAdapter(adapter);
        String login_id = Utility.getLoginId(this);
        // The call is asynchronous, so the list stays empty until onResponse runs on the main
        // thread.
        getAllChats(login_id);
    }

    private void getAllChats(String login_id) {
        // Dismissed at the start of both onResponse and onFailure, so it closes whatever the
        // outcome.
        final Dialog dialog = CustomDialog.showProgressDialog(this);
        dialog.show();
        Apis.getAPIService().getChatList(login_id).enqueue(new Callback<ChatListModel>() {
            @Override
            public void onResponse(Call<ChatListModel> call, Response<ChatListModel> response) {
                dialog.dismiss();
                ChatListModel model = response.body();
                if (model != null) {
                    // Swaps the reference instead of copying items; because the adapter looks the
                    // field up each time, notifyDataSetChanged is enough and no new adapter is
                    // needed.
                    chatList = model.getData();
                    adapter.notifyDataSetChanged();
                    Log.d("response", "gh" + model.getMessage());

                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so this branch
                    // only logs the status message and leaves the current rows as they are.
                    Log.d("response", "gh" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ChatListModel> call, Throwable t) {
                dialog.dismiss();

                // A network or parsing failure is only logged; the user sees the list unchanged
                // and gets no message.
                Log.d("response", "gh" + t.getMessage());
            }
        });
    }

    /**
     * Its public void signature with a View parameter is the form an XML android:onClick handler
     * needs.
     */
    public void back(View view) {
        finish();
    }
    private class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_list, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Name and image are wrapped separately so a failure in one does not stop the other;
            // exceptions are printed and the row is still bound.
            try {
                // The name is shown with an "@" prefix, for example "ann" becomes "@ann".
                holder.tvUserSlug.setText("@" + chatList.get(position).getName());
            } catch (Exception er) {
                er.printStackTrace();
            }
            try {
                // The image URL is BASE_IMAGE_URL with the entry's picture path appended.
                Picasso.get().load(Apis.BASE_IMAGE_URL + chatList.get(position).getPicture()).into(holder.cimProfileImage);
            } catch (Exception er) {
                er.printStackTrace();
            }
            holder.imChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap; it fills the screen with a translucent
                    // theme.
                    final Dialog dialog = new Dialog(ChatActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.layout_custom_dialog1);
                    dialog.setCancelable(true);
                    // viewAbove and viewBelow both just dismiss the dialog, so they act as the
                    // tap-outside area around the two options.
                    View viewAbove = dialog.findViewById(R.id.viewAbove);
                    View viewBelow = dialog.findViewById(R.id.viewBelow);
                    LinearLayout liVideo = dialog.findViewById(R.id.liVideo);
                    LinearLayout liChat = dialog.findViewById(R.id.liChat);
                    viewAbove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    viewBelow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    liVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No extras go with the intent, so the started screen is not told
                            // which row was tapped; the same holds for the chat option below.
                            startActivity(new Intent(ChatActivity.this, VideoActivity.class));
                            dialog.dismiss();
                        }
                    });
                    liChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(ChatActivity.this, ChatScreenActivity.class));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the field directly, so after the callback swaps chatList the count follows the
            // new list.
            return chatList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView imChat;
            private CircleImageView cimProfileImage;
            private TextView tvUserSlug;

            MyViewHolder(View itemView) {
                super(itemView);
                imChat = itemView.findViewById(R.id.imChat);
                cimProfileImage = itemView.findViewById(R.id.cimProfileImage);
                tvUserSlug = itemView.findViewById(R.id.tvUserSlug);
            }
        }
    }
}
