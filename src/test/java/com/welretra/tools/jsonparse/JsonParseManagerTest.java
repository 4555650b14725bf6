/*
 * Gets the JSON service through LieyouRouter and round-trips an Info object through its methods:
 * to text and back by class, as a list through a JsonType, and as a tree. The callback forms
 * report the parsed object or a failure message, and parsing an empty string by class gives null.
 */
package com.welretra.tools.jsonparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.midezo.lieyou.lego.router.LieyouRouter;
import com.welretra.tools.gson.interfaces.IJsonParseManager;
import com.welretra.tools.gson.interfaces.JsonType;
import com.welretra.tools.gson.listeners.IJsonParseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParseManagerTest {
    public static class Info {
        String name;
        int size;
    }

    @Test
    public void roundTripThroughRouter() {
        IJsonParseManager manager = LieyouRouter.getService(IJsonParseManager.class);
        Info info = new Info();
        info.name = "clip";
        info.size = 3;
        String json = manager.toJson(info);
        assertEquals("clip", manager.fromJson(json, Info.class).name);
        // The empty body makes an anonymous subclass, so the List<Info> argument stays in its
        // generic superclass and is not erased.
        List<Info> list = manager.fromJson("[" + json + "]", new JsonType<List<Info>>() {
        });
        assertEquals(3, list.get(0).size);
        assertEquals(3, manager.toJsonTree(info, Info.class).getAsJsonObject().get("size").getAsInt());

        List<String> results = new ArrayList<>();
        IJsonParseCallback<Info> callback = new IJsonParseCallback<Info>() {
            @Override
            public void onSuccess(Info data) {
                results.add(data.name);
            }

            @Override
            public void onFailure(String msg) {
                results.add(msg);
            }
        };
        // Results are checked right after the calls, so callbacks must run before fromJson
        // returns.
        manager.fromJson(json, callback);
        manager.fromJson("{not json", callback);
        manager.fromJson("", callback);
        // Malformed text reports "data is null" and an empty string "json is null".
        assertEquals(List.of("clip", "data is null", "json is null"), results);
        assertNull(manager.fromJson("", Info.class));
    }
}
