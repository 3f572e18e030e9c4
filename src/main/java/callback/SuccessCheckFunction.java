/*
 * Stateless check shared through INSTANCE: passes a successful bean through unchanged and turns a
 * null bean into an unknown-type ApiException with code -103.
 */
package callback;

import com.tortetor.common.R;

import io.reactivex.functions.Function;

import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

public final class SuccessCheckFunction implements Function<ParserBean, ParserBean> {
    public static final SuccessCheckFunction INSTANCE = new SuccessCheckFunction();

    private SuccessCheckFunction() {
    }

    @Override
    public final ParserBean apply(ParserBean t) throws Exception {
        if (t == null) {
            throw new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, R.string.error_http_fail_place_holder);
        }
        if (!t.isSuccess()) {
            // The server's own code and message from mCodeMsgBean become the error's code and
            // text.
            throw new ApiException(null, ApiException.TYPE_SERVER_ERROR, t.mCodeMsgBean.code, t.mCodeMsgBean.message);
        }
        return t;
    }
}
