/*
 * Static helpers that the app's screens call: one shared progress dialog, decoding of asset
 * images, saving a bitmap as a JPEG in Constants.storageDirectory, sharing it through a
 * FileProvider, emptying the cache folder, and an about dialog listing other apps. SaveImage and
 * shareImage work as a pair: the path the first returns is the one the second turns into a content
 * URI.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;

import i2tech.christmasgreetingcards.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utility {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";
    /**
     * Only one progress dialog is tracked, so dismissProgressDialog closes whichever one was shown
     * last.
     */
    private static MaterialDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        progressDialog = new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was already gone, so a second dismiss call does
        // nothing.
        progressDialog = null;
    }

    public static Bitmap loadBitmapFromAssetsNew(Context context, String path) throws IOException {
        // The path is relative to the assets root. Try-with-resources closes the stream even when
        // decoding fails, and decodeStream returns null for data it cannot decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Returns the saved file's path, or "" when there is no bitmap or it can't be written.
     */
    public static String SaveImage(Context context, Bitmap bitmap, String name) {
        File directory = new File(Constants.storageDirectory);
        // A plain file sitting at the storage path makes both isDirectory and mkdirs false, so
        // nothing is written.
        if (bitmap == null || !(directory.isDirectory() || directory.mkdirs())) {
            return "";
        }
        // An existing file with the same name is overwritten.
        File file = new File(directory, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality setting. If compress returns false, the method also
            // returns the empty path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void shareImage(Context context, String path) {
        // The authority must match a FileProvider declared for the package, and the path must be
        // one that provider covers, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, Constants.strEmailSubject)
                .putExtra(Intent.EXTRA_TEXT, Constants.strEmailBody + " " + STORE_LINK + context.getPackageName())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.strShare)));
    }

    public static void clearApplicationCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Each child is emptied first because File.delete fails on a directory that still
                // has entries. The top directory itself is never deleted.
                deleteContents(file);
                file.delete();
            }
        }
    }

    /**
     * A tap opens the app's store page; the last entry is a web link and opens as it is.
     */
    public static void openDialogAboutUs(final Activity activity) {
        List<Map<String, Object>> apps = new ArrayList<>();
        // The three Constants arrays are read by the same index, so they must line up; the name
        // array sets how many rows there are.
        for (int i = 0; i < Constants.arrAppName.length; i++) {
            Map<String, Object> app = new HashMap<>();
            app.put("icon", Constants.arrAppThumb[i]);
            app.put("name", Constants.arrAppName[i]);
            apps.add(app);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new SimpleAdapter(activity, apps, R.layout.row_app,
                new String[]{"icon", "name"}, new int[]{R.id.ivAppIcon, R.id.tvAppName}));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String link = Constants.arrAppPackageName[position];
            // With 13 package entries, positions 0 to 11 get the store prefix, and position 12 is
            // parsed unchanged.
            if (position < Constants.arrAppPackageName.length - 1) {
                link = STORE_LINK + link;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        });
        new MaterialDialog.Builder(activity)
                .title(R.string.strAbout)
                .customView(listView, false)
                .positiveText(R.string.strOk)
                .show();
    }
}
