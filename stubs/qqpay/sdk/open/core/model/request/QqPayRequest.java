package qqpay.sdk.open.core.model.request;

/**
 * Stand-in for a QQ wallet pay request under the package name RechargeManager writes (no real
 * package has this name).
 */
public class QqPayRequest {
    public String appId;
    public String requestType;
    public String callbackScheme;
    public String prepayId;
    public String publicAccount;
    public String publicAccountHint;
    public String nonce;
    public long timeStamp;
    public String merchantId;
    public String signType;
    public String sign;
}
