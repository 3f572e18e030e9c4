package sources.retrofit2.bean.customparser;

import com.sina.anime.bean.user.EditUserBean;

/**
 * 修改用户信息接口的返回
 */
public class EditUserParserBean extends ParserBean<EditUserBean> {
}
