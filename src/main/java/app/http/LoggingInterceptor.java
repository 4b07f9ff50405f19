/*
 * Rewrites every outgoing OkHttp request before it is sent and logs the traffic. When the shared
 * UserSession is logged in, POST form bodies and non-POST query strings get shopid and userid
 * added if they are not already present. Multipart bodies are rebuilt part by part, and any other
 * non-empty POST body is wrapped by buildJsonBody as the data member of a JSON object. The
 * rewritten request's URL and body are logged before the call proceeds, and a peeked copy of text
 * responses is logged afterwards through logTraffic.
 */
package app.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privaro.live.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import session.UserSession;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    /**
     * Default charset used when a body's content type names none.
     */
    private Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest;
        Request.Builder requestBuilder = request.newBuilder();
        UserSession userSession = UserSession.getInstance();
        // Only an exact "POST" takes the body-rewriting path. Every other method, PUT included,
        // keeps its body unchanged and only gets query parameters.
        if (request.method().equals("POST")) {
            RequestBody requestBody;
            if (request.body() instanceof FormBody) {
                boolean addShopId = false, addUserId = false;
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) request.body();
                if (oldFormBody.size() > 0) {
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        // The flags record whether the caller already sent shopid or userid, so
                        // session values are appended only when missing and a caller's value is
                        // not duplicated.
                        if (!addShopId) {
                            addShopId = oldFormBody.name(i).equals("shopid");
                        }
                        if (!addUserId) {
                            addUserId = oldFormBody.name(i).equals("userid");
                        }
                        formBodyBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
                    }
                }

                if (userSession.isLoggedIn()) {
                    // shopid depends on the session having a shop, while userid is added for any
                    // logged-in user.
                    if (userSession.hasShop() && !addShopId) {
                        formBodyBuilder.add("shopid", userSession.getShopId());
                    }
                    if (!addUserId) {
                        formBodyBuilder.add("userid", userSession.getUserId());
                    }
                }

                requestBody = formBodyBuilder.build();
            } else if (request.body() instanceof MultipartBody) {
                // Parts are copied as they are, but the rebuilt body always uses the
                // multipart/form-data type, whatever the original subtype was.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                MultipartBody oldMultipartBody = (MultipartBody) request.body();
                for (int i = 0; i < oldMultipartBody.parts().size(); i++) {
                    multipartBuilder.addPart(oldMultipartBody.part(i));
                }

                requestBody = multipartBuilder.build();
            } else {
                // Content length 0 falls through to an empty body with no content type; -1
                // (unknown) is read like a known length.
                if (request.body() != null && request.body().contentLength() != 0) {   //json
                    RequestBody oldRequestBody = request.body();
                    MediaType contentType = oldRequestBody.contentType();
                    Buffer buffer = new Buffer();
                    oldRequestBody.writeTo(buffer);
                    // The old body is read fully as text in its own charset, or UTF-8 if it names
                    // none. It is then replaced by the JSON wrapper under the same content type,
                    // so text abc becomes {"data":"abc"}.
                    requestBody = RequestBody.create(contentType, buildJsonBody(buffer.readString(contentType != null ? contentType.charset(charset) : charset)));
                } else {
                    // OkHttp requires a POST to carry a body, so an empty one stands in.
                    requestBody = RequestBody.create(null, "");
                }
            }

            newRequest = requestBuilder.post(requestBody).build();
            //日志：打印post方式，url，请求体
            Buffer buffer = new Buffer();
            // The final body is serialized a second time only to produce the log text. The charset
            // again comes from its content type, defaulting to UTF-8.
            requestBody.writeTo(buffer);
            MediaType contentType = requestBody.contentType();
            Charset charset = contentType != null ? contentType.charset(this.charset) : this.charset;
            logTraffic(newRequest.url().toString(), buffer.readString(charset), null);
        } else {
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();

            if (userSession.isLoggedIn()) {
                String url = request.url().toString();
                // The check is a substring search over the whole URL, so "shopid" appearing
                // anywhere, in the path or inside another name, also suppresses the parameter.
                if (userSession.hasShop() && !url.contains("shopid")) {
                    httpUrlBuilder.addQueryParameter("shopid", userSession.getShopId());
                }
                if (!url.contains("userid")) {
                    httpUrlBuilder.addQueryParameter("userid", userSession.getUserId());
                }
            }

            newRequest = requestBuilder.url(httpUrlBuilder.build()).build();
            //日志：打印get方式url
            logTraffic(newRequest.url().toString(), null, null);
        }
        Response response = chain.proceed(newRequest);
        // peekBody copies at most 2 MiB without consuming the response. The caller still reads the
        // full body, while longer bodies are logged truncated.
        ResponseBody responseBody = response.peekBody(2 * 1024 * 1024);
        // Only the top-level type text is logged, so application/json responses, for example, are
        // not.
        if (responseBody.contentType() != null && responseBody.contentType().type().equals("text")) {
            logTraffic(null, null, responseBody.string());
        }
        return response;
    }

    /**
     * Returns "{}" for empty input. Text bracketed by {} or [] is parsed and nested as JSON, so
     * {"a":1} becomes {"data":{"a":1}}, and Gson throws on malformed content. Text in double
     * quotes is stored as a string with its quote characters removed, and anything else as a plain
     * string.
     */
    private String buildJsonBody(String data) {
        JsonObject jsonObject = new JsonObject();
        if (data.startsWith("{") && data.endsWith("}") || data.startsWith("[") && data.endsWith("]")) {
            jsonObject.add("data", JsonParser.parseString(data));
        } else if (data.startsWith("\"") && data.endsWith("\"")) {
            jsonObject.addProperty("data", data.replace(data.substring(0, 1), "").replace(data.substring(data.length() - 1, data.length()), ""));
        } else if (!data.isEmpty()) {
            jsonObject.addProperty("data", data);
        }
        return jsonObject.toString();
    }

    /**
     * Each non-null argument produces its own log line, so callers pass null for the parts they
     * lack. Responses over 3072 characters are logged in 3072-character pieces with the remainder
     * last, so 7000 characters give 3072, 3072 and 856.
     */
    private void logTraffic(String url, String requestParam, String responseData) {
        if (url != null) {
            LogUtils.info("--HttpManager--", "发送请求：" + url);
        }
        if (requestParam != null) {
            LogUtils.info("--HttpManager--", "请求参数：" + requestParam);
        }
        if (responseData != null) {
            if (responseData.length() <= 3 * 1024) {
                LogUtils.info("--HttpManager--", "接收请求：" + responseData);
            } else {
                while (responseData.length() > 3 * 1024) {
                    String response = responseData.substring(0, 3 * 1024);
                    responseData = responseData.replace(response, "");
                    LogUtils.info("--HttpManager--", "接收请求：" + response);
                }
                LogUtils.info("--HttpManager--", "接收请求：" + responseData);
            }
        }
    }
}
