/*
 * Hosts a single web page fragment: it builds the fragment's arguments from the launching intent's
 * data string and extras, then handles requests from the page through invokeController. Those
 * requests can change the status bar or toolbar, finish the activity, or start image and voice
 * uploads. Upload progress and results come back through the callback methods, each of which packs
 * a param map and the request's cbparam and passes them to the fragment's handleJSCallback under
 * the request's callback name. Voice requests go to an H5ModulePresenter that lives from onCreate
 * to onDestroy, as does the EventBus registration that lets a FinishH5PageEvent close the page.
 */
package com.callevex.videoc.webview.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.welretra.tools.log.CLog;
import com.midezo.lieyou.lego.common.activity.BaseActivity;
import com.callevex.videoc.webview.H5ModulePresenter;
import com.callevex.videoc.webview.R;
import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;
import com.callevex.videoc.webview.event.FinishH5PageEvent;
import com.callevex.videoc.webview.fragment.WebViewVcFragment;
import com.callevex.videoc.webview.interfaces.IH5ModuleActivity;
import com.callevex.videoc.webview.interfaces.IInvokeController;
import com.callevex.videoc.webview.interfaces.IUploadImgStatusCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5页面所在 Activity
 */
public class WebViewVcActivity extends BaseActivity implements IH5ModuleActivity, IInvokeController, IUploadImgStatusCallback {

    /**
     * Assigned in onCreate to the restored or newly added fragment, so it is non-null from then
     * on; key events, back presses and every upload callback are routed through it.
     */
    public WebViewVcFragment fragment;
    /**
     * Holds the last UploadImgInfo passed with key 264; a payload of any other type leaves it
     * unchanged.
     */
    public UploadImgInfo mUploadImgInfo;
    /**
     * Every request given to uploadImage is appended here, and nothing in this class removes
     * entries; it is created in the constructor so it exists before onCreate.
     */
    public List<UploadImgInfo> mUploadImgInfos;

    /**
     * Voice upload requests are handed to this presenter, and onDestroy clears its observer.
     */
    public H5ModulePresenter mPresenter;

    public WebViewVcActivity() {
        mUploadImgInfos = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());

        //获取Scheme上的参数
        Intent intent = getIntent();
        String url = intent.getDataString();

        //拼接Activity的Intent参数
        Bundle bundle = intent.getExtras();
        // An intent without extras gets an empty bundle so the puts below always have a target.
        if (bundle == null) {
            bundle = new Bundle();
        }

        mPresenter = new H5ModulePresenter();
        mPresenter.init(getPresenterManager(), this);

        // These values go into the fragment's arguments, with defaults used when the intent lacks
        // them: the data string (null if the intent has none), share button on, full screen off,
        // pull to refresh on, both red packet flags off, and no POST body.
        bundle.putString("WebViewForH5ModuleFragment.webDataString", url);
        bundle.putBoolean("page_with_share_btn", getIntent().getBooleanExtra("page_with_share_btn", true));
        bundle.putBoolean("webview_content_full_screen", getIntent().getBooleanExtra("webview_content_full_screen", false));
        bundle.putBoolean("canPullToRefresh", getIntent().getBooleanExtra("canPullToRefresh", true));
        bundle.putBoolean("shareRedPacket", getIntent().getBooleanExtra("shareRedPacket", false));
        bundle.putBoolean("shareRedPacketRult", getIntent().getBooleanExtra("shareRedPacketRult", false));
        bundle.putString("web_request_post", getIntent().getStringExtra("web_request_post"));

        // After a recreation the restored fragment is kept, so the page is not added twice.
        fragment = (WebViewVcFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = WebViewVcFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
        // Registered last and unregistered in onDestroy; while registered, any FinishH5PageEvent
        // posted on the default bus finishes this activity.
        EventBus.getDefault().register(this);
    }

    public int getLayoutID() {
        return R.layout.activity_h5module;
    }

