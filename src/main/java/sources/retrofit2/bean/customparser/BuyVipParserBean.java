package sources.retrofit2.bean.customparser;

import com.tortetor.common.bean.pay.PayOrderBean;

/**
 * 购买会员下单接口的返回
 */
public class BuyVipParserBean extends ParserBean<PayOrderBean> {
}
