package sources.retrofit2.bean.customparser;

/**
 * 用户信息接口的返回
 */
public class UserParserBean<T extends Parser> extends ParserBean<T> {
}
