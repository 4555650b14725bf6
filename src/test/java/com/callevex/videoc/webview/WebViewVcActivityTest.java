package com.callevex.videoc.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.callevex.videoc.router.service.IWebViewRouterService;
import com.callevex.videoc.webview.activity.WebViewVcActivity;
import com.callevex.videoc.webview.fragment.WebViewVcFragment;
import com.midezo.lieyou.lego.router.LieyouRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * The in-app web screen as the router opens it. Under Robolectric the WebView renders nothing:
 * the page's side is played by handing URLs to the fragment's WebViewClient and reading what the
 * shadow WebView was asked to load or evaluate.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewVcActivityTest {

    /**
     * Default page for most tests; its hash fragment is kept, so fullPage=1 appended later sits
     * after the hash.
     */
    static final String FAQ = "https://m.videoapp.example/videoCreator/setting/index.html#/faq";

    /**
     * Set by each open call and replaced by the next one, so pause, resume and recreate reach only
     * the latest screen.
     */
    ActivityController<WebViewVcActivity> controller;


    /**
     * Runs every task queued on the main looper, such as evaluateJavascript, toasts and posted UI
     * changes, so the following assertion sees their effect.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the way a settings screen does, through the router service. */
    WebViewVcActivity open(String url, boolean withShare, boolean pull, boolean reloadOnResume, boolean hideBar) {
        // Any plain Activity serves as host; the router only needs something that can start an
        // activity for a result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LieyouRouter.getService(IWebViewRouterService.class).startWebViewActivity(host, url, withShare, pull, reloadOnResume, hideBar);
        // Robolectric records the start instead of launching it, so the recorded intent is built
        // into the real screen by hand; this keeps the extras exactly as the router wrote them.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(WebViewVcActivity.class, intent).setup();
        // Idling here lets the fragment's first load and its first lifeCycle script run before the
        // caller starts asserting.
        idle();
        return controller.get();
    }

    WebViewVcActivity open() {
        // Pull-to-refresh is on and the other flags are off; the pull test depends on this
        // default.
        return open(FAQ, false, true, false, false);
    }

    static WebView web(WebViewVcActivity a) {
        // Reads the fragment's WebView field directly; every shadow lookup in these tests goes
        // through it.
        return a.fragment.mWebView;
    }

    /** What a page does to call native code: navigate to a lieyou-vw:// URL. */
    static boolean bridge(WebViewVcActivity a, String url) {
        WebView wv = web(a);
        // A true result means the fragment handled the URL itself and the WebView does not
        // navigate to it.
        boolean consumed = shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        idle();
        return consumed;
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** ToastUtil shows its text in a custom view. */
    static String lastToast() {
        // The text lives in a custom view, so Toast.getText would not return it; the tv_message
        // view is read instead.
        android.view.View v = ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) v.findViewById(com.callevex.vedioc.common.R.id.tv_message)).getText().toString();
    }

    static String lastJs(WebViewVcActivity a) {
        // Only the newest script is kept, so each check must come before the next script is
        // evaluated.
        return shadowOf(web(a)).getLastEvaluatedJavascript();
    }

    @Test
    public void openPage_routerStartsTheScreenWhichLoadsTheUrlUnderItsToolbar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload takes two flags where open passes four.
        LieyouRouter.getService(IWebViewRouterService.class).startWebViewActivity(host, FAQ, false, false);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The router starts the screen for a result with request code 67, the same value
        // customEvent later sets as the result code.
        assertEquals(67, started.requestCode);
        assertEquals(WebViewVcActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built outside open, so controller does not track this screen; only the back-button click
        // is driven on it.
        WebViewVcActivity a = Robolectric.buildActivity(WebViewVcActivity.class, started.intent).setup().get();
        idle();
        assertEquals(FAQ, shadowOf(web(a)).getLastLoadedUrl());
        // The more button stays invisible here, unlike the withShare open in the toolbar test,
        // where it starts visible.
        assertEquals(View.INVISIBLE, a.fragment.ibtn_more.getVisibility());
        assertTrue(a.fragment.customView.isShown());

        // fullPage=1 in the URL gives the full-screen form: no toolbar, window full screen
        WebViewVcActivity full = open(FAQ + "?fullPage=1", false, false, false, false);
        assertFalse(full.fragment.customView.isShown());
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // toolbar back closes the page when the WebView has no history
        a.findViewById(R.id.ibtn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openPage_externalBrowserToastsWhenNoAppCanShowTheUrl() {
        Context app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, which sends invokeWebBrowser down its toast path.
        shadowOf((android.app.Application) app).checkActivities(true);
        LieyouRouter.getService(IWebViewRouterService.class).invokeWebBrowser(app, FAQ);
        idle();
        assertEquals(app.getString(R.string.web_not_found_web_tip), lastToast());
    }

    @Test
    public void back_breakBackFiresThePageEvent_historyGoesBack_successFinishesWith104() throws Exception {
        WebViewVcActivity a = open();
        // full-screen video: the toolbar goes, and back leaves the video first
        View video = new View(a);
        boolean[] videoHidden = {false};
        // The lambda is the CustomViewCallback; videoHidden records whether the screen told the
        // page's video to leave full screen.
        shadowOf(web(a)).getWebChromeClient().onShowCustomView(video, () -> videoHidden[0] = true);
        assertTrue(video.isShown());
        assertFalse(a.fragment.customView.isShown());
        // The first back press only leaves the video: it runs the callback, detaches the view and
        // brings the toolbar back, and the screen stays open.
        a.onBackPressed();
        assertTrue(videoHidden[0]);
        assertNull(video.getParent());
        assertTrue(a.fragment.customView.isShown());
        assertFalse(a.isFinishing());

        // breakBack registers a callback name and its cbparam; after that, back no longer finishes
        // but fires a window Event of that name carrying the cbparam.
        bridge(a, "lieyou-vw://breakBack/" + enc("{\"callback\":\"onBack\",\"cbparam\":{\"from\":\"app\"}}"));
        a.onBackPressed();
        idle();
        assertTrue(lastJs(a).contains("new window.Event(\"onBack\")"));
        assertTrue(lastJs(a).contains("evt.cbparam = {\"from\":\"app\"}"));
        assertFalse(a.isFinishing());

        // With history present, close steps back one page (one goBack call) instead of closing the
        // screen.
        shadowOf(web(a)).setCanGoBack(true);
        bridge(a, "lieyou-vw://close/");
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());

        shadowOf(web(a)).setCanGoBack(false);
        // With no history left, success finishes the screen with result code 104.
        bridge(a, "lieyou-vw://success");
        assertTrue(a.isFinishing());
        assertEquals(104, shadowOf(a).getResultCode());
    }

    @Test
    public void bridge_toolbarProtocolsSetTitleMenuAndHeadButtonsThatFirePageEvents() throws Exception {
        WebViewVcActivity a = open(FAQ, true, true, false, false);
        WebViewVcFragment f = a.fragment;
        // setTitle is consumed, and its URL-encoded payload is decoded before it reaches the title
        // view.
        assertTrue(bridge(a, "lieyou-vw://setTitle/" + enc("Help centre")));
        assertEquals("Help centre", f.tvTitle.getText().toString());

        assertEquals(View.VISIBLE, f.ibtn_more.getVisibility());
        // The screen was opened with withShare true, so the more button starts visible and
        // hideMenu has something to hide.
        bridge(a, "lieyou-vw://hideMenu");
        assertEquals(View.INVISIBLE, f.ibtn_more.getVisibility());

        // Each rightBtn entry becomes one child in rightIconContainer; clicking it fires a window
        // Event named by callback, with cbparam copied into the event.
        bridge(a, "lieyou-vw://setHead/" + enc("{\"title\":\"Head\",\"rightBtn\":[{\"type\":\"text\",\"msg\":\"Save\",\"callback\":\"onSave\",\"cbparam\":{\"id\":7}}]}"));
        LinearLayout right = f.rightIconContainer;
        assertEquals(1, right.getChildCount());
        right.getChildAt(0).performClick();
        idle();
        assertTrue(lastJs(a).startsWith("(function(){var evt = new window.Event(\"onSave\");"));
        // Either form of the number is accepted, because the JSON round trip may write 7 as 7.0.
        assertTrue(lastJs(a).contains("evt.cbparam = {\"id\":7.0}") || lastJs(a).contains("evt.cbparam = {\"id\":7}"));

        // a colour the page gets wrong is skipped, the rest of the head still shows
        bridge(a, "lieyou-vw://setHead/" + enc("{\"background\":\"#12\",\"rightBtn\":[{\"type\":\"text\",\"msg\":\"Save\",\"color\":\"nope\",\"callback\":\"onSave\"}]}"));
        // The count is still 1, not 2, so setHead rebuilds the container instead of appending; the
        // bad background and colour values do not block the button.
        assertEquals(1, right.getChildCount());
    }

    @Test
    public void bridge_functionCallsAnswerThePageThroughEvaluateJavascript() throws Exception {
        WebViewVcActivity a = open();
        // A function call is answered by calling the named callback as
        // callback({param:{...},cbparam:...}); for getAppInfo the param holds the app's fields.
        assertTrue(bridge(a, "lieyou-vw://function/" + enc("{\"action\":\"getAppInfo\",\"callback\":\"appInfo\",\"cbparam\":{\"k\":1}}")));
        String js = lastJs(a);
        assertTrue(js, js.startsWith("appInfo({param:{"));
        assertTrue(js, js.contains("\"o\":\"android\"") && js.contains("\"p\":\"lieyou\""));
        assertTrue(js, js.endsWith(",cbparam:{\"k\":1}})"));

        // An action with nothing to report still answers, with an empty object.
        bridge(a, "lieyou-vw://function/" + enc("{\"action\":\"getPresentReceiveToken\",\"callback\":\"token\"}"));
        assertEquals("token({})", lastJs(a));

        // a payload that is not JSON is dropped without an answer
        bridge(a, "lieyou-vw://function/" + enc("{action:getAppInfo"));
        // The last script is unchanged from the token answer, which shows the malformed payload
        // produced no call at all.
        assertEquals("token({})", lastJs(a));
    }

    @Test
    public void bridge_commonProtocolsMessageCopyOpenCloseAndOtherSchemes() throws Exception {
        WebViewVcActivity a = open();
        // The message payload is URL-decoded and shown through the app's custom toast.
        bridge(a, "lieyou-vw://message/" + enc("Saved!"));
        assertEquals("Saved!", lastToast());

        bridge(a, "lieyou-vw://copy/" + enc("code-123"));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // openin starts a new web screen and carries the URL in the baseUrl extra; the current
        // page stays loaded.
        bridge(a, "lieyou-vw://openin/" + enc("https://m.videoapp.example/other.html"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("https://m.videoapp.example/other.html", next.getStringExtra("baseUrl"));

        // A non-http scheme is consumed and handed to the system as an ACTION_VIEW intent with the
        // URI unchanged.
        assertTrue(bridge(a, "tel:10086"));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("tel:10086"), next.getData());

        // an unknown lieyou-vw protocol is swallowed, a plain link is left to the web client
        assertTrue(bridge(a, "lieyou-vw://noSuchThing/x"));

        // customEvent sets the activity result to 67 and passes the raw JSON payload, still as a
        // string, in the weexExtra extra.
        bridge(a, "lieyou-vw://customEvent/" + enc("{\"done\":1}"));
        assertEquals(67, shadowOf(a).getResultCode());
        assertEquals("{\"done\":1}", shadowOf(a).getResultIntent().getStringExtra("weexExtra"));

        // finishWebView closes the screen directly, with no history check.
        bridge(a, "lieyou-vw://finishWebView");
        assertTrue(a.isFinishing());
    }

    @Test
    public void lifecycle_pageHearsInitAppearDisappearAndVideoPauseAndDestroy() {
        WebViewVcActivity a = open();
        WebView wv = web(a);
        // Right after opening, the newest script is the appear event that resume sends.
        assertTrue(lastJs(a).contains("new window.Event('lifeCycle'); evt.param = {status:'appear'}"));

        shadowOf(wv).getWebViewClient().onPageFinished(wv, FAQ);
        idle();
        // after the page finishes it gets "init" again, then is asked for its app title
        assertTrue(lastJs(a).contains("{status:'init'}"));

        // Pausing both sends disappear and loads javascript:videoPause() as a URL, so the page's
        // video stops even when it ignores the event.
        controller.pause();
        idle();
        assertTrue(lastJs(a).contains("{status:'disappear'}"));
        assertEquals("javascript:videoPause()", shadowOf(wv).getLastLoadedUrl());

        controller.resume();
        idle();
        assertTrue(lastJs(a).contains("{status:'appear'}"));
        // destroy is the last event the page gets; it is checked once the full teardown has run.
        controller.pause().stop().destroy();
        idle();
        assertTrue(lastJs(a).contains("{status:'destroy'}"));
    }

    @Test
    public void recreation_keepsTheOnePageTheScreenHad() {
        open();
        // recreate rebuilds the activity from saved state, so the fragment manager restores the
        // fragment that was already there.
        controller.recreate();
        idle();
        WebViewVcActivity b = controller.get();
        // Exactly one WebViewVcFragment must exist after recreation, and the activity's fragment
        // field must point at the restored one in R.id.container rather than a second copy.
        assertEquals(1, b.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WebViewVcFragment).count());
        assertSame(b.getSupportFragmentManager().findFragmentById(R.id.container), b.fragment);
    }

    @Test
    public void loadError_showsTheErrorViewWhoseButtonReloads() throws Exception {
        WebViewVcActivity a = open();
        WebView wv = web(a);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // One status layout is used for both the loading view and the error view.
        View status = a.fragment.allStatusLayout;

        // the loading view stays up until the first page finishes
        assertEquals(View.VISIBLE, status.getVisibility());
        client.onPageFinished(wv, FAQ);
        assertEquals(View.GONE, status.getVisibility());

        // An error received between page start and page finish keeps the status layout visible
        // after the finish.
        client.onPageStarted(wv, FAQ, null);
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", FAQ);
        client.onPageFinished(wv, FAQ);
        assertEquals(View.VISIBLE, status.getVisibility());
        View retry = status.findViewById(com.callevex.vedioc.common.R.id.tv_retry_btn);
        assertEquals(a.getString(R.string.wv_try_again_tip), ((android.widget.TextView) retry).getText().toString());
        // The retry button calls reload on the same WebView; its text is the default
        // wv_try_again_tip until the page supplies its own.
        retry.performClick();
        idle();
        assertEquals(1, shadowOf(wv).getReloadInvocations());

        // A later load with no error hides the status layout again.
        client.onPageStarted(wv, FAQ, null);
        client.onPageFinished(wv, FAQ);
        assertEquals(View.GONE, status.getVisibility());

        // the page may report its own error text
        bridge(a, "lieyou-vw://networkError/" + enc("{\"title\":\"Offline\",\"content\":\"Check the network\",\"btnTxt\":\"Again\"}"));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Again", ((android.widget.TextView) retry).getText().toString());
    }

    @Test
    public void pullToRefresh_pullReloadsAndFullProgressEndsTheRefresh() {
        WebViewVcActivity a = open();
        WebView wv = web(a);
        View refresh = a.fragment.lieYouSmartRefreshLayout;
        // One base time serves all the events; the later events are spaced by their y value only
        // so that each has a distinct event time.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Nine moves go from y=60 to y=460 in steps of 50, a 450 px drag from the down at y=10,
        // which is enough to trigger a refresh.
        for (int y = 60; y <= 460; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        // loadStatus is 1 while a pull-triggered reload is running.
        assertEquals(1, a.fragment.loadStatus);

        // Progress 100 ends the refresh and sets loadStatus back to 0.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        idle();
        assertEquals(0, a.fragment.loadStatus);

        // the page can switch pulling off: a pull then does nothing
        bridge(a, "lieyou-vw://enablePullToRefresh/0");
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 460, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 460, 0));
        assertEquals(1, shadowOf(wv).getReloadInvocations());
    }

    @Test
    public void fileChooser_opensThePickerAndHandsTheAnswerBack() {
        WebViewVcActivity a = open();
        WebView wv = web(a);
        // The holder starts at Uri.EMPTY, not null, so a null afterwards proves the callback
        // really ran.
        final Uri[][] answer = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        // Only createIntent matters to the screen; it starts the picker with that intent for a
        // result.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // true tells the WebView the screen owns the callback and will answer it later.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, callback, params));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());

        // the picker was left: the page is told so with null (a picked file is parsed by the
        // system WebView's FileChooserParams.parseResult, which the host has not got)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(answer[0]);

    }

    @Test
    public void assetsAreServedToThePage_andZoneUrlsAreRewrittenToLocalPages() throws Exception {
        WebViewVcActivity a = open();
        WebView wv = web(a);
        WebResourceResponse r = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, "https://localhost/file:///android_asset/geoid_map/README.md");
        assertNotNull(r);
        assertEquals("image/png", r.getMimeType());
        assertTrue(r.getData().read() >= 0);
        // Other localhost paths get null, which leaves them to the WebView.
        assertNull(shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, "https://localhost/other.png"));

        // the module path is taken once from the first application's files dir
        File page = new File(com.callevex.videoc.webview.constant.H5Module.MODULE_PATH, "zone_v3/zone_v3/sy.html");
        // The local page must exist on disk; the rewrite is checked against this file.
        page.getParentFile().mkdirs();
        new FileOutputStream(page).close();
        bridge(a, "lieyou-vw://loadInCurrentPage/" + enc("http://shouyou.privetix.com/app/123?ch=1"));
        // The app id in the remote path becomes appId=123 and the original ch=1 query is kept,
        // both appended to the local file URL.
        assertEquals("file://" + page.getAbsolutePath() + "?appId=123&ch=1", shadowOf(wv).getLastLoadedUrl());
        // a test marker keeps the remote page
        bridge(a, "lieyou-vw://loadInCurrentPage/" + enc("http://shouyou.privetix.com/app/123?zoneAppNative=test"));
        // With zoneAppNative=test in the query, the remote URL is loaded as given.
        assertEquals("http://shouyou.privetix.com/app/123?zoneAppNative=test", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void nativeCookiePagesAreFetchedThroughTheAppsHttpClient() throws Exception {
        // The route is registered before start and replies with a fixed HTML body, so the test can
        // tell this server's answer from any other.
        com.welrotia.server.StandInServer server = new com.welrotia.server.StandInServer()
                .on("web/native.html", call -> com.welrotia.server.Reply.bytes("<p>native</p>".getBytes("UTF-8"), "text/html")).start();
        try {
            WebViewVcActivity a = open();
            WebView wv = web(a);
            // The cookie query marker makes the client fetch the page itself and return the
            // response body and its mime type to the WebView.
            WebResourceResponse r = shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, server.baseUrl() + "/web/native.html?aipaiAppNativeSetCookies=1");
            assertEquals("text/html", r.getMimeType());
            assertEquals("<p>native</p>", new String(readAll(r.getData()), "UTF-8"));
            // other pages are left to the WebView
            assertNull(shadowOf(wv).getWebViewClient().shouldInterceptRequest(wv, server.baseUrl() + "/web/native.html"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop();
        }
    }

    static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns -1 at the end of the stream; with a 1024-byte buffer a 0 does
        // not occur before that.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void settings_javascriptDomStorageTextZoomAndUserAgent() {
        WebViewVcActivity a = open();
        android.webkit.WebSettings s = web(a).getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getDomStorageEnabled());
        // The app's user agent is appended to the WebView's default string, so only the suffix is
        // compared.
        assertEquals(100, s.getTextZoom());
        assertTrue(s.getUserAgentString().endsWith(com.midezo.lieyou.lego.http.LocalNetSetting.getUserAgent(a)));
    }
}
