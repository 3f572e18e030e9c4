/*
 * Gives the generic failure text for code -103, which ErrorMapper assigns to unrecognized errors.
 */
package sources.retrofit2.exception;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.R;

public class ErrorMessages {
    // unknown error
    public final static String getUnknownErrorMessage() {
        return AppUtils.getString(R.string.error_http_fail_place_holder, -103);
    }
}
