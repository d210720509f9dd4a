/*
 * Shows full-size cards from the shared thumbnail list in a swipeable pager, with a horizontal
 * thumbnail strip kept on the same index, and lets the user save, share or mark the current card
 * as a favourite from a speed-dial menu. onCreate reads the starting index from the intent, builds
 * the pager and the strip, then works out the favourite state. Each page change updates position,
 * the title and the favourite state, and scrolls the strip. Download and share go through the
 * interstitial ad: the chosen menu id is kept in actionPerform, and isAdClosed starts a background
 * task that decodes the card's asset bitmap, saves it, then shows the saved path or opens sharing.
 */
package i2tech.christmasgreetingcards;

import Adapter.ThumbnailAdapter;
import Adapter.ViewPagerAdapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.eftimoff.viewpagertransformers.AccordionTransformer;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;

import utils.AdMobUtilsActivity;
import utils.AppPreferences;
import utils.Constants;
import utils.RecyclerItemClickListener;
import utils.Utility;

public class ViewPagerActivity extends AdMobUtilsActivity implements AdMobUtilsActivity.InterstitialAdClosedListener {

    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Index into Constants.arrListThumbnails of the page shown; read by checkIsFavourite,
     * loadBitmap and onResume, so it must be updated before they run.
     */
    int position = 0;
    /**
     * Favourite image paths, reloaded from preferences by every checkIsFavourite call; the
     * favourite action appends to it and writes the whole list back.
     */
    ArrayList<String> favouriteBeanArrayList = new ArrayList<>();
    private boolean isFav = false;
    private String imgPath = "";
    /**
     * Menu id of the action waiting for the ad to close; 0 matches no case in isAdClosed, so
     * nothing runs.
     */
    private int actionPerform = 0;
    private RecyclerView rvThumbnail;
    private ImageView ivHint, ivHintClose;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        // Puts the pager back on the last selected index before the base resume runs.
        viewPager.setCurrentItem(position);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_main);

        // Applies the current orientation once at start, so the action bar is already hidden in
        // landscape; it runs after setContentView because it uses the action bar.
        onConfigurationChanged(getResources().getConfiguration());

        initView();

        // Defaults to 0 when the intent has no index; it is read before the three setup calls
        // because each of them uses position.
        position = getIntent().getIntExtra(Constants.KEY_POSITION, 0);
        setViewpager();
        setThumbnail();
        checkIsFavourite();

        // Registers this activity as the close listener; showInterstitialAd calls that listener
        // directly when no ad is loaded, so it has to be set first.
        loadInterstitialAd(this);


        FabSpeedDial fabSpeedDial = findViewById(R.id.fab_speed_dial);
        if (fabSpeedDial != null) {
            fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.actionDownload:
                            // The save does not run here; isAdClosed starts it once the ad closes,
                            // or at once when no ad was ready.
                            actionPerform = R.id.actionDownload;
                            showInterstitialAd();
                            break;
                        case R.id.actionFavourite:
                            // isFav was set by checkIsFavourite for the current page, so a card
                            // already stored only gets the validation toast.
                            if (isFav) {
                                Toast.makeText(ViewPagerActivity.this, R.string.str_mark_favourite_validation, Toast.LENGTH_SHORT).show();
                            } else {
                                // getFavouriteArray can yield null, which checkIsFavourite
                                // tolerates, so a fresh list is made before adding.
                                if (favouriteBeanArrayList == null) {
                                    favouriteBeanArrayList = new ArrayList<>();
                                }
                                favouriteBeanArrayList.add(imgPath);
                                AppPreferences.setFavouriteArray(ViewPagerActivity.this, favouriteBeanArrayList);
                                Toast.makeText(ViewPagerActivity.this, R.string.str_mark_favourite, Toast.LENGTH_SHORT).show();
                                // Set locally so a second tap on the same page shows the
                                // validation toast without rereading preferences.
                                isFav = true;
                            }
                            break;
                        case R.id.actionShare:
                            actionPerform = R.id.actionShare;
                            showInterstitialAd();
                            break;
                    }
                    return false;
                }
            });
        }

        // Clearing the preference stops initView from showing the hint on later launches.
        ivHintClose.setOnClickListener(v -> {
            ivHint.setVisibility(View.GONE);
            ivHintClose.setVisibility(View.GONE);
            AppPreferences.setHintMain(ViewPagerActivity.this, false);
        });
    }

    private void initView() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.pager);
        ivHint = findViewById(R.id.ivhint);
        ivHintClose = findViewById(R.id.ivHintClose);

        // The hint stays visible only while the preference is true; the close button or the first
        // page change turns it off for good.
        if (AppPreferences.getHintMain(this)) {
            ivHint.setVisibility(View.VISIBLE);
            ivHintClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_about:
                Utility.openDialogAboutUs(ViewPagerActivity.this);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the action chosen before the ad: Download saves and shows where the file went, Share
     * saves and opens sharing. Any other action does nothing.
     */
    @Override
    public void isAdClosed(boolean isAdClosed) {
        switch (this.actionPerform) {
            case R.id.actionDownload:
                new saveImageAsyncTask(true).execute();
                break;
            case R.id.actionShare:
                new saveImageAsyncTask(false).execute();
                break;
        }
    }

    void setViewpager() {
        viewPager = findViewById(R.id.pager);
        // The pager and the strip both use Constants.arrListThumbnails, so a thumbnail index is
        // also a page index.
        adapter = new ViewPagerAdapter(ViewPagerActivity.this, Constants.arrListThumbnails);
        viewPager.setAdapter(adapter);
        // Set before the change listener is added, so onPageSelected does not fire for the
        // starting page and the title is filled in by hand below.
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(true, new AccordionTransformer()::transformPage);

        // The format gets the 1-based page and the total, e.g. position 2 of 10 cards gives "3"
        // and "10".
        getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(position + 1), String.valueOf(adapter.getCount())));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Updated first because checkIsFavourite and the strip scroll below both read
                // position.
                position = pos;
                getSupportActionBar().setTitle(String.format(getString(R.string.strTitlePager), String.valueOf(pos + 1), String.valueOf(adapter.getCount())));
                checkIsFavourite();

                // The first swipe also dismisses the hint and stores that it was seen.
                if (ivHint.isShown()) {
                    ivHint.setVisibility(View.GONE);
                    ivHintClose.setVisibility(View.GONE);
                    AppPreferences.setHintMain(ViewPagerActivity.this, false);
                }
                // Keeps the strip showing the thumbnail of the selected page.
                rvThumbnail.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    void setThumbnail() {
        rvThumbnail = findViewById(R.id.rvThumbnail);
        rvThumbnail.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvThumbnail.setLayoutManager(layoutManager);
        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(ViewPagerActivity.this, Constants.arrListThumbnails);
        rvThumbnail.setAdapter(thumbnailAdapter);
        // Brings the starting card's thumbnail into view.
        rvThumbnail.smoothScrollToPosition(position);

        rvThumbnail.addOnItemTouchListener(
                new RecyclerItemClickListener(ViewPagerActivity.this, rvThumbnail, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Only moves the pager; its change listener then updates the title, the
                        // favourite state and the strip.
                        viewPager.setCurrentItem(pos);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Sets imgPath and isFav for the current position. Paths match ignoring case. When the stored
     * list is null or empty, isFav is false.
     */
    private void checkIsFavourite() {
        // Reloads the stored list on every call, replacing whatever list the field held.
        imgPath = Constants.arrListThumbnails.get(position).getImagePath();
        favouriteBeanArrayList = AppPreferences.getFavouriteArray(this);
        isFav = false;
        if (favouriteBeanArrayList != null && favouriteBeanArrayList.size() > 0) {
            for (int i = 0; i < favouriteBeanArrayList.size(); i++) {
                if (favouriteBeanArrayList.get(i).toLowerCase().equalsIgnoreCase(imgPath)) {
                    isFav = true;
                    break;
                } else {
                    isFav = false;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than landscape or portrait leaves the action bar as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }

    }

    /**
     * Saves the current card off the UI thread; isDownload picks the follow-up, true showing the
     * saved path and false opening sharing.
     */
    private class saveImageAsyncTask extends AsyncTask<Void, Void, Void> {
        String strSavedImagePath = "";
        boolean isDownload = true;

        saveImageAsyncTask(boolean isDownload) {
            this.isDownload = isDownload;
            // Opened in the constructor on the UI thread and dismissed in onPostExecute whether or
            // not the save worked.
            Utility.showProgressDialog(ViewPagerActivity.this, getString(R.string.strPleaseWait));
        }

        @Override
        protected Void doInBackground(Void... param) {

            // Passes the current time in milliseconds as the name argument.
            strSavedImagePath = Utility.SaveImage(ViewPagerActivity.this, loadBitmap(), System.currentTimeMillis() + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Utility.dismissProgressDialog();

            // A null or empty path from SaveImage counts as failure and only shows the error
            // toast.
            if (strSavedImagePath != null && strSavedImagePath.length() > 0) {
                if (isDownload) {
                    openAlertDialog(strSavedImagePath);
                } else {
                    Utility.shareImage(ViewPagerActivity.this, strSavedImagePath);
                }
            } else {
                Toast.makeText(ViewPagerActivity.this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Takes what follows the asset URL prefix as the asset-relative path, e.g. a path built from
     * Constants.imagePath with "folder" and "card.jpg" gives "folder/card.jpg". On IOException it
     * returns null, which is then handed to SaveImage.
     */
    private Bitmap loadBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = Utility.loadBitmapFromAssetsNew(ViewPagerActivity.this, Constants.arrListThumbnails.get(position).getImagePath().split("file:///android_asset/")[1]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    void openAlertDialog(String savedPath) {
        // autoDismiss is off, so the positive callback has to dismiss the dialog itself.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.strSavedLocation)
                .autoDismiss(false)
                .content(savedPath)
                .positiveText(R.string.strOk)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        materialDialog.show();
    }
}
