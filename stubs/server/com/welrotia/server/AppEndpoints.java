/* Part of the backend stand-in (see StandInServer): the start's endpoints (switches, default tab) and files/<name>. */
package com.welrotia.server;

import java.util.Arrays;
import java.util.Collections;

public class AppEndpoints implements Endpoints {
    @Override
    public void register(StandInServer server) {
        server.on("api/app/get_switch_info", call -> Reply.ok(call.server.store.settings.get("switch_info")));
        server.on("api/app/index_default_tab", call ->
                Reply.ok(Collections.singletonMap("defaultTab", call.server.store.settings.get("default_tab"))));
        server.on("files/", AppEndpoints::file);
    }

    /** files/<name> from the store; "Range: bytes=N-" gives the rest from N with 206. */
    private static Reply file(Call call) {
        byte[] content = call.server.store.files.get(call.path.substring("files/".length()));
        if (content == null) return Reply.status(404, "no file " + call.path);
        String range = call.header("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > content.length) return Reply.status(416, "range past the end");
        Reply reply = Reply.bytes(Arrays.copyOfRange(content, from, content.length), "application/octet-stream");
        if (range != null) {
            reply.status = 206;
            reply.headers.put("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        return reply;
    }
}
