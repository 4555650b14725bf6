/*
 * Holds process-wide static state for network monitoring and sets it up. initApAgent(Context, ...)
 * must run first: it stores the context, reads DEBUG from the app's BuildConfig, and can hook URL
 * connections. It also starts an outward IP lookup and instruments an OkHttp builder. Hooking
 * saves the existing http and https stream handlers in mStreamHandler before it installs
 * APURLStreamHandlerFactory. startUpload later starts the reporting SDK with the stored context
 * and sets the upload flags.
 */
package com.privetix.netmonitorsdk;

import android.content.Context;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.ApSdkCallback;
import com.privetix.netmonitorsdk.network.APOKHttpInstrumentation;
import com.privetix.netmonitorsdk.network.APURLStreamHandlerFactory;
import com.privetix.netmonitorsdk.utils.APLogUtil;
import com.privetix.netmonitorsdk.utils.APNetworkUtil;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class APAgent {
    public static final String TAG = "APAgent";
    public static Context mContext;
    /**
     * Lists the protocols whose default stream handlers are captured. The static block fills it
     * with http and https.
     */
    public static final List sProtrol = new ArrayList();
    public static final Map mStreamHandler =new HashMap();
    public static HttpReportListener reportListener;
    public static String mCurrentIp;

    static{
        sProtrol.add("http");
        sProtrol.add("https");
    }

    public static boolean isAddInterceptor = false;

    public static boolean mUploadURL = false;
    public static boolean mUploadOkHttp = false;

    /**
     * Stays true until initApAgent with a context overwrites it from BuildConfig.
     */
    public static boolean DEBUG = true;
    public static boolean mIsShowDebugLog = true;
    public static long mOkHttpTimeout = 0;


    public APAgent() {

    }

    public static void initApAgent() {

        // The guard stops a second call from installing the factory again, which matters because
        // the JVM allows setURLStreamHandlerFactory only once. The flag is set even after a caught
        // exception, so a failed setup is never retried.
        if (!isAddInterceptor) {
            try {
                // creating a URL per protocol makes the default stream handlers get registered
                for (Iterator iterator = sProtrol.iterator(); iterator.hasNext(); new URL((String) iterator.next(), "www.example.example", "")) {}
                // Reads URL's private static handler table by reflection. If this fails, the
                // exception is printed, the factory install is skipped, and the handlers saved so
                // far stay in mStreamHandler.
                Field field = URL.class.getDeclaredField("streamHandlers");
                field.setAccessible(true);
                Hashtable hashtable = (Hashtable) field.get(null);
                for (Iterator iterator1 = sProtrol.iterator(); iterator1.hasNext(); ) {
                    String s = (String) iterator1.next();
                    URLStreamHandler t = (URLStreamHandler) hashtable.get(s);
                    // A protocol with no cached handler is stored with a null value.
                    mStreamHandler.put(s, t);
                }

                URL.setURLStreamHandlerFactory(new APURLStreamHandlerFactory());


            } catch (MalformedURLException malformedurlexception) {
                malformedurlexception.printStackTrace();
            } catch (NoSuchFieldException nosuchfieldexception) {
                nosuchfieldexception.printStackTrace();
            } catch (IllegalAccessException illegalaccessexception) {
                illegalaccessexception.printStackTrace();
            }

            isAddInterceptor = true;
        }
    }

    public static void initApAgent(Context context, OkHttpClient.Builder okBuilder, boolean enableURL) {

        mContext = context;
        try {
            // Any failure, such as no BuildConfig class under the package name, leaves DEBUG
            // false.
            DEBUG = Class.forName(mContext.getPackageName() + ".BuildConfig").getField("DEBUG").getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
            DEBUG = false;
        }

        // URL connections are hooked only on request. OkHttp is handled separately below.
        if (enableURL) {
            initApAgent();
        }

        APNetworkUtil.getOutNetIp();

        // A null builder is only logged, and OkHttp traffic is then not instrumented.
        if (okBuilder == null) {
            APLogUtil.d(TAG, "OkHttpClient is null");
        } else {
            APOKHttpInstrumentation.init(okBuilder);
        }

    }

    public static void startUpload(boolean uploadURLConnection, boolean uploadOkHttp, String appkey, String channel, ApSdkCallback apCallback, boolean isShowLog) {
        try {
            mIsShowDebugLog = isShowLog;

            // Exceptions from starting the SDK are swallowed. The upload flags below are still set
            // either way.
            ApMobileSDK.getInstance().appStartLaunchWithAppKey(mContext, appkey, channel, apCallback);
        } catch (Exception e) {
        }
        mUploadOkHttp = uploadOkHttp;
        mUploadURL = uploadURLConnection;
    }

    public static void setOkHttpTimeOut(long timeout) {
        mOkHttpTimeout = timeout;
    }

}