    @Override
    public void onResume() {
        super.onResume();
        CLog.trace();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment sees each key event first; if it returns true the event is consumed and the
        // activity's own handling is skipped.
        if (fragment != null && fragment.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        CLog.trace();
        // While a fragment exists super is never called, so closing the activity on back is left
        // to the fragment.
        if (fragment != null) {
            fragment.onBackPressed(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isShowActionBar() {
        return false;
    }

    @Override
    public String getActionBarTitle() {
        return "";
    }

    @Override
    public void setActionBarStatus(int color) throws Exception {
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void invokeController(int key, Object object) {
        switch (key) {
            case 256:
                // The view becomes the custom action bar before the status bar is initialised and
                // then painted dark, in that order.
                configActionBar((View) object);
                initStatusBar(0f, true);
                setBlackActionBar();
                break;

            case 257:
                showActionBar();
                break;

            case 258:
                hideActionBar();
                break;

            case 259:
                finish();
                break;

            case 260:
                // The cast is not guarded, so the payload for this key must be an UploadImgInfo.
                uploadImage((UploadImgInfo) object);
                break;

            case 264:
                if (object instanceof UploadImgInfo) {
                    mUploadImgInfo = (UploadImgInfo) object;
                }
                break;

            case 4097:
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException otherwise; the catch only logs it, so an unparseable
                // string leaves the status bar as it was.
                String backgroudColor = object.toString();
                try {
                    setActionBarStatus(Color.parseColor(backgroudColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 261:
                // A payload of any other type is dropped without any callback to the page.
                if (object instanceof UploadVoiceInfo) {
                    uploadVoice((UploadVoiceInfo) object);
                }
                break;
            default:
                break;
        }
    }

    public final void setBlackActionBar() {
        // Uses the immersion bar helper to set a dark status bar colour with light status bar
        // text.
        getImmersionBar().statusBarColorInt(getResources().getColor(R.color.black_181818)).statusBarDarkFont(false).init();
    }

    public final void configActionBar(View view) {
        setActionBarCustomView(view);
    }

    public final void hideActionBar() {
        // FLAG_FULLSCREEN hides the system status bar, and the toolbar is then hidden as well.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideToolBar();
    }

    public final void showActionBar() {
        // Clearing FULLSCREEN through the attributes reverses hideActionBar; LAYOUT_NO_LIMITS is
        // also cleared so the content stays inside normal window bounds before the toolbar comes
        // back.
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        showToolBar();
    }

    public final void uploadVoice(UploadVoiceInfo info) {
        info.getJson();
        // Without a presenter the request is dropped and the page gets no callback.
        if (mPresenter != null) {
            mPresenter.setUploadVoiceInfo(info);
        }
    }

    @Override
    public void uploadVoiceSuccess(UploadVoiceInfo info) {
        Map<String, Object> resultMap = new HashMap<>();

        Map<String, Object> param = new HashMap<>();
        param.put("status", 2);
        param.put("progress", 100f);
        param.put("second", info.voiceDuration);
        param.put("urlString", info.voiceUrl);
        resultMap.put("param", param);

        resultMap.put("cbparam", info.getCbparam());

        fragment.handleJSCallback(info.getCallback(), resultMap);
    }

    @Override
    public void uploadVoiceFailed(int code, UploadVoiceInfo info) {
        Map<String, Object> resultMap = new HashMap<>();

        Map<String, Object> param = new HashMap<>();
        param.put("status", 3);
        param.put("progress", 0f);
        param.put("second", info.voiceDuration);
        param.put("urlString", "");
        resultMap.put("param", param);

        resultMap.put("cbparam", info.getCbparam());
        fragment.handleJSCallback(info.getCallback(), resultMap);
    }

    @Override
    public void uploadVoiceProgress(double progress, UploadVoiceInfo info) {
        Map<String, Object> resultMap = new HashMap<>();

        Map<String, Object> param = new HashMap<>();
        param.put("status", 1);
        param.put("progress", progress);
        param.put("second", info.voiceDuration);
        param.put("urlString", info.voiceUrl);
        resultMap.put("param", param);

        resultMap.put("cbparam", info.getCbparam());
        fragment.handleJSCallback(info.getCallback(), resultMap);
    }

    public final void uploadImage(UploadImgInfo info) {
        // The request is recorded first, and then the page is told at once with type 0 and null
        // data.
        mUploadImgInfos.add(info);

        int num = info.getNum();
        List<String> function = info.getFunction();

        if (num == 1) {
            if (!function.contains("avatar")) {
                info.getAlbumType();
            }
        }

        uploadImgStatus(0, null, info);
    }

    @Override
    public void uploadImgStatus(int status, Object info, UploadImgInfo uploadImgInfo) {
        Map<String, Object> resultMap = new HashMap<>();

        Map<String, Object> param = new HashMap<>();
        param.put("type", status);
        param.put("data", info);

        resultMap.put("param", param);
        resultMap.put("cbparam", uploadImgInfo.getCbparam());
        fragment.handleJSCallback(uploadImgInfo.getCallback(), resultMap);
    }

    @Override
    public void uploadImgStatusWithProgress(int status, Object imgInfo, UploadImgInfo uploadImgInfo, double progress) {
        CLog.d(getClass().getSimpleName(), "status: " + status + " progress: " + progress);

        Map<String, Object> resultMap = new HashMap<>();

        Map<String, Object> param = new HashMap<>();
        param.put("type", status);
        param.put("data", imgInfo);
        param.put("progress", progress);//进度

        resultMap.put("param", param);
        resultMap.put("cbparam", uploadImgInfo.getCbparam());
        fragment.handleJSCallback(uploadImgInfo.getCallback(), resultMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CLog.e("H5-onActivityResult", resultCode + "-" + requestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishH5PageEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.clearObserver();
        }
        EventBus.getDefault().unregister(this);
    }
}
