package sources.retrofit2.bean.customparser;

import com.sina.anime.bean.user.CheckUserNewPhoneBean;

import org.json.JSONObject;

/**
 * 校验手机号接口的返回
 * <p>
 * code 2: the number already belongs to another account, whose user_id and nickname come in data;
 * the callers treat it as a success and offer to merge that account.
 */
public class UserCheckMobileParserBean extends ParserBean<CheckUserNewPhoneBean> {

    @Override
    public ParserBean parse(Object jsonObject, Object... mData) throws Exception {
        super.parse(jsonObject, mData);
        if (mCodeMsgBean.code == 2) {
            Object subObject = ((JSONObject) jsonObject).opt("data");
            if (subObject != null) {
                this.mData.parse(subObject);
            }
        }
        return this;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() || (mCodeMsgBean != null && mCodeMsgBean.code == 2);
    }
}
