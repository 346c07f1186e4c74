/*
 * Binds two parallel lists into rows inflated from hlv_item. At each position, the label goes to
 * the text view and the drawable resource id goes to the image view. The item count comes from the
 * label list alone, so the icon list must hold at least as many entries. Both lists are kept by
 * reference, so later changes show once the adapter is notified.
 */
package com.AllaFen.Social_tok.Extras;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.AllaFen.Social_tok.R;

import java.util.ArrayList;

/**
 * Adapter for a horizontal list of icons with a label under each.
 */
public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> labels;
    private final ArrayList<Integer> icons;

    public HLVAdapter(Context context, ArrayList<String> labels, ArrayList<Integer> icons) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hlv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvLabel.setText(labels.get(position));
        // The Integer resource id is unboxed here; an icon list shorter than the labels throws
        // IndexOutOfBoundsException at this call.
        holder.imIcon.setImageResource(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imIcon;
        final TextView tvLabel;

        /**
         * Child views are looked up once per holder, so each bind only sets content.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imIcon = itemView.findViewById(R.id.imIcon);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
