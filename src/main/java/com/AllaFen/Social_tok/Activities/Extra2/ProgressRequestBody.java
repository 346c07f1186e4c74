/*
 * Streams a file as an OkHttp request body in 8192-byte chunks on the caller's thread. Progress is
 * relayed to UploadCallbacks through a Handler on the main looper, so the listener methods run on
 * the UI thread. A progress update is posted only when the whole percentage changes. On success,
 * 100 is posted before onFinish; a read or write failure posts onError and rethrows.
 */
package com.AllaFen.Social_tok.Activities.Extra2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file request body that reports how much of the file has been written, on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 8192;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        // A known length lets OkHttp send a fixed Content-Length rather than chunked encoding.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying in long avoids overflow before the division. For a 20000-byte file,
                // the first 8192-byte chunk gives 100 * 8192 / 20000 = 40. An empty file counts as
                // 100, which avoids dividing by zero.
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                // Only changed values are posted, so even a large file queues at most one post per
                // percent instead of one per chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(percent);
                }
            }
        } catch (IOException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            // Rethrowing lets OkHttp fail the call; onError has already been queued for the main
            // thread.
            throw e;
        }
        // A zero-length file never enters the loop, so lastPercent is still -1 and 100 is posted
        // here before onFinish.
        if (lastPercent != 100) {
            postProgress(100);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }

    /**
     * percent is final so the Runnable can capture it. Posts run in queue order on the main
     * thread, so updates arrive in the order they were written.
     */
    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressUpdate(percent);
            }
        });
    }
}
