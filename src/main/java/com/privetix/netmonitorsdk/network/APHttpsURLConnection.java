/*
 * Wraps an HttpsURLConnection in the same way as the plain HTTP wrapper: each overridden call, TLS
 * getters and setters included, goes to the delegate. The first getInputStream or getResponseCode
 * calls record, which, while APAgent.mUploadURL is on, queues one APUploadHttpsRunnable for this
 * wrapper on the upload executor. submit turns the delegate's URL, method, code and length into an
 * APUploadNetEntity and gives it to APReporter.
 */
package com.privetix.netmonitorsdk.network;

import com.privetix.netmonitorsdk.APAgent;
import com.privetix.netmonitorsdk.entity.APUploadNetEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.security.cert.Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * 包住一个 HttpsURLConnection, 同 APHttpURLConnection
 */
public class APHttpsURLConnection extends HttpsURLConnection {
    public final HttpsURLConnection delegate;

    public APHttpsURLConnection(HttpsURLConnection delegate) {
        // The superclass only gets the URL; the real connection, TLS settings included, lives in
        // the delegate.
        super(delegate.getURL());
        this.delegate = delegate;
    }

    /**
     * TLS details, such as cipher suite, certificates, hostname verifier and socket factory, all
     * come from or go to the delegate, so settings made here apply to the connection that actually
     * runs.
     */
    @Override public String getCipherSuite() { return delegate.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return delegate.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return delegate.getServerCertificates(); }
    @Override public void setHostnameVerifier(HostnameVerifier v) { delegate.setHostnameVerifier(v); }
    @Override public void setSSLSocketFactory(SSLSocketFactory sf) { delegate.setSSLSocketFactory(sf); }
    @Override public HostnameVerifier getHostnameVerifier() { return delegate.getHostnameVerifier(); }
    @Override public SSLSocketFactory getSSLSocketFactory() { return delegate.getSSLSocketFactory(); }

    /**
     * Initialized right after super(), so the duration counts from wrapping, not from connecting.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * Guards the one-report-per-wrapper rule; once true, further reads skip record's body.
     */
    private boolean queued;

    private void record() {
        // While reporting is off, queued stays false, so a read after it is switched on can still
        // report.
        if (!queued && APAgent.mUploadURL) {
            queued = true;
            APUploadExecutor.APUploadExecutor().execute(new APUploadHttpsRunnable(this));
        }
    }

    /**
     * 把本次连接记成一条并上报
     */
    public void submit() {
        APUploadNetEntity entity = new APUploadNetEntity();
        entity.url = delegate.getURL().toString();
        entity.method = delegate.getRequestMethod();
        entity.startTime = startTime;
        try {
            // Read from the delegate so record is not re-entered; if this throws, code stays 0 and
            // error holds the exception text.
            entity.code = delegate.getResponseCode();
        } catch (IOException e) {
            entity.error = String.valueOf(e);
        }
        // -1 when the server sends no length.
        entity.responseSize = delegate.getContentLengthLong();
        // Measured from construction to this call.
        entity.duration = System.currentTimeMillis() - startTime;
        APReporter.report(entity);
    }

    @Override public void connect() throws IOException { delegate.connect(); }
    @Override public void disconnect() { delegate.disconnect(); }
    @Override public boolean usingProxy() { return delegate.usingProxy(); }
    @Override public InputStream getInputStream() throws IOException {
        // finally reports even when the read throws, such as for a 4xx status.
        try { return delegate.getInputStream(); } finally { record(); }
    }
    @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
    /**
     * Writing a request body does not trigger a report.
     */
    @Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
    @Override public int getResponseCode() throws IOException {
        // Records after the code is read or fails, so a request whose caller only checks the
        // status is still reported.
        try { return delegate.getResponseCode(); } finally { record(); }
    }
    @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
    @Override public int getContentLength() { return delegate.getContentLength(); }
    @Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
    @Override public String getContentType() { return delegate.getContentType(); }
    @Override public URL getURL() { return delegate.getURL(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { delegate.setRequestMethod(method); }
    @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
    @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return delegate.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
    @Override public boolean getDoInput() { return delegate.getDoInput(); }
    @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
    @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return delegate.getReadTimeout(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
    @Override public void setChunkedStreamingMode(int chunklen) { delegate.setChunkedStreamingMode(chunklen); }
    @Override public void setFixedLengthStreamingMode(long contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
    @Override public void setFixedLengthStreamingMode(int contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
}
