/*
 * Turns any throwable from a request into an ApiException so callers handle one type with a fixed
 * set of codes: 0 for connectivity, the HTTP status for HTTP errors, -100 for parse failures and
 * -103 for anything else.
 */
package sources.retrofit2.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.tortetor.common.R;
import com.tortetor.common.utils.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMapper {
    public static ApiException convert(Throwable e) {
        // An existing ApiException, either direct or as the cause of an IOException, is returned
        // unchanged, so parser codes such as -101 or -102 are kept.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof IOException && e.getCause() instanceof ApiException) {
            return (ApiException) e.getCause();
        }
        // This check comes before the type checks, so with no network even an HTTP or parse
        // failure is reported as a network error.
        if (!NetworkUtils.isNetworkAvailable()) {
            return new ApiException(e, ApiException.TYPE_NET_ERROR, 0, R.string.error_net_unavailable);
        } else {
            if (e instanceof HttpException) {
                //http连接错误
                HttpException httpException = (HttpException) e;
                return new ApiException(e, ApiException.TYPE_HTTP_ERROR, httpException.code(), R.string.error_net_fail_place_holder);
            } else if (e instanceof ConnectException
                    || e instanceof SocketTimeoutException
                    || e instanceof ConnectTimeoutException
                    || e instanceof NoRouteToHostException) {
                return new ApiException(e, ApiException.TYPE_NET_ERROR, 0, R.string.error_net_unavailable);
            } else if (e instanceof JSONException
                    || e instanceof ParseException
                    || e instanceof JsonParseException) {  //数据格式异常
                return new ApiException(e, ApiException.TYPE_FORMAT_ERROR, -100, R.string.error_http_fail_place_holder);
            } else {
                return new ApiException(e, ApiException.TYPE_UNKNOWN_ERROR, -103, R.string.error_http_fail_place_holder);
            }
        }
    }
}
