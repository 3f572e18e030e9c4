package qq.open.pay.sdk.api;

import android.content.Context;

/**
 * Stand-in for the QQ wallet open API factory under the package name the pay code writes (no real
 * package has this name).
 */
public class QqOpenApiFactory {

    public static QqOpenApi create(Context context, String appId) {
        return new QqOpenApi();
    }

    public static QqOpenApi getInstance(Context context, String appId) {
        return create(context, appId);
    }
}
