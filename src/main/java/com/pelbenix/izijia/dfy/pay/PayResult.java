/*
 * Splits an Alipay result string on semicolons and copies the text between "key={" and the last
 * "}" of each part into resultStatus, result or memo. A field stays null when the input is empty
 * or its key never appears.
 */
package com.pelbenix.izijia.dfy.pay;

import android.text.TextUtils;

/**
 * 支付宝返回串的解析，格式为 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            // A part starting with resultStatus also matches here; getValue finds no "result={" in
            // it and returns "", which a later result part then replaces.
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last brace is used, so inner braces survive: "memo={a}b}" gives "a}b".
        int end = content.lastIndexOf("}");
        // A missing prefix or closing brace gives "", e.g. "memo={" has end -1.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
