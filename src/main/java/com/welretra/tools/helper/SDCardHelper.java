/*
 * Resolves a writable storage root and creates a directory path beneath it. getRealDirPath first
 * asks getSDCardPathInOut, which prefers the inner root, and switches to getSDCardPathOutIn, which
 * prefers the outer root, when the requested path's first segment is missing under the first
 * choice. Both roots are looked up lazily and cached in the static fields in and out. A lookup
 * falls back to scanning the output of "cat /proc/mounts" when the platform directory is not
 * usable. Once a root is cached it is returned without being checked again.
 */
package com.welretra.tools.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SDCardHelper {

    public static final String TAG = "SDCardHelper";

    public static String in;
    public static String out;

    /**
     * 获取真实路径：根目录下搜索路径，不存在就创建
     *
     * @return 为null，说明创建失败
     */
    public static String getRealDirPath(Context context, String dir) {
        // A null, empty or whitespace-only dir returns null before any storage lookup.
        if (dir == null || dir.trim().isEmpty()) {
            Log.e("getRealDirPath-error", "dir string is null");
            return null;
        }
        String[] dirs = dir.split("/");
        // For "app/logs", dirs is ["app","logs"] and first is "/app". For "/app", dirs[0] is
        // empty, so first is "/" and the existence check passes on any existing root. For "/",
        // split returns an empty array, which the length test covers.
        String first = dirs.length > 0 ? "/" + dirs[0] : "/";

        String sdcard = getSDCardPathInOut();
        if (sdcard == null) {
            Log.e("getRealDirPath-error", "no sdcard");
            return null;
        }

        // The first segment picks the root. Even the out-in order can return the same inner root
        // when no outer card is found, and the loop then creates the segment there.
        if (!new File(sdcard + first).exists()) {
            sdcard = getSDCardPathOutIn();
            if (sdcard == null) {
                Log.e("getRealDirPath-error", "no sdcard");
                return null;
            }
        }

        // mkdir creates only one level, so the levels are built in order. Empty segments from
        // doubled slashes are skipped, so "a//b" becomes root/a/b.
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].trim().isEmpty()) {
                continue;
            }
            sdcard += "/" + dirs[i];
            File file = new File(sdcard);
            if (!file.exists()) {
                boolean mkdir = file.mkdir();
                if (!mkdir) {
                    Log.e("getRealDirPath-error", "mkdir() faile:" + sdcard);
                    return null;
                }
            } else if (!file.isDirectory()) {
                Log.e("getRealDirPath-error", "not a dir:" + sdcard);
                return null;
            }
        }
        Log.i("getRealDirPath", sdcard);
        return sdcard;
    }

    /**
     * here is SDCardPath,inner-out
     *
     * @return sdcardPath
     */
    public static String getSDCardPathInOut() {
        // The outer root is consulted only when the inner lookup yields null.
        String path = getInnerSdcard();
        if (path == null) {
            path = getOuterSdcard();
        }
        return path;
    }

    /**
     * here is SDCardPath,out-inner
     *
     * @return sdcardPath
     */
    public static String getSDCardPathOutIn() {
        String path = getOuterSdcard();
        if (path == null) {
            path = getInnerSdcard();
        }
        return path;
    }

    /**
     * get Inner SDCard Path : if succeed return the path, fail return null
     * @return path
     */
    public static String getInnerSdcard() {
        // Only a non-null result is cached, so a failed lookup is repeated on every call.
        if (in != null) {
            return in;
        }
        File sdDir = Environment.getExternalStorageDirectory();
        // The platform's external storage directory is used only when it is a writable directory.
        // Otherwise the result comes from the mounts scan.
        if (sdDir != null && sdDir.isDirectory() && sdDir.canWrite()) {
            in = sdDir.getPath();
        } else {//查找系统文件
            in = getInnerSdcardCmd();
        }
        return in;
    }

    /**
     * Each /proc/mounts line reads "device mountpoint fstype options ...", so arr[1] is the mount
     * point. The first writable directory on a line that mentions "sdcard" and not
     * ".android_secure" is returned. No match, or any exception, yields null, and this method
     * caches nothing itself.
     */
    public static String getInnerSdcardCmd() {
        String path = null;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec("cat /proc/mounts");
            BufferedInputStream bis = new BufferedInputStream(proc.getInputStream());
            BufferedReader bw = new BufferedReader(new InputStreamReader(bis));
            String line;
            while ((line = bw.readLine()) != null) {
                Log.i(TAG, line);
                if (line.contains("sdcard") && !line.contains(".android_secure")) {
                    String[] arr = line.split(" ");
                    if (arr != null && arr.length >= 5) {
                        String candidate = arr[1];
                        File file = new File(candidate);
                        if (file.isDirectory() && file.canWrite()) {
                            path = candidate;
                            break;
                        }
                    }
                }
                if (proc.waitFor() != 0) {
                    if (proc.exitValue() == 1) {
                        Log.e(TAG, "getSDCardPath \u547d\u4ee4\u6267\u884c\u5931\u8d25!");
                    }
                }
            }
            bw.close();
            bis.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return path;
    }

    /**
     * get outer SDCard Path : if succeed return the path, fail return null
     * @return path
     */
    public static String getOuterSdcard() {
        if (out != null) {
            return out;
        }
        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec("cat /proc/mounts");
            BufferedInputStream bis = new BufferedInputStream(proc.getInputStream());
            BufferedReader bw = new BufferedReader(new InputStreamReader(bis));
            String line;
            while ((line = bw.readLine()) != null) {
                Log.i(TAG, line);
                // The line carrying .android_secure marks the outer card. Stripping that suffix
                // gives its root, for example "/mnt/sdcard/.android_secure" becomes "/mnt/sdcard".
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] arr = line.split(" ");
                    if (arr != null && arr.length >= 5) {
                        String path = arr[1];
                        path = path.replace("/.android_secure", "");
                        File file = new File(path);
                        if (file.isDirectory() && file.canWrite()) {
                            out = path;
                        }
                        // The scan stops at the first such line with at least five fields. If that
                        // path is not writable, out stays null.
                        break;
                    }
                }
                if (proc.waitFor() != 0) {
                    if (proc.exitValue() == 1) {
                        Log.e(TAG, "getSDCardPath \u547d\u4ee4\u6267\u884c\u5931\u8d25!");
                    }
                }
            }
            bw.close();
            bis.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return out;
    }
}
