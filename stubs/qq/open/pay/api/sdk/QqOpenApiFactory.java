package qq.open.pay.api.sdk;

import android.content.Context;

/**
 * Stand-in for the QQ wallet open API factory under the package name RechargeSupriseDialog writes
 * (no real package has this name).
 */
public class QqOpenApiFactory {

    public static QqOpenApi create(Context context, String appId) {
        return new QqOpenApi();
    }
}
