/*
 * Checks that the network monitor records requests made through an OkHttp builder it has hooked.
 * initApAgent hooks the builder before build(), and startUpload is called before the request. The
 * report then reaches reportListener on another thread, so the test waits on a blocking queue.
 * Static fields are reset at the end so later tests start clean.
 */
package com.privetix.netmonitorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;
import com.welrotia.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The monitor hooks an OkHttp builder; after startUpload each request is recorded on the upload executor. */
@RunWith(RobolectricTestRunner.class)
public class APAgentTest {
    @Test
    public void okHttpRequestsAreRecordedAndReported() throws Exception {
        StandInServer server = new StandInServer().start();
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The builder is hooked before build(), so the client built below carries the monitor.
            APAgent.initApAgent(RuntimeEnvironment.getApplication(), builder, false);
            BlockingQueue<APUploadNetEntity> reported = new ArrayBlockingQueue<>(4);
            // Each reported entity is put in the queue; with capacity 4, add throws if more than
            // four arrive.
            APAgent.reportListener = reported::add;
            APAgent.startUpload(false, true, "app-key", "google", (ok, msg) -> { }, false);

            String url = server.baseUrl() + "/api/app/index_default_tab";
            try (Response response = builder.build().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertEquals("{\"code\":0,\"msg\":\"\",\"data\":{\"defaultTab\":1}}", response.body().string());
            }
            // Waits up to 10 seconds, because the entity is reported from the upload executor and
            // not the test thread. poll returns null on timeout, which makes the next assert
            // throw.
            APUploadNetEntity entity = reported.poll(10, TimeUnit.SECONDS);
            assertEquals(url, entity.url);
            assertEquals(200, entity.code);
            // The reported entity is also the one held in the SDK's record list.
            assertTrue(ApMobileSDK.getInstance().records.contains(entity));
        } finally {
            // Clears the static listener and upload flag so other tests do not report into this
            // queue.
            APAgent.reportListener = null;
            APAgent.mUploadOkHttp = false;
            server.stop();
        }
    }
}
