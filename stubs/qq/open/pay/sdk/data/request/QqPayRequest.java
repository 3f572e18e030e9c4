package qq.open.pay.sdk.data.request;

/**
 * Stand-in for a QQ wallet pay request under the package name ComicBuyVipControl writes (no real
 * package has this name).
 */
public class QqPayRequest {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String prepayId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timestamp;
    public String merchantId;
    public String signType;
    public String sign;
}
