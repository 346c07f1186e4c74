/*
 * Shows a list of SearchPageModel.Vedio items as thumbnail cells: each cell loads its image with
 * Picasso from Apis.BASE_VIDEO_URL plus the item's thumbnail path, and a tap starts
 * VideoViewActivity with the item's id and full video URL. Every view type inflates the same
 * layout into a CellViewHolder. The holder forwards clicks and long clicks to an optional
 * OnItemClickListener set through SetOnItemClickListener. The tap listener installed in
 * onBindViewHolder replaces the holder's own click listener, so taps start the activity while long
 * clicks still reach OnItemClickListener.
 */
package com.AllaFen.Social_tok.Fragments.RecyclerAdapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.Activities.VideoViewActivity;
import com.AllaFen.Social_tok.Apis;
import com.AllaFen.Social_tok.Models.SearchPageModel;
import com.AllaFen.Social_tok.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count; a null list is shown as zero items.
     */
    List<SearchPageModel.Vedio> mList;
    private OnItemClickListener mItemClickListener;

    private int pos;
    private  Context context;

    public HorizontalRecyclerAdapter(List<SearchPageModel.Vedio> list, int pos,Context context) {
        mList = list;
        this.pos = pos;
        this.context = context;
        // Must run before the adapter is attached to a RecyclerView, which rejects the change once
        // observers exist; ids come from getItemId.
        setHasStableIds(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // getItemViewType is not overridden, so viewType is 0 and the default branch runs; both
        // branches build the same cell. attachToRoot is false because RecyclerView adds the view
        // itself.
        switch (viewType) {

            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_list_item_type_title, parent, false);
                return new CellViewHolder(v);

            default:

                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_list_item_type_title, parent, false);
                return new CellViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CellViewHolder cellHolder;
        cellHolder = (CellViewHolder) holder;

        try {
            // On a failed load Picasso shows splash_scren_ instead. An exception here, such as a
            // bad index, is printed and binding still goes on to set the tap listener.
            Picasso.get().load(Apis.BASE_VIDEO_URL + mList.get(position).getThumbnail()).error(R.drawable.splash_scren_).into(cellHolder.imBackImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Log.d("iiiRes...", mList.get(position).getVideo() + " & " + mList.get(position).getTitle());
            // The position used inside onClick is the one passed to this bind call.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("iiiResId", ""+mList.get(position).getVideo());
                    // Extras: video_id is the id as a string, url is the base URL joined with the
                    // relative video path.
                    context.startActivity(new Intent(context, VideoViewActivity.class)
                            .putExtra("video_id",""+mList.get(position).getId())
                            .putExtra("url", Apis.BASE_VIDEO_URL+mList.get(position).getVideo()));
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to an item only while the list keeps its order.
        return position;
    }

    @Override
    public int getItemCount() {
        return (null == mList ? 0 : mList.size());
    }


    /**
     * Registers itself for clicks and long clicks on the whole cell and reports getLayoutPosition
     * to the adapter's listener.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView textView;
        private ImageView imBackImage;

        CellViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            imBackImage = itemView.findViewById(R.id.imBackImage);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener received the long click; with no listener it
            // returns false, so default long-press handling proceeds.
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(v, getLayoutPosition());
                return true;
            }
            return false;
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Passing null detaches the listener; the holders check for null before each call.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
