/*
 * Reads and writes app settings in private SharedPreferences, with a separate file and key for
 * each setting. The settings are a server lock list stored as Gson JSON, a coin total, ad flags,
 * and the chosen country's code, name and flag drawable. Each setter writes with apply, so later
 * getters see the value at once while the disk write finishes in the background. Each getter
 * supplies its own default when nothing has been stored yet.
 */
package com.bradaza.hydraclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.supervpnproxymaster.highspeedvpnserver.free.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefsStore {

    /**
     * Builds the default list of 28 flags: indexes 0 and 1 are true, and indexes 2 through 27 are
     * false.
     */
    public static ArrayList<Boolean> createDefaultLockList() {
        ArrayList<Boolean> lList = new ArrayList<Boolean>();
        for(int i = 0; i < 28; i++) {
            if (i < 2)
                lList.add(true);
            else
                lList.add(false);
        }
        return lList;
    }

    /**
     * The default JSON is built on every call, even when a value is stored. The result is parsed
     * either way. A stored list keeps the length it was saved with, which need not be 28.
     */
    public static ArrayList<Boolean> getLockedServer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LockedServerPrefs", Context.MODE_PRIVATE);
        return deserialize(prefs.getString("LockedServerValue", serialize(createDefaultLockList())));
    }

    /**
     * Replaces the whole stored list. Nothing is merged with the earlier value.
     */
    public static void setLockedServer(Context context, ArrayList<Boolean> interList) {
        SharedPreferences prefs = context.getSharedPreferences("LockedServerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LockedServerValue", serialize(interList));
        editor.apply();
    }

    public static void setTotalCoins(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("prefsTotalCoins", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("valueTotalCoins", value);
        editor.apply();
    }

    public static int getTotalCoins(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefsTotalCoins", Context.MODE_PRIVATE);
        // Returns 399 until setTotalCoins has stored a value.
        return prefs.getInt("valueTotalCoins", 399);
    }


    /**
     * value is unboxed for putBoolean, so it must not be null.
     */
    public static void setRemoveAds(Context context, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("removeAdsPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("removeAdsValue", value);
        editor.apply();
    }

    public static boolean getRemoveAds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("removeAdsPrefs", Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean("removeAdsValue", true);
    }

    /**
     * With nothing stored, the country getters together give code "nl", flag_netherlands and name
     * "Netherlands". Each setter changes only its own file, so callers must update code, flag and
     * name together to keep them consistent.
     */
    public static void setCountryCode(Context context, String countryCode) {
        SharedPreferences prefs = context.getSharedPreferences("CountryCodeStorePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CountryCodeStoreValue", countryCode);
        editor.apply();
    }

    public static String getCountryCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CountryCodeStorePrefs", Context.MODE_PRIVATE);
        return prefs.getString("CountryCodeStoreValue", "nl");
    }

    public static void setCountryFlag(Context context, int drawable) {
        SharedPreferences prefs = context.getSharedPreferences("CountryFlagStorePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CountryFlagStoreValue", drawable);
        editor.apply();
    }

    public static int getCountryFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CountryFlagStorePrefs", Context.MODE_PRIVATE);
        // The default is a drawable resource id, so a stored int is only meaningful as a resource
        // id from the same build.
        return prefs.getInt("CountryFlagStoreValue", R.drawable.flag_netherlands);
    }



    /**
     * Stores the given string as the country name, in a file separate from setCountryCode despite
     * the parameter name.
     */
    public static void setCountryName(Context context, String countryCode) {
        SharedPreferences prefs = context.getSharedPreferences("CountryNameStorePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CountryNameStoreValue", countryCode);
        editor.apply();
    }

    public static String getCountryName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CountryNameStorePrefs", Context.MODE_PRIVATE);
        return prefs.getString("CountryNameStoreValue", "Netherlands");
    }


    /**
     * getBanner and getMediumRect default to true, while their Facebook counterparts default to
     * false. Until something is stored, only the non-Facebook flags read as set.
     */
    public static void setBanner(Context context, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("BannerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BannerValue", value);
        editor.apply();
    }

    public static Boolean getBanner(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BannerPrefs", Context.MODE_PRIVATE);
        // The stored primitive is boxed, so this getter never returns null; the same holds for the
        // other Boolean getters.
        return prefs.getBoolean("BannerValue", true);
    }

    public static void setBannerFacebook(Context context, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("BannerFacebookPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BannerFacebookValue", value);
        editor.apply();
    }

    public static Boolean getBannerFacebook(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BannerFacebookPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("BannerFacebookValue", false);
    }

    public static void setMediumRect(Context context, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("MediumRectPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MediumRectValue", value);
        editor.apply();
    }

    public static Boolean getMediumRect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MediumRectPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("MediumRectValue", true);
    }

    public static void setMediumRectFacebook(Context context, Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("MediumRectFacebookPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MediumRectFacebookValue", value);
        editor.apply();
    }

    public static Boolean getMediumRectFacebook(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MediumRectFacebookPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("MediumRectFacebookValue", false);
    }

    /**
     * Gson writes the list as a JSON array, for example [true,true,false].
     */
    public static String serialize(ArrayList<Boolean> enabledList) {
        Gson gson = new Gson();
        String json = gson.toJson(enabledList);

        return json;
    }

    public static ArrayList<Boolean> deserialize(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Boolean>>() {}.getType();
        // The TypeToken carries the generic element type Boolean, which Gson cannot recover from
        // ArrayList alone.
        ArrayList<Boolean> enabledList = gson.fromJson(json, type);

        return enabledList;
    }
}
