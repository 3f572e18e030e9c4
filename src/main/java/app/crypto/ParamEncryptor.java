/*
 * Converts outgoing form bodies and incoming response text with the native NativeGpuImage
 * routines. encryptRequest flattens the original form body into a JSON object with bodyToJson,
 * runs it through NativeGpuImage.a, and replaces the body with a single params form field.
 * decryptResponse returns the JSON directly when the text already parses; otherwise it passes the
 * text to NativeGpuImage.b before parsing. Exceptions in encryptRequest are swallowed, and
 * requestBuilder then keeps its original body.
 */
package app.crypto;

import android.text.TextUtils;

import app.api.ConfigRequest;
import app.network.RetrofitProvider;

import com.sina.anime.dev.NativeGpuImage;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.LogUtils;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamEncryptor {
    static
    private String bodyToJson(RequestBody requestBody) {
        if (requestBody == null) return null;

        JSONObject obj = new JSONObject();
        String bodyParam = readBody(requestBody);
        if (!TextUtils.isEmpty(bodyParam)) {
            String[] params = bodyParam.split("&");
            if (params != null && params.length > 0) {
                for (String param : params) {
                    String[] keyValue = param.split("=");
                    if (keyValue != null && keyValue.length >= 2) {
                        try {
                            // The marker is matched case-insensitively, and the null it returns
                            // makes encryptRequest leave the body as it is.
                            if ("ignore_aes".equalsIgnoreCase(keyValue[0])) {
                                if ("1".equalsIgnoreCase(keyValue[1])) {
                                    //发现标记，不需要加密参数
                                    return null;
                                }
                            }
                            obj.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            }
        }
        return obj.toString();
    }

    /**
     * A null body or an IOException yields an empty string rather than null.
     */
    private static String readBody(RequestBody body) {
        if (body != null) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 网络请求结果解密
     */
    public static JSONObject decryptResponse(String oriBodyStr,int type) throws JSONException {
        //尝试转换，若获得转换后的JSONObject则不需要解密
        try {
            // Text that already parses as JSON is returned as is, and the native call is skipped.
            return new JSONObject(oriBodyStr);
        } catch (JSONException e) {
        }
        String body = null;
        try {
            if (NativeGpuImage.loaded) {
                LogUtils.start();
                AppContext.getInstance();
                body = NativeGpuImage.b(AppContext.getContext(), oriBodyStr,type);
                LogUtils.end("解密接口数据");
            }
        } catch (Throwable e) {
        }

        // This check only logs; a body that does not start with { still reaches the JSONObject
        // constructor below.
        if (TextUtils.isEmpty(body) || !body.startsWith("{")) {
            LogUtils.failure("解密失败", oriBodyStr == null ? "" : oriBodyStr);
        } else {
            LogUtils.success("解密成功", body);
        }

        // A null result becomes an empty string, which JSONObject rejects with JSONException, so
        // callers get an exception rather than null.
        return new JSONObject(body == null ? "" : body);
    }

    /**
     * 参数加密
     */
    public static void encryptRequest(final Request oriRequest, Request.Builder requestBuilder) {
        try {
            String oriStr = bodyToJson(oriRequest.body());
            // Nothing changes when bodyToJson returned null or empty, for example for a request
            // without a body or a form carrying ignore_aes=1.
            if (!TextUtils.isEmpty(oriStr) && NativeGpuImage.loaded) {
                // the A/B test config endpoint uses encryption type 4, all others type 1
                boolean typeCloudID = oriRequest.url().toString().contains(RetrofitProvider.onApiHost(ConfigRequest.AB_TEST_URL));
                AppContext.getInstance();
                String resultParams = NativeGpuImage.a(AppContext.getContext(), oriStr.getBytes(), typeCloudID ? 4 : 1);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("params", resultParams);
                FormBody formBody = builder.build();
                // The params form is serialized through readBody and re-wrapped with an explicit
                // form media type; post() also makes the rebuilt request a POST.
                requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), readBody(formBody)));
            }
        } catch (Throwable throwable) {
        }
    }
}
