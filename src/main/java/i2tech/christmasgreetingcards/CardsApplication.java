/*
 * Builds the shared card list in Constants when the application starts, so that it is ready before
 * any activity reads it.
 */
package i2tech.christmasgreetingcards;

import Bean.ThumbnailBean;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;

import utils.Constants;

public class CardsApplication extends Application {

    /**
     * One card per file in assets/Constants.folderName, before any activity starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Constants.arrListThumbnails = new ArrayList<>();
        try {
            // Each entry is Constants.imagePath filled with the folder and the file name. If
            // listing throws, the list stays as far as it got, which here is empty rather than
            // null.
            for (String fileName : getAssets().list(Constants.folderName)) {
                Constants.arrListThumbnails.add(new ThumbnailBean(String.format(Constants.imagePath, Constants.folderName, fileName)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
