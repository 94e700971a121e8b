/*
 * Builds OkHttp 2 Callback objects that turn a finished HTTP call into a string or a Bitmap for
 * app callbacks, and route each failure to ErrorHandler or ImageCallback. For string calls,
 * onResponse runs on OkHttp's worker thread and posts a runnable to the shared handler. That
 * runnable starts an AsyncTask whose doInBackground reads the body and whose onPostExecute
 * delivers it or reports an error. stringCallback and timeoutStringCallback create the static
 * handler on the calling thread, and each call replaces the handler used by every pending string
 * callback. Bitmap calls skip the handler and start their task directly from onResponse.
 */
package torlerio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.net.SocketTimeoutException;

import app.network.ErrorHandler;
import app.network.ImageCallback;
import app.network.RequestStatus;

import jp.co.obvotra.money.utils.AppLog;
import android.os.AsyncTask;

public class AzureCallbacks {
    /**
     * Shared by all string callbacks; new Handler() binds to the Looper of the thread that calls a
     * factory and throws if that thread has none.
     */
    static Handler handler;

    /**
     * Replaces the shared handler before building the callback, so the posted delivery runs on the
     * thread that made this call.
     */
    public static Callback stringCallback(RequestStatus status, ErrorHandler errorHandler, callbacks.StringCallback callback) {
        handler = new Handler();
        return new StringCallback(errorHandler, status, callback);
    }

    /**
     * Leaves the shared handler alone; its task is started from the thread on which OkHttp calls
     * onResponse.
     */
    public static Callback bitmapCallback(RequestStatus status, ImageCallback imageCallback, callbacks.BitmapCallback callback) {
        return new BitmapCallback(imageCallback, status, callback);
    }

    public static Callback timeoutStringCallback(RequestStatus status, ErrorHandler errorHandler, callbacks.StringCallback callback) {
        handler = new Handler();
        return new TimeoutStringCallback(errorHandler, status, callback);
    }

    static class StringCallback implements Callback {

        final callbacks.StringCallback callback;
        final ErrorHandler errorHandler;
        final RequestStatus status;

        StringCallback(ErrorHandler errorHandler, RequestStatus status, callbacks.StringCallback callback) {
            this.errorHandler = errorHandler;
            this.status = status;
            this.callback = callback;
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // No reading happens here; the response is handed to the handler's thread, which then
            // starts an AsyncTask to read the body.
            handler.post(new StringDeliveryRunnable(this, response));
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Transport failures report a null message with the request's status, called directly
            // on OkHttp's thread rather than the handler's.
            errorHandler.handle(null, status);
        }

        static class StringDeliveryRunnable implements Runnable {
            final Response response;
            final StringCallback stringCallback;

            StringDeliveryRunnable(StringCallback stringCallback, Response response) {
                this.stringCallback = stringCallback;
                this.response = response;
            }

            @Override
            public void run() {
                // The empty array only satisfies execute; the task takes its response from the
                // runnable's field.
                new StringLoadTask(this).execute(new Response[0]);
            }

            static class StringLoadTask extends AsyncTask<Response, Void, Pair<RequestStatus, String>> {
                final StringDeliveryRunnable runnable;

                StringLoadTask(StringDeliveryRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Pair<RequestStatus, String> doInBackground(Response... responses) {
                    Pair<RequestStatus, String> result = null;
                    try {
                        // Only 2xx responses (OkHttp's isSuccessful) are read; any other code, a
                        // null response or a read IOException leaves result null. string() buffers
                        // the whole body in memory and closes it.
                        if (runnable.response != null && runnable.response.isSuccessful()) {
                            result = new Pair<>(runnable.stringCallback.status, runnable.response.body().string());
                        }
                    } catch (IOException e) {
                        AppLog.logError("SBAzureManager", e.getMessage());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Pair<RequestStatus, String> conversionAmountObjPair) {
                    super.onPostExecute(conversionAmountObjPair);
                    // e.g. a 404 arrives here as null and becomes errorHandler.handle(null,
                    // status).
                    if (conversionAmountObjPair == null) {
                        runnable.stringCallback.errorHandler.handle(null, runnable.stringCallback.status);
                        return;
                    }
                    try {
                        String result = conversionAmountObjPair.second;
                        // A successful response with an empty body is also reported as an error;
                        // TextUtils.isEmpty covers null too.
                        if (TextUtils.isEmpty(result)) {
                            runnable.stringCallback.errorHandler.handle(null, conversionAmountObjPair.first);
                        } else {
                            // Any exception the app callback throws is caught below and reported
                            // the same way, so a failure inside the consumer looks like a failed
                            // request.
                            runnable.stringCallback.callback.onResponse(result);
                        }
                    } catch (Exception e) {
                        AppLog.logDebug("CallbackUtils", "initCallback ---- Exception e:" +
                                e.getMessage());
                        runnable.stringCallback.errorHandler.handle(null, runnable.stringCallback.status);
                    }
                }

                /**
                 * Only calls super; no error is reported, since AsyncTask does not run
                 * onPostExecute for a cancelled task.
                 */
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }
        }
    }

    static class BitmapCallback implements Callback {

        final ImageCallback imageCallback;
        final RequestStatus status;
        final callbacks.BitmapCallback callback;

        BitmapCallback(ImageCallback imageCallback, RequestStatus status, callbacks.BitmapCallback callback) {
            this.imageCallback = imageCallback;
            this.status = status;
            this.callback = callback;
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Started straight from OkHttp's thread; decoding still happens in doInBackground.
            new BitmapLoadTask(this, response).execute(new Response[0]);
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // imageCallback may be null; then a failed image call reports nothing.
            if (imageCallback != null) {
                imageCallback.onImageLoaded(null, status);
            }
        }

