package qq.open.pay.api.sdk;

/**
 * Stand-in for the QQ wallet open API under the package name RechargeSupriseDialog writes (no
 * real package has this name). Mobile QQ is not installed here, so no API is supported.
 */
public class QqOpenApi {

    public boolean checkApi(String apiName) {
        return false;
    }
}
