/*
 * Reads and writes two settings in the private "AppPreferences" SharedPreferences file: a flag for
 * the main-screen hint, which defaults to true, and the favourites list, kept as one JSON array
 * string. Writes use apply, so they reach memory at once and disk in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class AppPreferences {
    private static final String KEY_HINT_MAIN = "hintMain";
    private static final String KEY_FAVOURITES = "favourites";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public static boolean getHintMain(Context context) {
        return getPreferences(context).getBoolean(KEY_HINT_MAIN, true);
    }

    public static void setHintMain(Context context, boolean showHint) {
        getPreferences(context).edit().putBoolean(KEY_HINT_MAIN, showHint).apply();
    }

    /**
     * The favourite paths in the order they were added, or null when none were stored.
     */
    public static ArrayList<String> getFavouriteArray(Context context) {
        String stored = getPreferences(context).getString(KEY_FAVOURITES, null);
        if (stored == null) {
            return null;
        }
        // If the stored text is not a valid array, the list keeps whatever entries were read
        // before the JSONException, which may be none.
        ArrayList<String> favourites = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                favourites.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favourites;
    }

    public static void setFavouriteArray(Context context, ArrayList<String> favourites) {
        // The list is written exactly as given, with no check for repeats; for example, [a, b] is
        // stored as the JSON text ["a","b"].
        getPreferences(context).edit().putString(KEY_FAVOURITES, new JSONArray(favourites).toString()).apply();
    }
}
