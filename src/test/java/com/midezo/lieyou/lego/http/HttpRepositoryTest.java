/*
 * Exercises the HTTP client that HttpMod builds, against a StandInServer started fresh for each
 * test. The tests cover GET and POST parameters with the common params and User-Agent, cookies
 * kept across clients and through Java serialization, the same-request filter interceptor,
 * AsyncNetClient callbacks on the main looper, error codes when the server is down or the device
 * is offline, and MD5-checked downloads. setUp registers an echo route that reflects each request
 * back, and repository() re-initialises the HttpMod singleton. setUp must run before repository(),
 * because the cookie URL passed to init is read from server.baseUrl().
 */
package com.midezo.lieyou.lego.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.callevex.vedioc.common.net.interceptor.IConfig;
import com.callevex.vedioc.common.net.interceptor.SameRequestFilterInterceptor;
import com.callevex.vedioc.common.net.interceptor.SameRequestFilterInterceptorKt;
import com.welretra.network.httpclient.interfaces.INetInterceptorSet;
import com.welretra.network.httpclient.interfaces.IRequestParams;
import com.welretra.network.httpclient.okhttpimpl.InterceptResponseHandler;
import com.welretra.network.httpclient.okhttpimpl.SerializableOkHttpCookies;
import com.welretra.network.httpclient.okhttpimpl.StringResponseHandle;
import com.welretra.suit.designpattern.data.exception.NetworkConnectionException;
import com.welrotia.server.Reply;
import com.welrotia.server.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** HttpMod's client through HttpRepository (HttpBaseApi) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRepositoryTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and its own
     * routes.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new StandInServer().start();
        // Echo route: it copies the request params, then adds the method, the incoming sid cookie
        // and the User-Agent header, so a test can read back exactly what the client sent.
        server.on("api/test/echo", call -> {
            Map<String, Object> data = new HashMap<>(call.params);
            data.put("method", call.method);
            data.put("sid", call.cookies.get("sid"));
            data.put("ua", call.header("User-Agent"));
            // The reply sets sid to "s-" plus the user param, with a lifetime argument of 3600.
            // For example, user=ann yields cookie s-ann, which the next request should carry.
            return Reply.ok(data).cookie("sid", "s-" + call.param("user"), 3600);
        });
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so no server is left running.
        server.stop();
    }

    /** Builds the client the way HttpStartUp does, through HttpMod and NetworkModule. */
    private HttpRepository repository() {
        String base = server.baseUrl();
        // Both interceptor flags are off, and the cookie URL is the server base, so cookies set by
        // the echo route are kept for it. The (url, params) lambda adds os=1 to every request, and
        // "ua-test" is the User-Agent the echo reports back as ua.
        HttpMod.getInstance().init(context, "ua-test", new INetInterceptorSet() {
            @Override public boolean getOkHttpInterceptor() { return false; }
            @Override public boolean getURLInterceptor() { return false; }
            @Override public String getCookieUrl() { return base; }
        }, ArrayList::new, (url, params) -> params.put("os", 1), new ArrayList<>(), new ArrayList<>(), true);
        // Each call re-inits the shared HttpMod singleton. Calling repository() again therefore
        // builds a new client, which the cookie check below relies on.
        return new HttpRepository(context, HttpMod.getInstance().getNetClient());
    }

    /**
     * Fails the test unless code is 0 and returns only the data object. getJSONObject throws if
     * data is missing or is not an object.
     */
    private JSONObject echo(String json) throws Exception {
        JSONObject entity = new JSONObject(json);
        assertEquals(0, entity.getInt("code"));
        return entity.getJSONObject("data");
    }

    @Test
    public void getAndPostSendParamsAndKeepCookies() throws Exception {
        HttpRepository repo = repository();
        IRequestParams params = repo.createParams();
        params.put("user", "ann");
        // No cookie has been set yet, so the echoed data has no sid entry.
        JSONObject first = echo(repo.commonGetWithoutThread(server.baseUrl() + "/api/test/echo", null, params).blockingFirst());
        assertEquals("GET", first.getString("method"));
        assertEquals("ann", first.getString("user"));
        // os was added by the common-params lambda as the int 1 and comes back from the echo as
        // the string "1".
        assertEquals("1", first.getString("os"));
        assertEquals("ua-test", first.getString("ua"));
        assertFalse(first.has("sid"));

        params = repo.createParams();
        params.put("user", "bob");
        // The POST carries the sid set by the GET reply (s-ann), and its own reply replaces the
        // cookie with s-bob.
        JSONObject second = echo(repo.commonPostWithoutThread(server.baseUrl() + "/api/test/echo", null, params).blockingFirst());
        assertEquals("POST", second.getString("method"));
        assertEquals("bob", second.getString("user"));
        assertEquals("s-ann", second.getString("sid"));

        // a new client (as after a restart) reads the cookies back from SharedPreferences
        repository();
        // Matching on the value s-bob shows that the newer cookie from the POST reply is the one
        // restored by the fresh client.
        Cookie kept = null;
        for (Cookie cookie : HttpMod.getInstance().getNetClient().getCookies()) {
            if (cookie.name().equals("sid") && cookie.value().equals("s-bob")) kept = cookie;
        }
        assertNotNull(kept);

        // A round trip through ObjectOutputStream and ObjectInputStream; the restored wrapper must
        // give back a Cookie equal to the original.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(kept));
        }
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(kept, ((SerializableOkHttpCookies) back).getCookies());
    }

    @Test
    public void sameRequestFilterAnswersARepeatFromTheFirst() throws Exception {
        // A one-element array, because the route lambda cannot reassign a local variable but can
        // change an array slot.
        int[] hits = new int[1];
        server.on("api/test/count", call -> Reply.ok(++hits[0]));
        // Filters only URLs containing "count", keeps a response for 60 000 ms, and keys it by the
        // full URL, so the two identical requests below share one key.
        IConfig config = new IConfig() {
            @Override public boolean shouldFilter(String url) { return url.contains("count"); }
            @Override public long responseCacheTimeInMills() { return 60_000; }
            @Override public String generateCacheKey(Request request) { return request.url().toString(); }
        };
        // A bare OkHttpClient with only the filter interceptor, independent of the HttpMod client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new SameRequestFilterInterceptor()).build();
        Request count = new Request.Builder().url(server.baseUrl() + "/api/test/count").build();
        // The second argument is true here and false in the finally block, so the filter setting
        // is reset even if an assertion fails.
        SameRequestFilterInterceptorKt.config(false, true, config);
        try {
            for (int i = 0; i < 2; i++) {
                try (Response response = client.newCall(count).execute()) {
                    // Both reads must show data 1: the server counter would give 2 on a second
                    // hit, so the repeat is answered from the first response.
                    assertEquals("{\"code\":0,\"msg\":\"\",\"data\":1}", response.body().string());
                }
            }
        } finally {
            SameRequestFilterInterceptorKt.config(false, false, config);
        }
        // Proves that the server saw exactly one request.
        assertEquals(1, hits[0]);
    }

    @Test
    public void asyncNetClientAnswersOnTheMainThread() throws Exception {
        // Called only for its effect of initialising HttpMod before the static AsyncNetClient
        // calls; the returned repository is unused.
        repository();
        // Files put in the server store are served under /files/, as the later requests for
        // page.html and clip.bin show.
        server.store.files.put("page.html", "<p>zone</p>".getBytes(StandardCharsets.UTF_8));
        List<String> seen = new ArrayList<>();
        StringResponseHandle handler = new StringResponseHandle() {
            @Override public void onSuccess(String content) {
                // Records "main:" plus the user value pulled out of the echo JSON by the regex, so
                // a body containing "user":"cy" becomes "main:cy". A callback that is not on the
                // main looper records "other".
                seen.add(Looper.myLooper() == Looper.getMainLooper() ? "main:" + content.replaceAll(".*\"user\":\"([a-z]*)\".*", "$1") : "other");
            }
            @Override public void onFailure(int code, String msg) {
                // Records the thread tag, HTTP code and message. The unregistered /api/none path
                // is expected to give 404 with the AsyncNetClient string resource.
                seen.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + code + ":" + msg);
            }
        };
        IRequestParams params = AsyncNetClient.createParams();
        params.put("user", "cy");
        AsyncNetClient.get(server.baseUrl() + "/api/test/echo", params, handler);
        AsyncNetClient.get(server.baseUrl() + "/api/none", handler);
        // Polls up to 100 times at 50 ms each, about 5 seconds, and idles the main looper each
        // time. Robolectric runs callbacks posted to the main looper only when it is idled.
        for (int i = 0; i < 100 && seen.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(seen.contains("main:cy"));
        assertTrue(seen.contains("main:404:" + context.getString(R.string.com_midezo_lieyou_lego_http_AsyncNetClient_31481904)));

        // One slot for the body and one for the mime type, filled from inside the anonymous
        // handler.
        String[] page = new String[2];
        // The asserts follow straight after this call without idling the looper, so the handler
        // must run before sendSyncRequest returns.
        AsyncNetClient.sendSyncRequest(server.baseUrl() + "/files/page.html", new InterceptResponseHandler() {
            @Override public void onInterceptResponseInfo(InputStream in, String mimeType) {
                try {
                    page[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                page[1] = mimeType;
            }
            @Override public void onFailure(int code, String msg) { }
        });
        assertEquals("<p>zone</p>", page[0]);
        // The mime type the handler receives for the .html file served above.
        assertEquals("text/html", page[1]);
    }

    @Test
    public void serverDownAndOfflineEndInNetworkErrors() {
        HttpRepository repo = repository();
        String url = server.baseUrl() + "/api/test/echo";
        // The server is stopped before any request is made, so the connection fails.
        server.stop();
        TestObserver<String> down = repo.commonGetWithoutThread(url, null, repo.createParams()).test();
        down.awaitTerminalEvent(10, TimeUnit.SECONDS);
        // A failed connection surfaces as NetworkConnectionException, for which getThrowableCode
        // returns 0.
        down.assertError(e -> e instanceof NetworkConnectionException && RxResponseHandler.getThrowableCode(e) == 0);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is expected to fail with code -100001 and the
        // no_network string as its message.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestObserver<String> offline = repo.commonPostWithoutThread(url, null, repo.createParams()).test();
        offline.awaitTerminalEvent(10, TimeUnit.SECONDS);
        offline.assertError(e -> RxResponseHandler.getThrowableCode(e) == -100001
                && e.getMessage().equals(context.getString(com.welretra.suit.R.string.no_network)));
    }

    @Test
    public void downloadFileChecksTheMd5() throws Exception {
        byte[] content = "clip bytes 0123456789".getBytes(StandardCharsets.UTF_8);
        server.store.files.put("clip.bin", content);
        StringBuilder md5 = new StringBuilder();
        // Builds the lowercase hex MD5 of the content. Masking with 0xff yields an int from 0 to
        // 255, so each byte gives exactly two hex digits.
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) md5.append(String.format("%02x", b & 0xff));
        HttpRepository repo = repository();
        // The file lives in a clips subdirectory that the test does not create itself.
        File save = new File(context.getFilesDir(), "clips/clip.bin");

        // The digest is passed in upper case, so the expected true means downloadFile matches the
        // digest without regard to case.
        TestObserver<Boolean> good = repo.downloadFile(server.baseUrl() + "/files/clip.bin", md5.toString().toUpperCase(), save.getPath()).test();
        good.awaitTerminalEvent(10, TimeUnit.SECONDS);
        good.assertValue(true);
        assertEquals(new String(content, StandardCharsets.UTF_8), new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8));

        // Deleted first, so the final exists() check shows the failed download left no file
        // behind.
        save.delete();
        // A digest that does not match the content gives error code -100000.
        TestObserver<Boolean> bad = repo.downloadFile(server.baseUrl() + "/files/clip.bin", "0123456789abcdef0123456789abcdef", save.getPath()).test();
        bad.awaitTerminalEvent(10, TimeUnit.SECONDS);
        bad.assertError(e -> RxResponseHandler.getThrowableCode(e) == -100000);
        assertFalse(save.exists());
    }
}
