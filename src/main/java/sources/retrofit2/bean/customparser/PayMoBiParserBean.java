package sources.retrofit2.bean.customparser;

import com.tortetor.common.bean.pay.PayMoBiBean;

/**
 * 章节下单接口的返回
 */
public class PayMoBiParserBean extends ParserBean<PayMoBiBean> {
}
