/*
 * Binds album entries to grid cells. For each position, the album id at that index is looked up in
 * albumMap to get the album's image URLs. Glide loads the first URL as the thumbnail, with full
 * disk caching. Tapping either the image or the title opens GallerySecondActivity with the album's
 * full URL list and title. The item count comes from albumId, so albumId, albumTitleList and the
 * map's keys must match index for index.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryViewAdapter extends RecyclerView.Adapter<GalleryViewAdapter.ViewHolder> {
    Context context;
    ArrayList albumTitleList = new ArrayList();
    HashMap<String, List> albumMap = new HashMap<>();
    ArrayList albumId = new ArrayList();
    public GalleryViewAdapter(Context context, HashMap<String, List> albumMap, ArrayList albumId, ArrayList albumTitleList) {
        this.context = context;
        this.albumMap = albumMap;
        this.albumId = albumId;
        this.albumTitleList = albumTitleList;
    }

    @Override
    public GalleryViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_view_infulator, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GalleryViewAdapter.ViewHolder holder, final int position) {
        ArrayList imageUrlList = new ArrayList();
        // The album id at this position must be a key in albumMap, and its list must have at least
        // one URL; otherwise get(0) below throws.
        imageUrlList = (ArrayList) albumMap.get(albumId.get(position));
        // DiskCacheStrategy.ALL keeps both the source and transformed images on disk, so scrolling
        // back reuses the cached thumbnails.
        Glide.with(context).load(imageUrlList.get(0)).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.galleryImage);
        holder.albumTitleT.setText(albumTitleList.get(position).toString());
        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList listTosend = (ArrayList) albumMap.get(albumId.get(position));
                Intent intent = new Intent(context, GallerySecondActivity.class);
                // The extra keys "list" and "titel", spelled as they are here, must be the keys
                // GallerySecondActivity reads.
                intent.putStringArrayListExtra("list", listTosend);
                intent.putExtra("titel", albumTitleList.get(position).toString());
                context.startActivity(intent);

            }
        });
        // The title gets the same handler as the image, so either tap target opens the same album.
        holder.albumTitleT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList listTosend = (ArrayList) albumMap.get(albumId.get(position));
                Intent intent = new Intent(context, GallerySecondActivity.class);
                intent.putStringArrayListExtra("list", listTosend);
                intent.putExtra("titel", albumTitleList.get(position).toString());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the id list alone, so a title or map entry without a matching
        // id is never shown.
        return albumId.size();
    }

    /**
     * Looks up the thumbnail and title views once per inflated row, so binding does not call
     * findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryImage;
        TextView albumTitleT;

        public ViewHolder(View itemView) {
            super(itemView);
            galleryImage = itemView.findViewById(R.id.galleryImage);
            albumTitleT = itemView.findViewById(R.id.albumTitleT);

        }
    }
}
