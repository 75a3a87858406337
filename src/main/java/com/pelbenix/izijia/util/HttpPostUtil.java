/*
 * Builds a multipart form from the added text fields, wraps it in ProgressBody to count bytes as
 * OkHttp writes them, and sends it on the shared client asynchronously. Every callback is posted
 * through a main-thread Handler, so mCallback runs on the main thread whichever thread OkHttp
 * used. Fields and the callback must be set before execute. The callback is read when each posted
 * task runs, so a later setPostCallback(null) silences the tasks still queued.
 */
package com.pelbenix.izijia.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A multipart/form-data POST of text fields, with upload progress. The callback hears, on the
 * main thread, onProgressStart, then onProgressUpdate with the percent sent, then onProgressEnd
 * with the answer body (null when the request failed).
 */
public class HttpPostUtil {
    private static final String TAG = "HttpPostUtil";

    public interface PostCallback {
        void onProgressStart();

        void onProgressUpdate(Integer progress);

        void onProgressEnd(String result);
    }

    private final String mUrl;
    /**
     * Holds name and value pairs in the order added, which is also the order of the parts; a null
     * value becomes an empty string.
     */
    private final List<String[]> mTextParams = new ArrayList<String[]>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PostCallback mCallback;

    public HttpPostUtil(String url) {
        mUrl = url;
    }

    public void addTextParameter(String name, String value) {
        mTextParams.add(new String[]{name, value == null ? "" : value});
    }

    public void setPostCallback(PostCallback callback) {
        mCallback = callback;
    }

    /** Sends the fields in the background. */
    public void execute() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] param : mTextParams) {
            builder.addFormDataPart(param[0], param[1]);
        }
        // MultipartBody.Builder refuses to build with no parts, so an empty form gets one empty
        // text/plain part.
        if (mTextParams.isEmpty()) {
            builder.addPart(RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        Request request = new Request.Builder()
                .url(mUrl)
                .post(new ProgressBody(builder.build()))
                .build();
        // This is posted before enqueue, so onProgressStart is queued on the main thread ahead of
        // any progress or end task.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onProgressStart();
                }
            }
        });
        HttpUtils.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed: " + e);
                // A network failure, timeout or cancellation ends with a null result.
                end(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = null;
                try {
                    // A non-2xx status also ends with null; the body is read only on success, and
                    // the close in finally frees the response in every case.
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    } else {
                        Log.e(TAG, "post answered HTTP " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "post answer: " + e);
                } finally {
                    response.close();
                }
                end(result);
            }
        });
    }

    private void end(final String result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onProgressEnd(result);
                }
            }
        });
    }

    private void progress(final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onProgressUpdate(percent);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** Wraps the body to report each new whole percent written. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // This is the length of the whole multipart body; when it is unknown (-1) or zero,
            // each write reports 100.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Integer percent of bytes written so far; e.g. a 2000-byte total after a
                    // 1000-byte write gives 50. Only a change is posted, so repeated equal values
                    // are sent once.
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(percent);
                    }
                }
            });
            // The inner body writes into the buffered counting sink; the flush pushes its last
            // buffered bytes through write, so they reach sink and the final percent is reported.
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
