/*
 * Shows a list of photo entries followed by one trailing tile that opens editing. In edit mode
 * every entry except the first can be toggled into a shared set of selected keys. onBindViewHolder
 * treats the final position as the trailing tile and every other position as a photo row. The
 * holders' click listeners change selectedPaths and report the change through SelectionListener.
 * setEditMode rebinds every row, so the select icons and the trailing tile's visibility follow
 * editMode. The listener must be set before any row or tile is clicked, because both click paths
 * call it without a null check.
 */
package com.jalririx.launcher.settings.phone;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import app.prompt.PromptConfig;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miuix.cardview.HyperCardView;

public class PhotoCollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean editMode = false;
    public List<PromptConfig> items;
    public Context context;
    /**
     * Keys are item titles, the same value onBindViewHolder parses as a Uri, not the message path.
     * Being a set, two items with the same title select and deselect together.
     */
    public final Set<String> selectedPaths = new HashSet<>();
    private static final int VIEW_TYPE_PHOTO = 0;
    private static final int VIEW_TYPE_EDIT = 1;
    /**
     * Upper bound on photo entries. When items.size() equals it, the trailing tile is drawn in its
     * disabled style and made non-clickable.
     */
    private static final int MAX_COLLECTION_COUNT = 3;
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(Set<String> selectedPaths);

        void onEditClick();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        //图片缩略图
        public ImageView selectBadge;
        //选中按钮
        public ImageView selectButton;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            selectBadge = itemView.findViewById(R.id.iv_photo_collection_select_bm);
            selectButton = itemView.findViewById(R.id.photo_collection_select_btn);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editMode) {
                        // The tag is the adapter position written in onBindViewHolder, so a click
                        // relies on the row having been bound at least once.
                        int position = (int) view.getTag();
                        //忽略默认图片点击
                        if (position == 0) {
                            return;
                        }
                        String path = items.get(position).getTitle();

                        // A second tap on the same row removes its key, so each tap flips that row
                        // between selected and unselected.
                        if (selectedPaths.contains(path)) {
                            selectedPaths.remove(path);
                        } else {
                            selectedPaths.add(path);
                        }
                        // The listener receives the adapter's own set rather than a copy, so it
                        // also sees every later toggle.
                        selectionListener.onSelectionChanged(selectedPaths);
                        // Rebinding only this row swaps its select icon between the selected and
                        // unselected drawables.
                        notifyItemChanged(position);
                    }
                }
            });
        }

        public ImageView getBookmarkIcon(PhotoViewHolder holder) {
            return holder.selectBadge;
        }

        public ImageView getSelectIcon(PhotoViewHolder holder) {
            return holder.selectButton;
        }
    }

    public PhotoCollectionListAdapter(Context context, List<PromptConfig> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the edit tile. For example, with 3 items getItemCount is 4,
        // so position 3 is the tile and positions 0 to 2 are photos.
        return position == getItemCount() - 1 ? VIEW_TYPE_EDIT : VIEW_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; // +1 for edit placeholder
    }

    public void selectAll() {
        // Starts at 1 so the default entry at position 0 is never selected. Only rows whose key
        // was newly added are refreshed, and the selection listener is not called from here.
        for (int i = 1; i < items.size(); i++) {
            String path = items.get(i).getTitle();
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
                notifyItemChanged(i);
            }
        }
    }

    public void clearSelection() {
        // No rows are refreshed here, so the cleared state appears only on the next bind, such as
        // the full rebind setEditMode triggers.
        selectedPaths.clear();
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PromptConfig item = items.get(position);
            String resId = item.getTitle();
            String path = item.getMessage();
            // When isEnabled is true, the thumbnail loads from the file at the message path;
            // otherwise the title is parsed as a Uri.
            boolean custom = item.isEnabled();
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Holders are recycled, so clicking is reset first; the edit-mode branch below turns
            // it back on for selectable rows only.
            photoHolder.itemView.setClickable(false);
            photoHolder.itemView.setTag(position);

            // Use Glide for normal items
            com.bumptech.glide.Glide.with(context)
                    .load(custom ? new File(path) : Uri.parse(resId))
                    .error(context.getDrawable(R.drawable.default_photo_album))
                    .into(photoHolder.getBookmarkIcon(photoHolder));
            // Position 0 keeps clicking off and leaves its select icon as it is.
            if (position != 0) {
                if (editMode) {
                    photoHolder.itemView.setClickable(true);
                    photoHolder.getSelectIcon(photoHolder).setVisibility(View.VISIBLE);
                    // Uses the title as the key, matching what the click listener adds and
                    // removes.
                    if (selectedPaths.contains(resId)) {
                        photoHolder.getSelectIcon(photoHolder).
                                setImageDrawable(context.getDrawable(R.drawable.photo_collection_bm_selected));
                    } else {
                        photoHolder.getSelectIcon(photoHolder).
                                setImageDrawable(context.getDrawable(R.drawable.photo_collection_select_icon));
                    }
                } else {
                    photoHolder.itemView.setClickable(false);
                    photoHolder.getSelectIcon(photoHolder).setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof EditViewHolder) {
            EditViewHolder editHolder = (EditViewHolder) holder;
            editHolder.itemView.setTag(position);
            if (editMode) {
                // The trailing tile is hidden in edit mode so it cannot be tapped while photos are
                // being selected.
                editHolder.itemView.setVisibility(View.GONE);
            } else {
                editHolder.itemView.setVisibility(View.VISIBLE);
                LogUtils.logDebug("adapter", "itemCount = " + getItemCount());
                // getItemCount() - 1 equals items.size(). With 3 items this is 3, which equals
                // MAX_COLLECTION_COUNT, so the tile is shown disabled; with 2 items the else
                // branch makes it clickable.
                if ((getItemCount() - 1) == MAX_COLLECTION_COUNT) {
                    editHolder.itemView.setClickable(false);
                    editHolder.getEditButton(editHolder).setImageDrawable(
                            context.getResources().getDrawable(R.drawable.photo_collection_not_edit_btn));
                    editHolder.getCard(editHolder).setCardBackgroundColor(
                            context.getResources().getColor(R.color.photo_collection_not_edit_bg_color));
                    editHolder.getCard(editHolder).setStrokeColor(
                            context.getResources().getColor(R.color.photo_collection_not_edit_bg_stroke_color));
                } else {
                    LogUtils.logDebug("adapter", "itemCount = " + getItemCount());
                    editHolder.itemView.setClickable(true);
                    editHolder.getEditButton(editHolder).setImageDrawable(
                            context.getResources().getDrawable(R.drawable.photo_collection_edit_btn));
                    editHolder.getCard(editHolder).setCardBackgroundColor(
                            context.getResources().getColor(R.color.photo_collection_edit_bg_color));
                    editHolder.getCard(editHolder).setStrokeColor(
                            context.getResources().getColor(R.color.photo_collection_edit_bg_stroke_color));
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == VIEW_TYPE_EDIT) {
            view = inflater.inflate(R.layout.photo_collection_item_type_btn, parent, false);
            view.setClickable(false);
            return new EditViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.photo_collection_item_type_bm, parent, false);
            view.setClickable(false);
            return new PhotoViewHolder(view);
        }
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView editButton;

        public HyperCardView editCard;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.edit_btn);
            editCard = itemView.findViewById(R.id.photo_collection_edit_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called without a null check, so setSelectionListener must run before the
                    // tile can be tapped.
                    selectionListener.onEditClick();
                }
            });
        }

        public ImageView getEditButton(EditViewHolder holder) {
            return holder.editButton;
        }

        public HyperCardView getCard(EditViewHolder holder) {
            return holder.editCard;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because both photo rows and the trailing tile render
        // differently depending on the mode.
        notifyDataSetChanged();
    }

}
