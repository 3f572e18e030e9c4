/*
 * Converts a response body into a ParserBean in three stages: build an empty bean of the target
 * type from a stub JSON, turn the raw body text into a JSONObject through ParamEncryptor, then let
 * the bean parse that object. A failure in any stage becomes a format-error ApiException, with
 * -100 for the stub and parse stages and -102 for the middle one, while an ApiException thrown
 * inside passes through unchanged.
 */
package app.retrofit.gson;

import com.google.gson.Gson;
import com.tortetor.common.R;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

import app.crypto.ParamEncryptor;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

public class GsonResponseBodyConverter implements Converter<ResponseBody, ParserBean> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }


    @Override
    public ParserBean convert(ResponseBody value) throws IOException {
        String result = value.string();
        // 构造空的结果对象
        ParserBean resultBean;
        try {
            // The stub only creates a bean of the target type; its real content is filled in later
            // by parse.
            resultBean = gson.fromJson("{\"data\":{}}", type);
        } catch (Throwable e) {
            throw new ApiException(e, ApiException.TYPE_FORMAT_ERROR, -100, R.string.error_http_fail_place_holder);
        }
        // 解密返回
        JSONObject object;
        try {
            object = ParamEncryptor.decryptResponse(result, resolveParseCode(resultBean.mData)); // 解密
        } catch (Throwable e) {
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
            throw new ApiException(e, ApiException.TYPE_FORMAT_ERROR, -102, R.string.error_http_fail_place_holder);
        }
        // 反序列化JSON解析到data
        try {
            resultBean.parse(object);
        } catch (Throwable e) {
            if (e instanceof ApiException) {
                throw (ApiException) e;
            }
            throw new ApiException(e, ApiException.TYPE_FORMAT_ERROR, -100, R.string.error_http_fail_place_holder);
        }
        return resultBean;
    }

    // AbTestLayerBean 使用 4，其余使用 2
    private int resolveParseCode(Object bean) {
        // Matched by simple class name only, so a class of that name in any package also gets 4.
        return bean.getClass().getSimpleName().equals("AbTestLayerBean") ? 4 : 2;
    }
}
