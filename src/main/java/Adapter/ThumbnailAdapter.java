/*
 * Binds a list of card beans to a RecyclerView strip of thumbnails, one image view per card. It
 * also holds the static showCard routine, which the pager adapter uses to draw each full-size
 * page. Both take the asset name from the part of the bean's path that follows the asset URL
 * prefix, and decode it through Utility.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import i2tech.christmasgreetingcards.R;

import java.io.IOException;
import java.util.ArrayList;

import utils.Utility;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<ThumbnailBean> thumbnails;

    public ThumbnailAdapter(Context context, ArrayList<ThumbnailBean> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    /**
     * Shows the card's image from its asset path. A card whose asset is missing stays blank.
     */
    static void showCard(ImageView imageView, ThumbnailBean bean) {
        try {
            // The path must contain the asset prefix, since index 1 is the text after it; for
            // example, the prefix followed by folder/card1.png gives folder/card1.png.
            imageView.setImageBitmap(Utility.loadBitmapFromAssetsNew(imageView.getContext(), bean.getImagePath().split("file:///android_asset/")[1]));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be an ImageView, because binding casts itemView to one. The
        // empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showCard((ImageView) holder.itemView, thumbnails.get(position));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }
}