        static class BitmapLoadTask extends AsyncTask<Response, Void, Pair<RequestStatus, Bitmap>> {
            final Response response;
            final BitmapCallback bitmapCallback;

            BitmapLoadTask(BitmapCallback bitmapCallback, Response response) {
                this.bitmapCallback = bitmapCallback;
                this.response = response;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Pair<RequestStatus, Bitmap> doInBackground(Response... voids) {
                Pair<RequestStatus, Bitmap> result = null;
                try {
                    // Unlike the string path, the status code is not checked: any body goes to the
                    // decoder, and a body that is not a decodable image yields a null Bitmap.
                    if (this.response != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(this.response.body().byteStream());
                        result = new Pair<>(bitmapCallback.status, bitmap);
                    }
                } catch (IOException e) {
                    AppLog.logError("SBAzureManager", e.getMessage());
                }
                return result;
            }

            @Override
            protected void onPostExecute(Pair<RequestStatus, Bitmap> conversionAmountObjPair) {
                super.onPostExecute(conversionAmountObjPair);
                if (conversionAmountObjPair == null) {
                    if (bitmapCallback.imageCallback != null) {
                        bitmapCallback.imageCallback.onImageLoaded(null, bitmapCallback.status);
                    }
                    return;
                }
                Bitmap bitmap = conversionAmountObjPair.second;
                // Null here means decoding failed; it is reported to imageCallback with the stored
                // status, not to callback.
                if (bitmap == null) {
                    if (bitmapCallback.imageCallback != null) {
                        bitmapCallback.imageCallback.onImageLoaded(null, conversionAmountObjPair.first);
                    }
                } else {
                    try {
                        // onBitmap can throw IOException; that is logged and reported to
                        // imageCallback as a failed load.
                        bitmapCallback.callback.onBitmap(bitmap);
                    } catch (IOException e) {
                        AppLog.logDebug("CallbackUtils", "initCallback ---- Exception e:" +
                                e.getMessage());
                        if (bitmapCallback.imageCallback != null) {
                            bitmapCallback.imageCallback.onImageLoaded(null, conversionAmountObjPair.first);
                        }
                    }
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }
    }

    /**
     * Same delivery path as StringCallback; only onFailure differs, passing "timeout" so the error
     * handler can tell a socket timeout from other failures.
     */
    static class TimeoutStringCallback implements Callback {

        final callbacks.StringCallback callback;
        final ErrorHandler errorHandler;
        final RequestStatus status;

        TimeoutStringCallback(ErrorHandler errorHandler, RequestStatus status, callbacks.StringCallback callback) {

            this.errorHandler = errorHandler;
            this.status = status;
            this.callback = callback;
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Also posts to the shared handler, so delivery follows whichever handler the latest
            // string factory call created.
            handler.post(new TimeoutStringDeliveryRunnable(this, response));
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // e.g. a connect or read timeout surfaces as SocketTimeoutException and is reported as
            // "timeout"; any other IOException, such as an unknown host, reports null.
            if (e instanceof SocketTimeoutException) {
                errorHandler.handle("timeout", this.status);
            } else {
                errorHandler.handle(null, status);
            }
        }

        static class TimeoutStringDeliveryRunnable implements Runnable {
            final Response response;
            final TimeoutStringCallback timeoutCallback;

            TimeoutStringDeliveryRunnable(TimeoutStringCallback stringCallback, Response response) {
                this.timeoutCallback = stringCallback;
                this.response = response;
            }

            @Override
            public void run() {
                new TimeoutStringLoadTask(this).execute(new Response[0]);
            }

            static class TimeoutStringLoadTask extends AsyncTask<Response, Void, Pair<RequestStatus, String>> {
                final TimeoutStringDeliveryRunnable runnable;

                TimeoutStringLoadTask(TimeoutStringDeliveryRunnable runnable) {
                    this.runnable = runnable;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Pair<RequestStatus, String> doInBackground(Response... responses) {
                    Pair<RequestStatus, String> result = null;
                    try {
                        // Same rule as the plain string task: a non-2xx code, a null response or a
                        // read failure gives null.
                        if (runnable.response != null && runnable.response.isSuccessful()) {
                            result = new Pair<>(runnable.timeoutCallback.status, runnable.response.body().string());
                        }
                    } catch (IOException e) {
                        AppLog.logError("SBAzureManager", e.getMessage());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Pair<RequestStatus, String> conversionAmountObjPair) {
                    super.onPostExecute(conversionAmountObjPair);
                    // Non-2xx codes, empty bodies and consumer exceptions all end as a
                    // null-message error here; only onFailure can pass "timeout".
                    if (conversionAmountObjPair == null) {
                        runnable.timeoutCallback.errorHandler.handle(null, runnable.timeoutCallback.status);
                        return;
                    }
                    try {
                        String result = conversionAmountObjPair.second;
                        if (TextUtils.isEmpty(result)) {
                            runnable.timeoutCallback.errorHandler.handle(null, conversionAmountObjPair.first);
                        } else {
                            runnable.timeoutCallback.callback.onResponse(result);
                        }
                    } catch (Exception e) {
                        AppLog.logDebug("CallbackUtils", "initCallback ---- Exception e:" +
                                e.getMessage());
                        runnable.timeoutCallback.errorHandler.handle(null, runnable.timeoutCallback.status);
                    }
                }

                /**
                 * Only calls super; a cancelled task delivers nothing to either handler.
                 */
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }
        }
    }
}
