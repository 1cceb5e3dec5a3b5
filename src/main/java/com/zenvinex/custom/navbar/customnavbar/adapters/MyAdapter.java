/*
 * Shows a list of drawable resource ids as rows in a RecyclerView and reports each tap back as
 * that row's id through OnActionClick. Two flags fixed at construction choose the look: isIcon
 * picks the row layout in onCreateViewHolder and the striped background in onBindViewHolder, while
 * isGif makes the bind load the id as an animated GIF through Glide instead of setting it as a
 * plain image.
 */
package com.zenvinex.custom.navbar.customnavbar.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvinex.custom.navbar.customnavbar.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.RecyclerViewHolder> {
    public static final String TAG = "MyAdapter";
    private Context context;
    /**
     * The empty list is always replaced by the constructor's argument; passing null would make
     * getItemCount throw a NullPointerException.
     */
    private ArrayList<Integer> data = new ArrayList<Integer>();
    private OnActionClick onActionClick;
    private boolean isGif;
    private boolean isIcon;
    public MyAdapter(Context context, ArrayList<Integer> data, OnActionClick onActionClick, boolean isGif, boolean isIcon) {
        this.context = context;
        this.data = data;
        this.onActionClick = onActionClick;
        this.isGif = isGif;
        this.isIcon = isIcon;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, imageView2;
        FrameLayout bg;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            imageView2 = itemView.findViewById(R.id.image_view_2);
            bg = itemView.findViewById(R.id.bg);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.e(TAG, isIcon + "");
        // Both layouts must contain image_view and image_view_2, since every bind touches them;
        // item_view also needs bg, which only the icon branch uses.
        if (isIcon) {
            View view = inflater.inflate(R.layout.item_view, parent, false);
            return new RecyclerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_view_2, parent, false);
            return new RecyclerViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final Integer item = data.get(position);
        // The GIF branch never touches bg, so GIF rows keep the layout's own background.
        if (isGif) {
            Glide.with(context).asGif().load(item).into(holder.imageView);
            holder.imageView2.setVisibility(View.GONE);
        }
        else {
            if (isIcon) {
                holder.imageView2.setVisibility(View.GONE);
                // Even positions 0, 2, 4 get the first color and odd positions 1, 3 the second;
                // setting it on every bind keeps recycled rows striped correctly.
                if (position % 2 == 0) {
                    holder.bg.setBackgroundColor(Color.parseColor("#e6e6e6"));
                }
                else {
                    holder.bg.setBackgroundColor(Color.parseColor("#22486d"));
                }
            }
            else {
                holder.imageView2.setVisibility(View.VISIBLE);
            }
            holder.imageView.setImageResource(item);
        }
        // The listener is replaced on each bind and captures the bound item, so a tap reports the
        // id the row shows now, not the one it showed before recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionClick.onClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives the drawable resource id of the tapped row.
     */
    public interface OnActionClick {
        public void onClicked(Integer data);
    }
}
