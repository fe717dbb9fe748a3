/*
 * Keeps the same two Gson JSON lists as SharedPref, with identical code, but in its own
 * preferences file, FILE_BOOKMARK, so the shared key names ITEM_RECENT and INDEX_LIST do not
 * clash. The items are ModelLvTwo objects and the second list holds strings. Each operation loads
 * a full list, changes it and saves it back with apply, and only clearFavorite touches both lists.
 */
package fkip.uhamka.tadarus.AppConfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fkip.uhamka.tadarus.Model.ModelLvTwo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPrefBookmark {

    private static final String PREFS_NAME = "FILE_BOOKMARK";
    private static final String RECENT = "ITEM_RECENT";
    private static final String INDEX = "INDEX_LIST";

    /**
     * Replaces the whole stored item list with the given one, serialized as a JSON array.
     */
    private void saveFavorites(Context context, List<ModelLvTwo> favorites) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        String json = gson.toJson(favorites);
        editor.putString(RECENT, json);
        editor.apply();
    }

    /**
     * The new item goes to the end, and with nothing stored it starts a one-item list.
     */
    public void addFavorite(Context context, ModelLvTwo favorite) {
        List<ModelLvTwo> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();

        favorites.add(favorite);
        saveFavorites(context, favorites);
    }

    /**
     * Removes by position. An out-of-range index makes ArrayList.remove throw, and if nothing was
     * ever stored nothing happens.
     */
    public void removeFavorite(Context context, int index) {
        ArrayList<ModelLvTwo> favorites = getFavorites(context);

        if (favorites != null) {
            favorites.remove(index);
            saveFavorites(context, favorites);
        }
    }

    /**
     * A key that was never saved yields null, while a key holding an empty array yields an empty
     * list. Copying into a new ArrayList makes the result resizable, which the list from
     * Arrays.asList alone is not.
     */
    public ArrayList<ModelLvTwo> getFavorites(Context context) {
        SharedPreferences prefs;
        List<ModelLvTwo> recent;

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (prefs.contains(RECENT)) {
            String jsonFavorites = prefs.getString(RECENT, null);
            Gson gson = new Gson();
            ModelLvTwo[] favoriteItems = gson.fromJson(jsonFavorites,ModelLvTwo[].class);

            recent = Arrays.asList(favoriteItems);
            recent = new ArrayList<>(recent);
        } else
            return null;

        return (ArrayList<ModelLvTwo>) recent;
    }

    public void addIndex(Context context, String idx) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(INDEX, null);
        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>(){}.getType();
        // Gson returns null for a null JSON string, and that is how a missing INDEX_LIST key shows
        // up here.
        List<String> arrayIndex = gson.fromJson(json, type);

        if(arrayIndex == null)
            arrayIndex = new ArrayList<>();

        arrayIndex.add(idx);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INDEX, gson.toJson(arrayIndex));
        editor.apply();
    }

    public void removeIndex(Context context, String idx) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(INDEX, null);
        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> arrayIndex = gson.fromJson(json, type);

        if(arrayIndex == null)
            arrayIndex = new ArrayList<>();

        // Removes the first string equal to idx, if there is one, and the list is written back
        // either way.
        arrayIndex.remove(idx);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INDEX, gson.toJson(arrayIndex));
        editor.apply();
    }

    public int getIndex(Context context, String idx) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(INDEX, null);
        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> arrayIndex = gson.fromJson(json, type);

        // The result is the first position of idx, or -1 when the list lacks it, and 0 when no
        // list has been stored yet. For ["x","y"], "y" gives 1.
        if(arrayIndex != null)
            return arrayIndex.indexOf(idx);
        else
            return 0;
    }

    /**
     * Leaves both keys holding empty JSON arrays, except that an item key never written stays
     * absent, so getFavorites still returns null for it.
     */
    public void clearFavorite(Context context) {
        ArrayList<ModelLvTwo> favorites = getFavorites(context);

        if (favorites != null) {
            favorites.clear();
            saveFavorites(context, favorites);
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(INDEX, null);
        Gson gson = new Gson();

        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> arrayIndex = gson.fromJson(json, type);

        if(arrayIndex == null)
            arrayIndex = new ArrayList<>();

        arrayIndex.clear();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INDEX, gson.toJson(arrayIndex));
        editor.apply();
    }
}
