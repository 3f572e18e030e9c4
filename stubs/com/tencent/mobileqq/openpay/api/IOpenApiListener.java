package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ wallet SDK's IOpenApiListener: receives mobile QQ's answers.
 */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
