/*
 * Part of the backend stand-in (see StandInServer): sign-in and session endpoints over an in-memory
 * user and session store. A sign-in token from the sign-in stand-ins reads "<account>:<random>";
 * a user is one account of one provider ("drive"). A newer login of the same user replaces its
 * older session, which then answers 10301 (logged in elsewhere). Each user's picture is served as
 * files/avatar_<bid>.png, a copy of the placeholder avatar.png.
 */
package com.welrotia.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginEndpoints implements Endpoints {
    public static final int CODE_NOT_LOGGED_IN = 10300;
    public static final int CODE_SQUEEZED_OUT = 10301;
    public static final int CODE_TOKEN_REFUSED = 10302;

    /** A signed-in user; expireTime (epoch seconds, 0 none, -1 lifetime) is what the pay endpoints extend. */
    public static class User {
        public final String bid;
        public final String drive;
        public final String account;
        public final long createTime = System.currentTimeMillis() / 1000;
        public long expireTime;
        public int isTrial;
        public long lastTime;
        public String device = "";
        /** Address of the user's picture on this server. */
        public String image = "";
        Session session;

        User(String bid, String drive, String account) {
            this.bid = bid;
            this.drive = drive;
            this.account = account;
        }
    }

    static class Session {
        final User user;
        final String tag;
        final String accessToken = UUID.randomUUID().toString();
        final String autoLoginToken = UUID.randomUUID().toString();

        Session(User user, String tag) {
            this.user = user;
            this.tag = tag;
        }

        boolean replaced() {
            return user.session != this;
        }
    }

    @Override
    public void register(StandInServer server) {
        server.on("api/login/third_login", LoginEndpoints::thirdLogin);
        server.on("api/login/auto_login", call -> {
            Session session = sessions(call.server.store).get("auto:" + call.param("autoLoginToken"));
            if (session == null) return Reply.error(CODE_NOT_LOGGED_IN, "Not logged in");
            if (session.replaced()) return Reply.error(CODE_SQUEEZED_OUT, "Your account is logged in on another device");
            session.user.lastTime = System.currentTimeMillis() / 1000;
            session.user.device = call.param("device") == null ? "" : call.param("device");
            return Reply.ok(loginData(session, false));
        });
        server.on("api/user/check_token", call -> {
            Session session = sessions(call.server.store).get("access:" + call.param("accessToken"));
            if (session == null) return Reply.error(CODE_NOT_LOGGED_IN, "Not logged in");
            if (session.replaced()) return Reply.error(CODE_SQUEEZED_OUT, "Your account is logged in on another device");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("expireTime", session.user.expireTime);
            data.put("isTrial", session.user.isTrial);
            return Reply.ok(data);
        });
        server.on("api/user/logout", call -> {
            Map<String, Session> sessions = sessions(call.server.store);
            Session session = sessions.remove("access:" + call.param("accessToken"));
            if (session == null) return Reply.error(CODE_NOT_LOGGED_IN, "Not logged in");
            sessions.remove("auto:" + session.autoLoginToken);
            if (!session.replaced()) session.user.session = null;
            return Reply.ok("");
        });
    }

    /** The user whose current session holds accessToken, or null (for other areas' endpoints, e.g. pay). */
    public static User user(Store store, String accessToken) {
        Session session = sessions(store).get("access:" + accessToken);
        return session == null || session.replaced() ? null : session.user;
    }

    private static Reply thirdLogin(Call call) throws IOException {
        String code = call.param("code");
        if (code == null || code.isEmpty()) return Reply.error(CODE_TOKEN_REFUSED, "Sign-in failed: the sign-in token is empty");
        String drive = call.param("drive") == null ? "" : call.param("drive");
        String account = code.contains(":") ? code.substring(0, code.lastIndexOf(':')) : code;
        Map<String, User> users = call.server.store.table("login.users", ConcurrentHashMap::new);
        boolean isNew = !users.containsKey(drive + "/" + account);
        User user = users.computeIfAbsent(drive + "/" + account,
                key -> new User(String.valueOf(100000 + users.size()), drive, account));
        if (isNew) {
            call.server.store.files.put("avatar_" + user.bid + ".png",
                    Files.readAllBytes(Paths.get("stubs/server/com/welrotia/server/avatar.png")));
            user.image = call.server.baseUrl() + "/files/avatar_" + user.bid + ".png";
        }
        String tag = call.param("tag");
        Session session = new Session(user, tag == null || tag.isEmpty() ? UUID.randomUUID().toString() : tag);
        user.session = session;
        user.lastTime = System.currentTimeMillis() / 1000;
        Map<String, Session> sessions = sessions(call.server.store);
        sessions.put("access:" + session.accessToken, session);
        sessions.put("auto:" + session.autoLoginToken, session);
        return Reply.ok(loginData(session, isNew));
    }

    private static Map<String, Session> sessions(Store store) {
        return store.table("login.sessions", ConcurrentHashMap::new);
    }

    /** The data LoginBean / LoginUserBean read. */
    private static Map<String, Object> loginData(Session session, boolean isNew) {
        User user = session.user;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("bid", user.bid);
        u.put("email", user.account.contains("@") ? user.account : "");
        u.put("nickname", user.account.contains("@") ? user.account.substring(0, user.account.indexOf('@')) : user.account);
        u.put("thirdId", user.drive + ":" + user.account);
        u.put("createTime", String.valueOf(user.createTime));
        u.put("lastTime", user.lastTime);
        u.put("device", user.device);
        u.put("os", 1);
        u.put("image", user.image);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("expireTime", user.expireTime);
        data.put("isTrial", user.isTrial);
        data.put("tag", session.tag);
        data.put("accessToken", session.accessToken);
        data.put("autoLoginToken", session.autoLoginToken);
        data.put("isNewUser", isNew ? 1 : 0);
        data.put("user", u);
        return data;
    }
}
