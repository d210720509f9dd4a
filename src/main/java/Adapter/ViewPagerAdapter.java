/*
 * Supplies the full-size card pages for a ViewPager from the same kind of bean list the thumbnail
 * strip uses, drawing each page through ThumbnailAdapter.showCard. Each page's key object is the
 * ImageView itself, so isViewFromObject compares by identity and destroyItem removes that same
 * object.
 */
package Adapter;

import Bean.ThumbnailBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import i2tech.christmasgreetingcards.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<ThumbnailBean> thumbnails;

    public ViewPagerAdapter(Context context, ArrayList<ThumbnailBean> thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_pager, container, false);
        ThumbnailAdapter.showCard(imageView, thumbnails.get(position));
        // PagerAdapter leaves attaching a page to instantiateItem, so the view is added to the
        // container here before it is returned.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
