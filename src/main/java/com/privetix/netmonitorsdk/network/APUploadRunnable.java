/*
 * Adapts an APHttpURLConnection to Runnable, so its submit call can run on an executor thread.
 */
package com.privetix.netmonitorsdk.network;

public class APUploadRunnable implements Runnable {

    public APHttpURLConnection connection;

    public APUploadRunnable(APHttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.submit();
    }
}
