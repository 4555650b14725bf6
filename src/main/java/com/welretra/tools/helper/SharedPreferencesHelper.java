/*
 * Offers static wrappers over Android SharedPreferences for String, int, boolean, float and long
 * values. Each type has a pair of methods: the shorter overload delegates to the longer one with
 * the file GLOBAL_FILE_NAME, and the longer one takes any file name. Saves use apply(), so the new
 * value is visible to readers at once while the disk write happens asynchronously. Getters return
 * defValue only when the key is absent.
 */
package com.welretra.tools.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    /**
     * This is the default file for every overload without a name parameter. Changing it leaves
     * values already saved under the old name unreachable through the short overloads.
     */
    public static final String GLOBAL_FILE_NAME = "global_sp";

    public static void saveString(Context context, String key, String value) {
        saveString(context, GLOBAL_FILE_NAME, key, value);
    }

    /**
     * MODE_PRIVATE limits the file to this app. Each call opens its own Editor and applies it, so
     * saving several keys this way issues several separate writes rather than one batch.
     */
    public static void saveString(Context context, String name, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, GLOBAL_FILE_NAME, key, defValue);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning defValue. The same holds for every typed getter here.
     */
    public static String getString(Context context, String name, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        saveInt(context, GLOBAL_FILE_NAME, key, value);
    }

    /**
     * The key is written as an int. Reading it back with getLong or getFloat hits the type
     * mismatch described above.
     */
    public static void saveInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, GLOBAL_FILE_NAME, key, defValue);
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        saveBoolean(context, GLOBAL_FILE_NAME, key, value);
    }

    public static void saveBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, GLOBAL_FILE_NAME, key, defValue);
    }

    public static boolean getBoolean(Context context, String name, String key,
            boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        saveFloat(context, GLOBAL_FILE_NAME, key, value);
    }
    /**
     * Floats are stored in single precision, so a value saved here has to be read with getFloat.
     */
    public static void saveFloat(Context context, String name, String key, float value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getFloat(context, GLOBAL_FILE_NAME, key, defValue);
    }

    public static float getFloat(Context context, String name, String key, float defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        saveLong(context, GLOBAL_FILE_NAME, key, value);
    }

    /**
     * A long saved here is readable only through getLong. Keys written by saveInt cannot be read
     * through getLong, even when the value fits.
     */
    public static void saveLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, GLOBAL_FILE_NAME, key, defValue);
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }
}
