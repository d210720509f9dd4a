/*
 * Static values shared across the app: the external storage folder, the thumbnail list the card
 * screens page through, the intent key for the selected index, the asset path pattern, and three
 * arrays describing other apps.
 */
package utils;

import Bean.ThumbnailBean;

import android.os.Environment;

import i2tech.christmasgreetingcards.R;

import java.io.File;
import java.util.ArrayList;

public class Constants {
    /**
     * Built once, when the class loads, from the external storage root.
     */
    static String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "XmasGreetingCards";
    public static String folderName = "i2TechImages";
    /**
     * Null until assigned; ViewPagerActivity indexes it directly with the selected position.
     */
    public static ArrayList<ThumbnailBean> arrListThumbnails;
    public static String KEY_POSITION = "SelectedPosition";
    /**
     * The two %s take a folder and a file name; ViewPagerActivity strips the prefix again to open
     * the asset.
     */
    public static  String imagePath="file:///android_asset/%s/%s";

    public static String MoreAppLink = "https://play.google.com/store/apps/developer?id=i2technolabs";
    static String strEmailSubject = "The Awesome Christmas Greeting Cards app";
    static String strEmailBody = "The Awesome Christmas Greeting Cards app i found at";
    /**
     * Parallel to arrAppThumb and arrAppPackageName: each has 13 entries, and index i in all three
     * describes the same entry.
     */
    public static String[] arrAppName = {
            "Xmax Frames",
            "Cards Maker",
            "Greetings",
            "New Year Frames",
            "Rangoli Design",
            "Day Wishes",
            "Love Quotes",
            "PicSlice",
            "Mehndi Design",
            "Profile Pic",
            "Photo Mixer",
            "PhotoCropper",
            "More Apps.."
    };

    public static int[] arrAppThumb = {
            R.drawable.icon8,
            R.drawable.icon21,
            R.drawable.icon22,
            R.drawable.icon19,
            R.drawable.icon6,
            R.drawable.icon17,
            R.drawable.icon15,
            R.drawable.icon14,
            R.drawable.icon12,
            R.drawable.icon4,
            R.drawable.icon2,
            R.drawable.icon1,
            R.drawable.ic_more
    };

    /**
     * The last entry holds the link to the app list instead of a package name, matching the last
     * name and icon.
     */
    public static String[] arrAppPackageName = {
            "i2tech.christmasphotoframes",
            "i2tech.christmascardmaker",
            "i2tech.newyeargreetings",
            "i2tech.newyearphotoframes",
            "i2tech.rangolidesign",
            "i2tech.daywishes",
            "i2tech.lovequotes",
            "i2tech.piclice",
            "i2tech.mehndidesign",
            "i2tech.avtar.collage",
            "i2tech.photomixer.creator",
            "i2tech.photocropper",
            MoreAppLink
    };
}
