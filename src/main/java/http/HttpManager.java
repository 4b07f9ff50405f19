/*
 * Wraps a shared OkHttp client behind a builder: the builder collects params, files, callback and
 * progress options, build() ties them to a manager, and execute(url) sends one asynchronous call.
 * Every outcome, including a URL that cannot be parsed, is posted to the main looper, where the
 * progress indicators are hidden before the callback runs. The loading dialog helper is the only
 * mutable state and is touched only inside main-thread runnables.
 */
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.LoadingHelper;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One server request. Without params or files it is a GET of the URL as given; with params it is a
 * form POST, and with files a multipart POST. The callback runs on the main thread: onSuccess with
 * the top-level JSON object of the reply, onError with the HTTP code (or -1 when no reply came)
 * otherwise, and onComplete after either.
 *
 * The system property "privaro.backend" (e.g. http://127.0.0.1:8123), when set, replaces the
 * scheme, host and port of every request URL; path and query stay.
 */
public class HttpManager {

    public static final String BACKEND_PROPERTY = "privaro.backend";

    /**
     * One client is shared by every request, so OkHttp pools connections and threads across
     * managers.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * All callbacks and progress changes go through this handler, so UI code never runs on
     * OkHttp's worker threads.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(JSONObject json);

        default void onError(int code, String msg) {
        }

        default void onComplete() {
        }
    }

    /**
     * A callback whose methods do nothing until overridden.
     */
    public static class EmptyHttpCallback implements HttpCallback {
        @Override
        public void onSuccess(JSONObject json) {
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onComplete() {
        }
    }

    public static class Builder {
        private final Context context;
        private Map<String, String> params;
        private List<RequestParam> files;
        private HttpCallback callback;
        private boolean showProgress;
        private boolean cancelable = true;
        private String loadingText;
        private ProgressBar progressBar;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setFiles(List<RequestParam> files) {
            this.files = files;
            return this;
        }

        public Builder setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        /**
         * The text of the loading dialog (not the request URL, which execute takes).
         */
        public Builder setUrl(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        /**
         * This and the next setters all forward to setUrl, so whichever is called last sets the
         * dialog text.
         */
        public Builder setLoadingText(String loadingText) {
            return setUrl(loadingText);
        }

        public Builder setLoadingMessage(String loadingText) {
            return setUrl(loadingText);
        }

        public Builder setProgressMessage(String loadingText) {
            return setUrl(loadingText);
        }

        public Builder setMessage(String loadingText) {
            return setUrl(loadingText);
        }

        /**
         * The manager keeps this builder by reference, so setters called after build() still
         * change a request that has not executed yet.
         */
        public HttpManager build() {
            return new HttpManager(this);
        }
    }

    private final Builder builder;
    private LoadingHelper loadingHelper;

    private HttpManager(Builder builder) {
        this.builder = builder;
    }

    public void execute(String url) {
        final Request request;
        try {
            // Building throws when the URL or the backend property does not parse; that is
            // reported as error -1 and no progress is shown.
            request = buildRequest(url);
        } catch (RuntimeException e) {
            deliverError(-1, e.getMessage());
            return;
        }
        // Posted before enqueue, so this runnable sits ahead of any result runnable in the main
        // queue and the later hide sees what it showed.
        showProgress();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure or timeout brings no HTTP status, hence -1.
                deliverError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx reply reports its status and reason, e.g. a 404 gives onError(404,
                    // response.message()); the body is not read.
                    if (!response.isSuccessful()) {
                        deliverError(response.code(), response.message());
                        return;
                    }
                    final String body;
                    try {
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        deliverError(-1, e.getMessage());
                        return;
                    }
                    final JSONObject json;
                    try {
                        // Only a top-level JSON object is accepted; a 200 reply holding an array
                        // or plain text becomes onError(200, parse message), so the error code can
                        // be a success status.
                        json = new JSONObject(body);
                    } catch (JSONException e) {
                        deliverError(response.code(), e.getMessage());
                        return;
                    }
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            if (builder.callback != null) {
                                builder.callback.onSuccess(json);
                                builder.callback.onComplete();
                            }
                        }
                    });
                } finally {
                    // Closes the reply on every path, including the early returns, so its
                    // connection is released.
                    response.close();
                }
            }
        });
    }

    /**
     * The URL with scheme, host and port taken from the "privaro.backend" property when it is set.
     */
    static HttpUrl resolveUrl(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String backend = System.getProperty(BACKEND_PROPERTY);
        // Read on each call, so the property can change at run time; an empty value counts as
        // unset.
        if (backend == null || backend.isEmpty()) {
            return httpUrl;
        }
        HttpUrl target = HttpUrl.get(backend);
        // For example an https request on port 443 becomes http on port 8123 when the property is
        // an http address with port 8123; a property without an explicit port gives its scheme's
        // default port.
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private Request buildRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder().url(resolveUrl(url));
        // Files take priority: with a non-empty file list the params become extra form-data parts
        // of the multipart body.
        if (builder.files != null && !builder.files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (builder.params != null) {
                for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            for (RequestParam param : builder.files) {
                File file = new File(param.getFilePath());
                // Each file part uses the file's own name as filename and a generic binary content
                // type, whatever the real file type.
                multipart.addFormDataPart(param.getName(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            requestBuilder.post(multipart.build());
        } else if (builder.params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                form.add(entry.getKey(), valueOf(entry.getValue()));
            }
            requestBuilder.post(form.build());
        }
        return requestBuilder.build();
    }

    /**
     * Maps null to an empty string so a null map value is sent as an empty field.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Called from both the calling thread and OkHttp's threads; posting keeps the hide and the
     * callbacks on the main thread, with onComplete right after onError.
     */
    private void deliverError(final int code, final String msg) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (builder.callback != null) {
                    builder.callback.onError(code, msg);
                    builder.callback.onComplete();
                }
            }
        });
    }

    private void showProgress() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (builder.progressBar != null) {
                    builder.progressBar.setVisibility(View.VISIBLE);
                }
                // The dialog needs a context; with a null context, as BaseModel passes,
                // setShowProgress has no effect.
                if (builder.showProgress && builder.context != null) {
                    loadingHelper = new LoadingHelper(builder.context);
                    loadingHelper.show(builder.cancelable, builder.loadingText);
                }
            }
        });
    }

    private void hideProgress() {
        if (builder.progressBar != null) {
            builder.progressBar.setVisibility(View.GONE);
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
            loadingHelper = null;
        }
    }
}
