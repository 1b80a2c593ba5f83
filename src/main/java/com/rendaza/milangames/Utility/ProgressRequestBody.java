/*
 * Turns a file into an OkHttp request body that counts bytes as it copies them to the sink. Each
 * event is posted through one main-thread Handler, so listeners may touch views directly. The
 * reported length and the percentage base both come from file.length() at the time of the call.
 */
package com.rendaza.milangames.Utility;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Streams a file as the request body and reports its progress to UploadCallbacks on the main
 * thread: uploadStart, the percentage sent, then onFinish, or onError when the file can't be read.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void uploadStart();
    }

    /**
     * Each read copies at most this many bytes, and each read posts one progress event: a
     * 10,000-byte file gives four full chunks and one of 1,808, so five updates.
     */
    private static final int BUFFER_SIZE = 2048;
    private final File file;
    private final String contentType;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        // uploadStart is posted before the file is opened, so an unreadable file still sends
        // uploadStart and then onError.
        handler.post(listener::uploadStart);
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // The max guards an empty file against division by zero; for example, 4,096 of
                // 10,000 bytes gives 40960/100000... that is, 409600 / 10000 = 40.
                int percentage = (int) (100 * uploaded / Math.max(fileLength, 1));
                handler.post(() -> listener.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            // The exception is rethrown after onError is posted, so OkHttp still fails the call.
            handler.post(listener::onError);
            throw e;
        }
        // onFinish is reached only after the whole file has been written without an exception.
        handler.post(listener::onFinish);
    }
}
