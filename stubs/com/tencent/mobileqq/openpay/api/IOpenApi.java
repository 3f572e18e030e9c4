package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

/**
 * Stand-in for the QQ wallet SDK's IOpenApi.
 */
public interface IOpenApi {
    boolean isMobileQQSupportApi(String apiName);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
