/*
 * Streams a byte response into a file and reports the result through the abstract success and fail
 * methods. The constructor deletes any existing file and opens a stream. onReadBytes reports
 * progress and writes each chunk. onSuccess closes the stream, optionally compares an MD5, and
 * then calls success. onFailure closes the stream and calls fail. The writeFailed flag stops
 * further writes after a write error and keeps onSuccess from reporting success.
 */
package com.welretra.suit.designpattern.data.internet.responsehandle;

import com.welretra.network.httpclient.okhttpimpl.ByteResponseHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DownloadFileResponseHandle extends ByteResponseHandle {

    public String md5 = null;
    public String savePath = null;
    public OutputStream outputStream = null;
    private boolean writeFailed = false;

    public DownloadFileResponseHandle(String savePath, String md5){
        File file = new File(savePath);
        if (file.exists()){
            file.delete();
        }

        this.savePath = savePath;
        this.md5 = md5;

        try {
            // If opening fails, outputStream stays null; the first write then throws
            // NullPointerException, which the catch turns into a failure.
            outputStream = new FileOutputStream(savePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isContainBytesOnSuccessParams(){
        return false;
    }

    /**
     * A hook for subclasses that does nothing by default; it runs before every chunk, including
     * chunks with readCount of 0.
     */
    public void onProgress(long bytesRead, long totalSize){}

    @Override
    public void onReadBytes(long bytesRead, byte[] buffer, int readCount, long totalSize){
        onProgress(bytesRead, totalSize);

        // After the first write error, writeFailed skips later chunks and makes onSuccess return
        // without calling success or fail.
        if (readCount > 0 && !writeFailed){
            try {
                outputStream.write(buffer, 0, readCount);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                writeFailed = true;
                onFailure(-100000, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        try {
            // Nulling the stream means a second onFailure hits a caught NullPointerException yet
            // still calls fail.
            outputStream.close();
            outputStream = null;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        fail(statusCode, errorMessage);
    }

    @Override
    public void onSuccess(byte[] contentAfterReading) {
        if (writeFailed) {
            return;
        }
        try {
            outputStream.close();
            // A null or blank md5 skips verification; otherwise the trimmed value is compared
            // case-insensitively with the lowercase hex digest.
            if (md5 != null && !md5.trim().isEmpty()
                    && !md5.trim().equalsIgnoreCase(computeFileMd5(savePath))) {
                // A file with a mismatched digest is deleted before fail, so only verified content
                // stays at savePath.
                new File(savePath).delete();
                fail(-100000, "md5 of downloaded file does not match");
                return;
            }
            success();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            fail(-100000, e.getMessage());
        }
    }

    private static String computeFileMd5(String path) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the exception means callers handle only IOException, which onSuccess
            // reports through fail.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lowercase hex digits, for example -1 becomes "ff", so the
            // 16-byte digest yields 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public abstract void success();
    public abstract void fail(int statusCode, String errorMessage);
}
