/*
 * Turns IHttpClient requests into RxJava Observables. Each method builds an Observable whose body
 * runs on every subscription. The body checks connectivity, registers a Cancellable that cancels
 * the request handle, and starts the request. Success callbacks become onNext followed by
 * onComplete, and failures become onError with NetworkConnectionException. downloadFile follows
 * the same pattern but streams into a temp file in the cache directory, which it then moves to the
 * target path. The request handle is shared with the Cancellable through a one-element array.
 */
package com.welretra.suit.designpattern.data.internet.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.privetix.util.file.FileUtils;
import com.welretra.network.httpclient.interfaces.IHeader;
import com.welretra.network.httpclient.interfaces.IHttpClient;
import com.welretra.network.httpclient.interfaces.IRequestHandle;
import com.welretra.network.httpclient.interfaces.IRequestParams;
import com.welretra.network.httpclient.okhttpimpl.StringResponseHandle;
import com.welretra.suit.R;
import com.welretra.suit.designpattern.data.exception.NetworkConnectionException;
import com.welretra.suit.designpattern.data.internet.responsehandle.DownloadFileResponseHandle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpBaseApi {

    public IHttpClient mHttpClient;
    public Context mContext;
    public static final String TAG = HttpBaseApi.class.getSimpleName();

    public HttpBaseApi (Context context, IHttpClient httpClient){
        this.mHttpClient = httpClient;
        this.mContext = context;
    }

    public Observable<String> commonGet(String url, List<IHeader> headerList, IRequestParams params){
        // Observable.create runs this lambda once per subscriber, so each subscription sends its
        // own request.
        return Observable.create(emitter -> {
            // On a false result, checkInternetConnection has already emitted onError, so the body
            // only needs to return.
            if (!checkInternetConnection(emitter)){
                return;
            }

            // The array lets the Cancellable read a handle assigned after it is registered; if
            // disposal happens before getSync returns, handles[0] is still null and cancel does
            // nothing.
            final IRequestHandle[] handles = new IRequestHandle[1];
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() throws Exception {
                    IRequestHandle handle = handles[0];
                    if (handle != null) handle.cancel();
                }
            });
            handles[0] = mHttpClient.getSync(url, headerList, params, new StringResponseHandle() {
                @Override
                public void onSuccess(String content) {
                    // Null params are logged as an empty string instead of calling getParamString.
                    Log.i(TAG, "request:" + url + ":" + (params == null ? "" : params.getParamString()));
                    Log.i(TAG, "response:" + content);
                    // One value followed by completion, so subscribers receive exactly one
                    // response string per request.
                    emitter.onNext(content);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(int code, String strMsg) {
                    // The client's status code and message pass unchanged into the exception.
                    emitter.onError(new NetworkConnectionException(code, strMsg));
                }
            });
        });
    }

    public Observable<String> commonPost(String url, List<IHeader> headerList, IRequestParams params){
        return Observable.create(emitter -> {
            if (!checkInternetConnection(emitter)){
                return;
            }

            final IRequestHandle[] handles = new IRequestHandle[1];
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() throws Exception {
                    IRequestHandle handle = handles[0];
                    if (handle != null) handle.cancel();
                }
            });
            // Same flow as commonGet, but sent through postSync; failures are also logged with the
            // URL.
            handles[0] = mHttpClient.postSync(url, headerList, params, new StringResponseHandle() {
                @Override
                public void onSuccess(String content) {
                    Log.i(TAG, "request:" + url + ":" + (params == null ? "" : params.getParamString()));
                    Log.i(TAG, "response:" + content);
                    emitter.onNext(content);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(int code, String strMsg) {
                    Log.i(TAG, String.format("failed to visit %s", url));
                    emitter.onError(new NetworkConnectionException(code, strMsg));
                }
            });
        });
    }

    public Observable<String> commonPostJson(String url, List<IHeader> headerList, String json){
        return Observable.create(emitter -> {
            if (!checkInternetConnection(emitter)){
                return;
            }

            final IRequestHandle[] handles = new IRequestHandle[1];
            emitter.setCancellable(() -> {
                IRequestHandle handle = handles[0];
                if (handle != null) handle.cancel();
            });

            // The JSON string is sent as given and logged verbatim on success.
            handles[0] = mHttpClient.postJsonSync(url, headerList, json, new StringResponseHandle() {
                @Override
                public void onSuccess(String content) {
                    Log.i(TAG, "request:" + url + ":" + json);
                    Log.i(TAG, "response:" + content);
                    emitter.onNext(content);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(int code, String strMsg) {
                    Log.i(TAG, String.format("failed to visit %s", url));
                    emitter.onError(new NetworkConnectionException(code, strMsg));
                }
            });
        });
    }

    public Observable<Boolean> downloadFile(String url, String originMD5, String savePath){
        // Unlike the common* methods, this one performs no connectivity check before starting.
        return Observable.create(emitter -> {

            final IRequestHandle[] handles = new IRequestHandle[1];
            emitter.setCancellable(new Cancellable() {
                @Override
                public void cancel() throws Exception {
                    IRequestHandle handle = handles[0];
                    if (handle != null) handle.cancel();
                }
            });
            // The temp path combines the cache directory, the file name FileUtils derives from
            // savePath, and a .temp suffix, so two downloads whose targets share a file name use
            // the same temp file.
            String cacheFilePath = mContext.getCacheDir() + "/" + FileUtils.getFileNameByPath(savePath)+ ".temp";
            // The handle's constructor deletes any leftover temp file and opens a fresh one for
            // writing.
            // Inside the handle, savePath names the handle's own field (the temp file), so the target is kept here.
            final String targetPath = savePath;
            // Headers are passed as null; the handle's MD5 check runs before success() is reached.
            handles[0] = mHttpClient.getSync(url, null, new DownloadFileResponseHandle(cacheFilePath, originMD5) {
                @Override
                public void success() {
                    File originFile = new File(targetPath);
                    // The old target is deleted first because File.renameTo onto an existing file
                    // is platform-dependent.
                    if (originFile.exists()) originFile.delete();
                    FileUtils.makeDirs(targetPath);
                    File cacheFile = new File(cacheFilePath);
                    // renameTo signals failure by returning false rather than throwing, so that
                    // case is routed through fail with code -100000 and reaches the subscriber as
                    // onError.
                    if (cacheFile.renameTo(originFile)){
                        Log.i(TAG, "文件下载成功:" + url);
                        emitter.onNext(true);
                        emitter.onComplete();
                    }else{
                        fail(-100000, "file can't be found!");
                    }
                }

                @Override
                public void fail(int code, String errorMessage) {
                    // Every download error ends here, including write errors, MD5 mismatches and
                    // rename failure.
                    emitter.onError(new NetworkConnectionException(code, errorMessage));
                }
            });
        });
    }

    public IRequestParams createParams() {
        return mHttpClient.createParams();
    }

    public IRequestParams createParams(Map<String, Object> map) {
        return mHttpClient.createParams(map);
    }

    public final boolean isThereInternetConnection() {
        // A null ConnectivityManager is treated as no connection.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final boolean checkInternetConnection(ObservableEmitter observableEmitter){
        // Mock mode skips the connectivity test; otherwise, without a network, the subscriber gets
        // code -100001 with the localized no_network message.
        if (mHttpClient.isMockMode() || isThereInternetConnection()) return true;
        observableEmitter.onError(new NetworkConnectionException(-100001, mContext.getString(R.string.no_network)));
        return false;
    }

    /**
     * Two calls in different milliseconds give different values; for example, a clock reading of
     * 12345 yields "x=12345".
     */
    public String makeRandomRequestParamStr(){
        // 加入时间戳
        return "x=" + String.valueOf(System.currentTimeMillis());
    }
}
