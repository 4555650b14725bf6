/* Part of the backend stand-in (see StandInServer): an answer, by default in the app's {"code","msg","data"} shape. */
package com.welrotia.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
    private static final Gson GSON = new Gson();

    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body = new byte[0];
    public final List<String> cookies = new ArrayList<>();
    public final Map<String, String> headers = new LinkedHashMap<>();

    public static Reply ok(Object data) {
        return entity(0, "", data);
    }

    public static Reply error(int code, String msg) {
        return entity(code, msg, null);
    }

    public static Reply entity(int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("data", GSON.toJsonTree(data));
        Reply reply = new Reply();
        reply.body = json.toString().getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** A plain HTTP status with a text body. */
    public static Reply status(int status, String text) {
        Reply reply = bytes(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        reply.status = status;
        return reply;
    }

    public static Reply bytes(byte[] body, String contentType) {
        Reply reply = new Reply();
        reply.body = body;
        reply.contentType = contentType;
        return reply;
    }

    /** Adds a Set-Cookie for the whole site; maxAgeSeconds < 0 makes it a session cookie, 0 deletes it. */
    public Reply cookie(String name, String value, long maxAgeSeconds) {
        cookies.add(name + "=" + value + "; Path=/" + (maxAgeSeconds >= 0 ? "; Max-Age=" + maxAgeSeconds : ""));
        return this;
    }
}
