/*
 * Makes an OkHttp Cookie usable with Java serialization by writing its fields one at a time and
 * rebuilding a new Cookie from them on read. Both Cookie fields are transient, so default
 * serialization stores nothing; writeObject and readObject must keep the same field order. After
 * deserialization, getCookies returns the rebuilt cookie held in clientCookies.
 */
package com.welretra.network.httpclient.okhttpimpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

    /**
     * Being transient, this field is not restored by deserialization and stays null on a read-back
     * instance, which is why clientCookies exists.
     */
    public final transient Cookie cookies;
    public transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies){
        this.cookies = cookies;
    }

    public Cookie getCookies(){
        // Prefers the cookie rebuilt by readObject, falling back to the one given to the
        // constructor.
        Cookie bestCookies = cookies;
        if (clientCookies != null){
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    private void writeObject(ObjectOutputStream out) throws IOException{
        // A null constructor cookie makes the first accessor call throw NullPointerException, so
        // serialization requires a non-null cookie.
        Cookie cookies = getCookies();
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        // Reads must mirror writeObject exactly: name, value, expiry, domain, path, then secure,
        // httpOnly, hostOnly and persistent.
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag decides whether the expiry is applied
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // Choosing hostOnlyDomain keeps the host-only flag through the round trip, because a plain
        // domain() call would produce a domain cookie.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        // The final cookies field cannot be assigned here, so the rebuilt cookie goes into
        // clientCookies.
        clientCookies = builder.build();
    }
}
