/*
 * Parses a whole reply: CodeMsgBean reads the envelope and may throw, and only a successful
 * envelope passes its data field to the preset mData parser.
 */
package sources.retrofit2.bean.customparser;

import com.google.gson.annotations.SerializedName;
import com.tortetor.common.R;
import com.tortetor.common.utils.TimeUtils;

import org.json.JSONObject;

import sources.retrofit2.exception.ApiException;

public class ParserBean<T extends Parser> {

    public CodeMsgBean mCodeMsgBean;

    @SerializedName("data")
    public T mData;


    public boolean isSuccess() {
        return mCodeMsgBean != null && mCodeMsgBean.isSuccess();
    }

    @SuppressWarnings("all")
    public ParserBean parse(Object jsonObject, Object... mData) throws Exception {
        if (!(jsonObject instanceof JSONObject)) {
            throw new ApiException(null, ApiException.TYPE_FORMAT_ERROR, -102, R.string.error_http_fail_place_holder);
        }
        mCodeMsgBean = new CodeMsgBean().parse(jsonObject);
        if (mCodeMsgBean.isSuccess()) {
            Object subObject = ((JSONObject) jsonObject).opt("data");

            if (subObject!=null){
                if(subObject instanceof JSONObject){
                    JSONObject subJsonObject = (JSONObject)subObject;
                    // Stores the server clock from current_time, and optLong gives 0 when the
                    // field is absent.
                    TimeUtils.setServerTime(subJsonObject.optLong("current_time"));
                }
                this.mData.parse(subObject);
            }
        }

        return this;
    }
}
