/*
 * Adapts an APHttpsURLConnection to Runnable, so its submit call can run on an executor thread.
 */
package com.privetix.netmonitorsdk.network;

public class APUploadHttpsRunnable implements Runnable {

    public APHttpsURLConnection connection;

    public APUploadHttpsRunnable(APHttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.submit();
    }
}
