package com.melbelio.thirdsdk.alipay;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2): resultStatus "9000" means paid, "6001"
 * cancelled by the user; result is the signed payment result for the server.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * @param rawResult the map payV2 returned; a null map or missing key leaves the value null
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
