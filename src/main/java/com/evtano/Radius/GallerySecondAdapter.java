/*
 * Binds a list of image URLs to a RecyclerView grid, loading each into its cell's ImageView with
 * Glide.
 */
package com.evtano.Radius;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Shows each image URL of one album in a grid cell.
 */
public class GallerySecondAdapter extends RecyclerView.Adapter<GallerySecondAdapter.ViewHolder> {
    Context context;
    /**
     * A raw list read by position; each element is handed unchanged to Glide's load.
     */
    ArrayList imageUrls;

    public GallerySecondAdapter(Context context, ArrayList imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false: RecyclerView attaches the cell itself, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_view_infulator, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled cell gets a new load, which replaces any earlier request on the same
        // ImageView; DiskCacheStrategy.ALL keeps the source and resized images on disk, so
        // scrolling back avoids a refetch.
        Glide.with(context).load(imageUrls.get(position)).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.galleryImage);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryImage;

        public ViewHolder(View itemView) {
            super(itemView);
            galleryImage = itemView.findViewById(R.id.galleryImage);
        }
    }
}
