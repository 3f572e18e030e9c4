/*
 * Copies resultStatus, result and memo from the map, then scans result for a result_code pair. A
 * null map or a null result leaves the later fields null.
 */
package com.tortetor.common.widget.pay;

import java.util.Map;

/**
 * An Alipay result whose result text is a list of key=value pairs joined by "&", e.g.
 * result_code=200&auth_code=xx. With removeBrackets the values lose their surrounding quotes.
 */
public class PaymentResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public PaymentResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Every pair is checked, and a later result_code overwrites an earlier one. A pair with no
        // '=', or one starting with '=', is skipped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0 && "result_code".equals(pair.substring(0, index))) {
                String value = pair.substring(index + 1);
                // Quotes are removed only when both ends have one: "200" becomes 200, while a
                // value quoted at one end only, or a lone quote, stays as it is.
                if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultCode = value;
            }
        }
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

    public String getResultCode() {
        return resultCode;
    }
}
