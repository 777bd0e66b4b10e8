/*
 * upLoad checks the path, picks a content type from the file suffix, builds a random object name
 * under "ppy/", and lets OkHttp send the PUT on its own thread. Both outcomes are posted through a
 * main-looper handler, so listeners may touch views. One OkHttpClient is shared by all uploads.
 */
package com.aldatia.ppy.utils;

import android.os.Handler;
import android.os.Looper;

import com.aldatia.ppy.App;
import com.aldatia.ppy.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file to the object storage (the oss_endpoint setting) with one HTTP PUT and
 * reports the file's public URL. The listener is called on the main thread.
 */
public class OssUploadUtils {
    private static OssUploadUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OssUploadListener {
        void onSuccess(String url);

        void onFailure();
    }

    public static synchronized OssUploadUtils getInstance() {
        if (instance == null) {
            instance = new OssUploadUtils();
        }
        return instance;
    }

    public void upLoad(String path, OssUploadListener listener) {
        File file = new File(path);
        if (!file.isFile()) {
            // A missing path or a directory fails at once, on the caller's thread rather than
            // through the handler.
            listener.onFailure();
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The suffix keeps its dot and is lowercased. "IMG.JPG" gives ".jpg" and image/jpeg; a
        // name without a dot gives "" and application/octet-stream.
        String suffix = dot >= 0 ? name.substring(dot).toLowerCase() : "";
        String type = suffix.equals(".png") ? "image/png" : suffix.equals(".mp4") ? "video/mp4"
                : (suffix.equals(".jpg") || suffix.equals(".jpeg")) ? "image/jpeg" : "application/octet-stream";
        // A random UUID keeps uploads of files with the same name from replacing each other, and
        // the extension stays on the object name.
        final String url = App.getContext().getString(R.string.oss_endpoint) + "ppy/" + UUID.randomUUID() + suffix;
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse(type), file)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(listener::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                // Only the success flag is needed, so the body is never read and the response is
                // closed before posting.
                response.close();
                mainHandler.post(ok ? () -> listener.onSuccess(url) : listener::onFailure);
            }
        });
    }
}
