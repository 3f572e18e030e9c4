/*
 * Holds the values a payment result map carries under resultStatus, result and memo. A null map,
 * or a missing key, leaves the matching field null.
 */
package com.tortetor.common.widget.pay;

import java.util.Map;

/**
 * The map Alipay's payV2 returns: resultStatus ("9000" paid), result and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
