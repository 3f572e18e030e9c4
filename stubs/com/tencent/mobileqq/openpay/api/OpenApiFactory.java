package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ wallet SDK's OpenApiFactory. Mobile QQ is not installed here: no API is
 * supported and no intent carries a payment answer, so nothing is ever paid.
 */
public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                return false;
            }
        };
    }
}
