package sources.retrofit2.bean.customparser;

import com.sina.anime.bean.user.CheckUserNewPhoneBean;

/**
 * 校验手机号接口的返回
 */
public class UserCheckMobileParserBean extends ParserBean<CheckUserNewPhoneBean> {
}
