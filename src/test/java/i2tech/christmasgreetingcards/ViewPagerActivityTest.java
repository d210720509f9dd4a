/*
 * Drives ViewPagerActivity under Robolectric through each user feature: launching, paging, the
 * thumbnail strip, the hint, the action bar, the banner, favourites, download, share, cache
 * clearing and the about dialog. Each test builds the activity with Robolectric's controller and
 * acts through views, menus or the speed-dial popup. It then checks titles, toasts, dialogs,
 * preferences, started intents and files. setUp makes background tasks run inline and points the
 * storage folder at this test's external storage, so saved files can be checked right after the
 * action.
 */
package i2tech.christmasgreetingcards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Bean.ThumbnailBean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import utils.AppPreferences;
import utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder where every download in these tests must land; setUp writes its path into
     * Constants.
     */
    private final File storage = new File(Environment.getExternalStorageDirectory(), "XmasGreetingCards");

    @Before
    public void setUp() throws Exception {
        // AsyncTasks then run on the calling thread as soon as they are executed, so a download or
        // share has finished by the time choose returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Constants fixes its folder once per process, but each test has its own external storage.
        Field field = Constants.class.getDeclaredField("storageDirectory");
        field.setAccessible(true);
        field.set(null, storage.getPath());
    }

    private static ActivityController<ViewPagerActivity> start(Intent intent) {
        return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup();
    }

    private static ViewPagerActivity startAt(int position) {
        return start(new Intent().putExtra(Constants.KEY_POSITION, position)).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(ViewPagerActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** Opens the speed dial and chooses the item, as a user would. */
    private static void choose(ViewPagerActivity activity, int itemId) {
        activity.findViewById(R.id.fab_speed_dial).performClick();
        // The speed dial shows its menu as a PopupMenu, so the shadow returns the latest one and
        // performIdentifierAction picks the item by id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        // Idling runs anything the action posted to the main looper before the caller checks the
        // results.
        idle();
    }

    private void assertToast(int stringId) {
        assertEquals(context.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    // Start: the manifest's launcher opens ViewPagerActivity on the first of all bundled cards.
    @Test
    public void launcherOpensFirstCard() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity is declared there.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ViewPagerActivity activity = (ViewPagerActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // Three files are bundled in the card folder, and entry 2 is card3.png, stored as the
        // asset prefix plus the folder and file name.
        assertEquals(3, Constants.arrListThumbnails.size());
        assertEquals("file:///android_asset/i2TechImages/card3.png", Constants.arrListThumbnails.get(2).getImagePath());
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The title is the one-based position over the count, so item 0 of 3 cards reads 1 of 3.
        assertEquals("1 of 3", title(activity));
    }

    // Browse: a page change retitles the bar; the position extra opens that card.
    @Test
    public void browsingSetsTitleAndExtraPicksCard() {
        ViewPagerActivity activity = startAt(0);
        activity.viewPager.setCurrentItem(1);
        assertEquals("2 of 3", title(activity));

        // The position extra of 2 opens the last card, which is titled 3 of 3.
        activity = startAt(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("3 of 3", title(activity));
    }

    // Thumbnail strip: a tap on the third thumbnail moves the pager to card 3.
    @Test
    public void thumbnailTapMovesPager() {
        ViewPagerActivity activity = startAt(0);
        ViewGroup strip = activity.findViewById(R.id.rvThumbnail);
        // The point is five pixels inside the third child's top-left corner, so findChildViewUnder
        // resolves to that child.
        float x = strip.getChildAt(2).getX() + 5, y = strip.getChildAt(2).getY() + 5;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down is well within the long-press timeout. The GestureDetector in
        // RecyclerItemClickListener therefore reports onSingleTapUp, and the tap lands on position
        // 2.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("3 of 3", title(activity));
    }

    // Hint: shown on the first start; its close button, or a page change, turns it off for good.
    @Test
    public void hintClosesAndStaysClosed() {
        ViewPagerActivity activity = startAt(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivhint).getVisibility());
        activity.findViewById(R.id.ivHintClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ivhint).getVisibility());
        // A new activity keeps the hint hidden, which shows that the closed state was persisted.
        assertEquals(View.GONE, startAt(0).findViewById(R.id.ivhint).getVisibility());

        // Turning the preference back on shows the hint again, so the page-change path can be
        // checked.
        AppPreferences.setHintMain(context, true);
        activity = startAt(0);
        activity.viewPager.setCurrentItem(1);
        assertEquals(View.GONE, activity.findViewById(R.id.ivHintClose).getVisibility());
        assertEquals(View.GONE, startAt(0).findViewById(R.id.ivhint).getVisibility());
    }

    // Action bar: landscape hides it and portrait shows it; up finishes the activity.
    @Test
    public void actionBarFollowsOrientationAndUpFinishes() {
        ActivityController<ViewPagerActivity> controller = start(new Intent());
        ViewPagerActivity activity = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // Setting the qualifiers changes only the configuration; configurationChange is what
        // delivers it to the activity.
        controller.configurationChange();
        assertFalse(activity.getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Idling here lets any work posted by the portrait change run before the bar is checked.
        idle();
        assertTrue(activity.getSupportActionBar().isShowing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    // Banner: loadBanner puts one AdView into the frame once the frame's posted work has run.
    @Test
    public void bannerFillsFrame() {
        ViewPagerActivity activity = startAt(0);
        FrameLayout frame = new FrameLayout(activity);
        activity.addContentView(frame, new FrameLayout.LayoutParams(100, 50));
        activity.loadBanner(frame);
        // Having no child right after loadBanner shows the ad view is added only by work posted to
        // the frame, which the idle below runs.
        assertEquals(0, frame.getChildCount());
        idle();
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof AdView);
    }

    // Favourite: each card is stored once, in order, and the state follows the page.
    @Test
    public void favouriteIsStoredOncePerCard() {
        ViewPagerActivity activity = startAt(0);
        choose(activity, R.id.actionFavourite);
        assertToast(R.string.str_mark_favourite);
        // A second mark on the same card gives the validation toast instead of storing the card
        // twice.
        choose(activity, R.id.actionFavourite);
        assertToast(R.string.str_mark_favourite_validation);

        activity.viewPager.setCurrentItem(1);
        choose(activity, R.id.actionFavourite);
        assertToast(R.string.str_mark_favourite);
        activity.viewPager.setCurrentItem(0);
        // Marks follow the current page: card 1 was new, while card 0 is found to be already
        // stored.
        choose(activity, R.id.actionFavourite);
        assertToast(R.string.str_mark_favourite_validation);
        // The stored list holds the two paths in the order they were marked, with no repeat from
        // the second attempts.
        assertEquals(Arrays.asList(Constants.arrListThumbnails.get(0).getImagePath(), Constants.arrListThumbnails.get(1).getImagePath()),
                AppPreferences.getFavouriteArray(context));
        // Storing an empty array, not a missing value, checks that an empty stored list still
        // accepts a new card, here card 2.
        AppPreferences.setFavouriteArray(context, new java.util.ArrayList<>());
        activity.viewPager.setCurrentItem(2);
        choose(activity, R.id.actionFavourite);
        assertToast(R.string.str_mark_favourite);
    }

    // Download: saves the card, then shows where; OK closes that dialog.
    @Test
    public void downloadSavesCardAndShowsPath() {
        choose(startAt(1), R.id.actionDownload);
        // The first dialog shown during the download has closed by the time the saved-location
        // dialog is the latest one.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.strSavedLocation), dialog.getTitleView().getText().toString());
        // The dialog's content is the absolute path that SaveImage returned, so its parent must be
        // the storage folder set in setUp.
        File saved = new File(dialog.getContentView().getText().toString());
        assertEquals(storage, saved.getParentFile());
        Bitmap card = BitmapFactory.decodeFile(saved.getPath());
        // 120 by 160 is the card's pixel size, which saving as JPEG keeps.
        assertEquals(120, card.getWidth());
        assertEquals(160, card.getHeight());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    // Download errors: a missing asset, or a storage folder that can't be made, toasts an error.
    @Test
    public void failedDownloadToastsError() throws Exception {
        // Adds a card at index 3 whose asset file does not exist, so reading it fails.
        Constants.arrListThumbnails.add(new ThumbnailBean(String.format(Constants.imagePath, Constants.folderName, "missing.png")));
        choose(startAt(3), R.id.actionDownload);
        assertEquals("Error! Please try again.", ShadowToast.getTextOfLatestToast());

        // With a plain file at the folder path, SaveImage can neither find nor make the directory,
        // so it returns an empty path.
        assertTrue(storage.createNewFile());
        // Resetting the toasts makes sure the error checked next comes from this second download.
        ShadowToast.reset();
        choose(startAt(0), R.id.actionDownload);
        assertEquals("Error! Please try again.", ShadowToast.getTextOfLatestToast());
        // No dialog, progress or otherwise, may be left open after a failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    // Share: saves the card and offers it through a readable content URI.
    @Test
    public void shareSendsSavedCard() throws Exception {
        ViewPagerActivity activity = startAt(2);
        choose(activity, R.id.actionShare);
        // The started activity is the chooser; its EXTRA_INTENT holds the ACTION_SEND intent built
        // by Utility.shareImage.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The Awesome Christmas Greeting Cards app", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the body, a space, the store link and the package name.
        assertEquals("The Awesome Christmas Greeting Cards app i found at https://play.google.com/store/apps/details?id=i2tech.christmasgreetingcards",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the URI through the content resolver shows that the FileProvider resolves it to
        // the saved JPEG.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals(120, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    // Leaving: destroying the activity empties the cache folder.
    @Test
    public void leavingClearsCache() throws Exception {
        ActivityController<ViewPagerActivity> controller = start(new Intent());
        File dir = new File(context.getCacheDir(), "dir");
        // A nested folder with a file inside checks that clearing recurses, rather than removing
        // only top-level files.
        assertTrue(dir.mkdirs() && new File(dir, "f").createNewFile());
        controller.pause().stop().destroy();
        // The cache folder itself still exists, since list() returns an array rather than null;
        // only its contents are gone.
        assertEquals(0, context.getCacheDir().list().length);
    }

    // About: lists all apps; an entry opens its store page, the last one its web link.
    @Test
    public void aboutListsAppsAndOpensLinks() {
        ViewPagerActivity activity = startAt(0);
        shadowOf(activity).clickMenuItem(R.id.action_about);
        ListView list = (ListView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // There are 13 rows, one per entry in Constants.arrAppName.
        assertEquals(13, list.getAdapter().getCount());

        // performItemClick with a null view still fires the list's OnItemClickListener for that
        // position.
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=i2tech.christmasphotoframes", view.getDataString());
        // Position 12 is the last of 13, so Utility opens the stored entry unchanged.
        list.performItemClick(null, 12, 12);
        assertEquals(Constants.MoreAppLink, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
