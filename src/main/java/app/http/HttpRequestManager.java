/*
 * Runs HTTP calls on a background TaskExecutor and hands each result back on the main thread
 * through a ResponseCallback. The single shared instance must get init with a Context before any
 * request; until then, request drops calls without invoking the callback. Each request wraps its
 * arguments in a RequestTask, which calls HttpUtils on the executor thread and then posts the
 * callback to the main Handler.
 */
package app.http;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import qa.TaskExecutor;

public class HttpRequestManager {
    private static HttpRequestManager instance;
    private boolean initialized = false;
    private Handler mainHandler;
    private TaskExecutor executor;

    private HttpRequestManager() {
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public class RequestTask implements Runnable {
        private String url;
        private Map<String, String> params;
        private String body;
        private HttpRequestManager.ResponseCallback callback;
        private boolean async;

        public RequestTask(String url, Map<String, String> params, String body, HttpRequestManager.ResponseCallback callback) {
            this(url, params, body, callback, true);
        }

        public RequestTask(String url, Map<String, String> params, String body, HttpRequestManager.ResponseCallback callback, boolean async) {
            this.url = url;
            this.params = params;
            this.body = body;
            this.callback = callback;
            this.async = async;
        }

        public void run() {
            HttpUtils.HttpResult result;
            // The async flag picks the method: true posts the body, while false sends a GET with
            // only the params, so the body is not sent in that case.
            if (this.async) {
                result = HttpUtils.post(this.url, this.params, this.body);
            } else {
                result = HttpUtils.get(this.url, this.params);
            }

            // deliver the response on the main thread
            HttpRequestManager.this.mainHandler.post(new Runnable() {
                public void run() {
                    if (RequestTask.this.callback != null) {
                        RequestTask.this.callback.onResponse((String)result.obj, result.code, result.e);
                    }

                }
            });
        }
    }

    public void get(String url, Map<String, String> params, String body, HttpRequestManager.ResponseCallback callback) {
        // Passes async as true, so this call goes through the POST branch of RequestTask.run.
        this.request(url, params, body, true, callback);
    }

    public void request(String url, Map<String, String> params, String body, boolean async, HttpRequestManager.ResponseCallback callback) {
        if (!this.initialized) {
            return;
        }
        executor.execute(new RequestTask(url, params, body, callback, async));
    }

    public void init(Context context) {
        // Repeated init calls are ignored, so the first Context's main looper keeps delivering
        // every callback.
        if (this.initialized) {
            return;
        }

        executor = new TaskExecutor("NIM_HTTP_TASK_EXECUTOR", new TaskExecutor.ExecutorConfig(1, 3, 10000, true));
        this.mainHandler = new Handler(context.getMainLooper());
        this.initialized = true;
    }

    public void shutdown() {
        if(executor != null) {
            executor.shutdown();
        }
    }

    public interface ResponseCallback {
        void onResponse(String response, int code, Throwable error);
    }
}
