/*
 * Wraps another URLStreamHandler so that the HTTP and HTTPS connections it opens come back inside
 * APHttpURLConnection or APHttpsURLConnection. Both openConnection overloads and getDefaultPort
 * reach the wrapped handler's protected methods by reflection on URLStreamHandler, because Java
 * lets a subclass in another package call them only on its own type. Method.invoke dispatches
 * virtually, so the wrapped handler's own overrides run. The wrapped handler is set once at
 * construction and read by every delegating call.
 */
package com.privetix.netmonitorsdk.network;

import com.privetix.netmonitorsdk.utils.APLogUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

public class APURLStreamHandler extends URLStreamHandler {

    /**
     * Handler that the connection and port calls are forwarded to.
     */
    public URLStreamHandler urlStreamHandler = null;

    public APURLStreamHandler(URLStreamHandler urlStreamHandler) {
        this.urlStreamHandler = urlStreamHandler;
    }

    /**
     * Tag passed to APLogUtil.d for the openConnection log lines.
     */
    public final String TAG = "APURLStreamHandler";

    /**
     * Parsing, formatting and host lookups below use the base-class behavior, not the
     * wrapped handler's; the default port comes from the wrapped handler.
     */
    @Override
    public void setURL(URL u, String proto, String host, int port, String authority,
                          String userInfo, String path, String query, String ref) {
        // The base setter throws SecurityException unless this wrapper is the handler attached to
        // u, so URLs parsed here must have been created with this wrapper as their handler.
        super.setURL(u, proto, host, port, authority, userInfo, path, query, ref);
    }


    @Override
    public String toExternalForm(URL u) {
        return super.toExternalForm(u);
    }

    @Override
    public int getDefaultPort() {
        try {
            // Reflection reads the wrapped handler's port. If that fails for any reason, including
            // a null wrapped handler, the base class value of -1 is returned.
            Method m = URLStreamHandler.class.getDeclaredMethod("getDefaultPort");
            m.setAccessible(true);
            return (Integer) m.invoke(urlStreamHandler);
        } catch (Exception e) {
            return super.getDefaultPort();
        }
    }

    @Override
    public void parseURL(URL u, String spec, int start, int limit) {
        super.parseURL(u, spec, start, limit);
    }

    @Override
    public URLConnection openConnection(URL u, Proxy proxy) throws IOException {
        APLogUtil.d(TAG, "openConnection+proxy");
        Class cla = URLStreamHandler.class;
        Method m = null;
        URLConnection urlConnection = null;
        try {
            m = cla.getDeclaredMethod("openConnection", URL.class, Proxy.class);
            m.setAccessible(true);//解除私有限定
            urlConnection = (URLConnection) m.invoke(urlStreamHandler, u, proxy);

            // HttpsURLConnection extends HttpURLConnection, so the HTTPS test must come first; if
            // the tests were swapped, secure connections would be wrapped as plain
            // APHttpURLConnection and lose their HTTPS type.
            if (urlConnection instanceof HttpsURLConnection) {
                urlConnection = new APHttpsURLConnection((HttpsURLConnection) urlConnection);
            } else if (urlConnection instanceof HttpURLConnection) {
                urlConnection = new APHttpURLConnection((HttpURLConnection) urlConnection);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Unwrapping hands callers the wrapped handler's IOException with its original type
            // instead of an InvocationTargetException.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Other connection types are returned unwrapped; I/O errors from the wrapped handler are
        // rethrown, and if the reflective lookup or call otherwise fails, the stack trace is
        // printed and null is returned.
        return urlConnection;
    }


    @Override
    public URLConnection openConnection(URL u) throws IOException {
        APLogUtil.d(TAG, "openConnection");

        Class cla = URLStreamHandler.class;
        Method m = null;
        URLConnection urlConnection = null;
        try {
            // Same steps as the proxy overload, but forwarding the single-argument call, so no
            // proxy is passed and the same null result on reflection failure applies.
            m = cla.getDeclaredMethod("openConnection", URL.class);
            m.setAccessible(true);//解除私有限定
            urlConnection = (URLConnection) m.invoke(urlStreamHandler, u);

            if (urlConnection instanceof HttpsURLConnection) {
                urlConnection = new APHttpsURLConnection((HttpsURLConnection) urlConnection);
            } else if (urlConnection instanceof HttpURLConnection) {
                urlConnection = new APHttpURLConnection((HttpURLConnection) urlConnection);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return urlConnection;
    }

    @Override
    public InetAddress getHostAddress(URL u) {
        return super.getHostAddress(u);
    }
}
