/*
 * Reads the code and message envelope of a JSON reply and throws an ApiException when a failed
 * reply has no message; a failed reply with a message returns normally, so callers must still
 * check isSuccess.
 */
package sources.retrofit2.bean.customparser;

import android.text.TextUtils;

import com.tortetor.common.R;

import org.json.JSONObject;

import sources.retrofit2.exception.ApiException;

public class CodeMsgBean implements Parser<CodeMsgBean> {
    public int code;
    public String message;

    @Override
    public CodeMsgBean parse(Object jsonObject, Object... mData) throws Exception {
        JSONObject json = (JSONObject) jsonObject;
        // -999999 marks an absent code: {} throws format error -101, while {"code":10} throws a
        // server error with code 10.
        code = json.optInt("code", -999999);
        message = json.optString("message");
        if (!isSuccess() && TextUtils.isEmpty(message)) {
            if (code == -999999) {
                throw new ApiException(null, ApiException.TYPE_FORMAT_ERROR, -101, R.string.error_http_fail_place_holder);
            } else {
                throw new ApiException(null, ApiException.TYPE_SERVER_ERROR, code, R.string.error_http_fail_place_holder);
            }
        }
        return this;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
