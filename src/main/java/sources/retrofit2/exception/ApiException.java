/*
 * Carries a typed request failure with a numeric code and a ready user message; extending
 * IOException lets it pass through I/O layers, and ErrorMapper unwraps it from an IOException
 * cause.
 */
package sources.retrofit2.exception;

import android.text.TextUtils;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.R;

import java.io.IOException;

public class ApiException extends IOException {

    public static final int TYPE_FORMAT_ERROR = 1;//数据结构解析错误
    public static final int TYPE_NET_ERROR = 2;//网络请求错误
    public static final int TYPE_SERVER_ERROR = 3;//服务器错误
    public static final int TYPE_HTTP_ERROR = 4;//服务器异常错误
    public static final int TYPE_UNKNOWN_ERROR = 5;//未知错误


    public int code;
    public int type;
    private String msg;

    public ApiException(Throwable cause, int type, int code, String msg) {
        super(cause);
        this.code = code;
        this.type = type;
        this.msg = msg;
        if (TextUtils.isEmpty(this.msg)) {
            // An empty message falls back to the placeholder text formatted with the code.
            this.msg = AppUtils.getString(R.string.error_http_fail_place_holder, code);
        }
    }

    public ApiException(Throwable cause, int type, int code, int resid) {
        super(cause);
        this.code = code;
        this.type = type;
        this.msg = AppUtils.getString(resid);
        // The resource text is formatted with the code only when it contains %s, so for code 404
        // the number is placed into the placeholder.
        if (msg.contains("%s")) {
            msg = String.format(msg, code);
        }
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public boolean isCookieExpire() {

        // A server-type error with code 10 is read as expired cookies.
        return type == TYPE_SERVER_ERROR && this.code == 10;
    }

    public boolean isNetError() {
        return type == TYPE_NET_ERROR;
    }

    public boolean isServerError() {
        return type == TYPE_SERVER_ERROR;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage(boolean needfix) {
        return msg;
    }
}
