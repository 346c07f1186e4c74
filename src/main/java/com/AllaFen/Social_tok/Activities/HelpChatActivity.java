/*
 * Runs a support chat screen that polls the server every five seconds for the logged-in user's
 * messages and shows them in a list. Each response is copied into JSONObjects, and
 * manageMessageList marks which rows show a name and picture. updateChatMessageList then rebuilds
 * the adapter and scrolls to the last message. onCreate starts the polling loop through the shared
 * handler and onDestroy removes it. sendMessage posts the typed text, then fetches the chat once
 * more straight away so the new message appears without waiting for the next poll.
 */
package com.AllaFen.Social_tok.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.AllaFen.Social_tok.Activities.CommonClass.CustomDialog;
import com.AllaFen.Social_tok.Activities.CommonClass.Utility;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Extras.CircleImageView;
import com.AllaFen.Social_tok.Models.ChatMessModel;
import com.AllaFen.Social_tok.Models.SendMessageModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpChatActivity extends AppCompatActivity {
    ProgressBar progressBar;
    /**
     * Holds the rows the adapter draws; updateChatMessageList refills this same list in place and
     * hands it to each new adapter.
     */
    private List<JSONObject> chatList;
    private ListView listView;
    private CustomAdapter adapter;
    private EditText etCommentMain;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * polling runnable runs on the main thread and can touch views directly.
     */
    private Handler handler = new Handler();
    // Polls the chat messages every 5 seconds
    private Runnable runnableCode = new Runnable() {

        @Override
        public void run() {


            // The login id is read on every pass, so each poll uses the id stored at that moment.
            String id = Utility.getLoginId(HelpChatActivity.this);
            Apis.getAPIService().getChatMess(id).enqueue(new Callback<ChatMessModel>() {
                @Override
                public void onResponse(Call<ChatMessModel> call, Response<ChatMessModel> response) {
                    // Retrofit leaves the body null for non-success responses, so only a parsed
                    // body reaches the list update and hides the progress bar.
                    ChatMessModel chatMessModel = response.body();
                    if (chatMessModel != null) {
                        progressBar.setVisibility(View.GONE);
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < chatMessModel.getData().size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", chatMessModel.getData().get(i).getId());
                                jsonObject.put("mess", chatMessModel.getData().get(i).getMess());
                                jsonObject.put("admin_id", chatMessModel.getData().get(i).getAdmin_id());
                                jsonObject.put("name", chatMessModel.getData().get(i).getName());
                                // The picture path from the server is stored with
                                // Apis.BASE_IMAGE_URL in front, so the adapter can hand it
                                // straight to Picasso.
                                jsonObject.put("picture", Apis.BASE_IMAGE_URL + chatMessModel.getData().get(i).getPicture());
                                array.put(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Each poll replaces the whole displayed list with the server's current
                        // messages rather than appending to it.
                        updateChatMessageList(manageMessageList(array));


                        Log.d("response", "gh" + chatMessModel.getMessage());
                    } else {

                        Log.d("response", "gh" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<ChatMessModel> call, Throwable t) {
                    Log.d("response", "gh" + t.getMessage());
                }
            });
            // The next run is scheduled as soon as the request is enqueued, not when it answers,
            // so a slow response does not stretch the five-second interval; re-posting this
            // runnable is what keeps the loop going until onDestroy removes it.
            handler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_chat);
        chatList = new ArrayList<>();
        etCommentMain = findViewById(R.id.etCommentMain);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listView);
        // post runs the first fetch on the next pass of the message loop instead of waiting five
        // seconds.
        handler.post(runnableCode);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the scheduled re-posts; a request already enqueued can still
        // call back after this.
        handler.removeCallbacks(runnableCode);
    }

    private void scrollMyListViewToBottom() {
        // Posting to the list view defers the selection until after the newly set adapter is
        // handled, so it lands on the real last row.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    // Marks with status "1" the first message of each run from the same side, so only it shows the profile
    private ArrayList<JSONObject> manageMessageList(JSONArray array) {
        // Any admin_id other than "0" counts as the other side of the chat. Example with admin_ids
        // "0","0","5","0": statuses become "1","0","1","1", because each side's flag is reset to
        // true whenever the other side speaks.
        ArrayList<JSONObject> list = new ArrayList<>();
        boolean showUserProfile = true;
        boolean showChatWithProfile = true;
        for (int i = 0; i < array.length(); i++) {
            try {
                // getString fails on a missing admin_id; the outer catch then skips that message,
                // so it never reaches the returned list.
                if (array.getJSONObject(i).getString("admin_id").equals("0")) {
                    if (showUserProfile) {
                        showUserProfile = false;
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // The status is put on the same JSONObject taken from the array, so
                            // the array's objects are changed as well as listed.
                            jsonObject.put("status", "1");
                            list.add(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            jsonObject.put("status", "0");
                            list.add(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showChatWithProfile = true;
                } else {
                    if (showChatWithProfile) {
                        showChatWithProfile = false;
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            jsonObject.put("status", "1");
                            list.add(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            jsonObject.put("status", "0");
                            list.add(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showUserProfile = true;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public void back(View view) {
        finish();
    }

    /**
     * Blank or whitespace-only input only shows a toast; otherwise the trimmed text is sent behind
     * a progress dialog that every path below dismisses.
     */
    public void sendMessage(View view) {
        if (etCommentMain.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter Message...", Toast.LENGTH_LONG).show();
        } else {
            String id = Utility.getLoginId(HelpChatActivity.this);
            Dialog dialog = CustomDialog.showProgressDialog(this);
            dialog.show();
            Apis.getAPIService().sendMsg(id, etCommentMain.getText().toString().trim()).enqueue(new Callback<SendMessageModel>() {
                @Override
                public void onResponse(Call<SendMessageModel> call, Response<SendMessageModel> response) {
                    SendMessageModel sendmessagemodel = response.body();
                    if (sendmessagemodel != null) {


                        // A successful send triggers an immediate fetch of the chat using the same
                        // id, refreshing the list ahead of the polling loop.
                        Apis.getAPIService().getChatMess(id).enqueue(new Callback<ChatMessModel>() {
                            @Override
                            public void onResponse(Call<ChatMessModel> call, Response<ChatMessModel> response) {
                                // The input is cleared only once the follow-up fetch answers, so a
                                // failed send leaves the typed text in place for another try.
                                etCommentMain.setText("");
                                dialog.dismiss();

                                ChatMessModel chatMessModel = response.body();
                                if (chatMessModel != null) {

                                    JSONArray array = new JSONArray();
                                    for (int i = 0; i < chatMessModel.getData().size(); i++) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("id", chatMessModel.getData().get(i).getId());
                                            jsonObject.put("mess", chatMessModel.getData().get(i).getMess());
                                            jsonObject.put("admin_id", chatMessModel.getData().get(i).getAdmin_id());
                                            jsonObject.put("name", chatMessModel.getData().get(i).getName());
                                            jsonObject.put("picture", Apis.BASE_IMAGE_URL + chatMessModel.getData().get(i).getPicture());
                                            array.put(jsonObject);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    updateChatMessageList(manageMessageList(array));


                                    Log.d("response", "success" + chatMessModel.getMessage());
                                } else {

                                    Log.d("response", "gh" + response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ChatMessModel> call, Throwable t) {
                                dialog.dismiss();
                                Log.d("response", "gh" + t.getMessage());
                            }
                        });

                    } else {
                        dialog.dismiss();
                        Log.d("response", "gh" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<SendMessageModel> call, Throwable t) {
                    dialog.dismiss();
                    Log.d("response", "gh" + t.getMessage());
                }
            });
        }

    }

    /**
     * The list is cleared and refilled in place, so the argument must be a separate list; passing
     * chatList itself would empty it before the copy.
     */
    public void updateChatMessageList(List<JSONObject> list) {
        chatList.clear();
        chatList.addAll(list);
        // A new adapter is set on every update instead of notifying the old one, which is why the
        // scroll to the bottom follows right after.
        adapter = new CustomAdapter(chatList);
        listView.setAdapter(adapter);
        scrollMyListViewToBottom();
    }

    /**
     * Draws each message as either the user's bubble (admin_id "0") or the other side's bubble,
     * showing the name and picture only on rows whose status is "1".
     */
    private class CustomAdapter extends BaseAdapter {
        List<JSONObject> array;

        CustomAdapter(List<JSONObject> array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is never reused, so each row
            // starts from the layout's default visibility.
            final View rowView = getLayoutInflater().inflate(R.layout.chat_message_list, null);
            CircleImageView imageViewProfileChatWith = rowView.findViewById(R.id.cimProfileChatWith);
            CircleImageView imageViewProfileUser = rowView.findViewById(R.id.cimProfileUser);
            LinearLayout liChatWith = rowView.findViewById(R.id.liChatWith);
            LinearLayout liUser = rowView.findViewById(R.id.liUser);
            LinearLayout liProfileChatWith = rowView.findViewById(R.id.liProfileChatWith);

            RelativeLayout relProfileUser = rowView.findViewById(R.id.relProfileUser);

            TextView tvNameChatWith = rowView.findViewById(R.id.tvNameChatWith);
            TextView tvNameUser = rowView.findViewById(R.id.tvNameUser);
            TextView tvMessageChatWith = rowView.findViewById(R.id.tvMessageChatWith);
            TextView tvMessageUser = rowView.findViewById(R.id.tvMessageUser);


            try {
                if (array.get(position).getString("admin_id").equals("0")) {
                    liChatWith.setVisibility(View.GONE);
                    liUser.setVisibility(View.VISIBLE);
                    liProfileChatWith.setVisibility(View.GONE);
                    // String.valueOf turns whatever value "mess" holds into its text form for
                    // display.
                    tvMessageUser.setText(String.valueOf(array.get(position).get("mess")));
                    if (array.get(position).getString("status").equals("1")) {
                        relProfileUser.setVisibility(View.VISIBLE);
                        // The user's own name and picture come from the login preferences, not
                        // from the message data.
                        tvNameUser.setText(Utility.userSharedPreference(HelpChatActivity.this).getString("name", ""));

                        // Picasso is only called when a stored image path exists, so an empty path
                        // leaves the layout's default image.
                        if (!Utility.getLoginUserImage(HelpChatActivity.this).isEmpty()) {
                            Picasso.get().load(Utility.getLoginUserImage(HelpChatActivity.this))
                                    .into(imageViewProfileUser);
                        }
                    } else {
                        relProfileUser.setVisibility(View.GONE);
                    }
                } else {
                    liChatWith.setVisibility(View.VISIBLE);
                    liUser.setVisibility(View.GONE);
                    relProfileUser.setVisibility(View.GONE);
                    tvMessageChatWith.setText(String.valueOf(array.get(position).get("mess")));
                    if (array.get(position).getString("status").equals("1")) {
                        liProfileChatWith.setVisibility(View.VISIBLE);


                        // The other side's name and picture come from each message's own fields.
                        tvNameChatWith.setText(String.valueOf(array.get(position).get("name")));
                        if (!array.get(position).getString("picture").isEmpty()) {

                            Picasso.get().load(array.get(position).getString("picture"))
                                    .into(imageViewProfileChatWith);

                        }
                    } else {
                        liProfileChatWith.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A missing "status" or "picture" key ends the setup early, and the partly filled
                // row is still returned.
                e.printStackTrace();
            }


            return rowView;
        }
    }


}
