/*
 * RecyclerView adapter behind the photo album pager. Each page inflates one image layout and loads
 * the entry at its position as a File through Glide, showing the default album drawable until the
 * load finishes. paths is the caller's list, read directly, so callers change it and then issue
 * the matching notify call.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import java.io.File;
import java.util.List;

public class PhotoAlbumPagerAdapter extends RecyclerView.Adapter<PhotoAlbumPagerAdapter.PhotoViewHolder> {
    public Context context;
    public List<String> paths;

    public PhotoAlbumPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        LogUtils.d("PhotoAlbumBaseView", "position = " + paths.get(position));
        Glide.with(context).load(new File(paths.get(position))).placeholder(context
                .getDrawable(R.drawable.default_photo_album)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero pages.
        return (paths == null ? 0: paths.size());
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_album_card_child_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per inflated page, so binding does not search the
            // layout again.
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
