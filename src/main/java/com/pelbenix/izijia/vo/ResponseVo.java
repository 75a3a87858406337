package com.pelbenix.izijia.vo;

/**
 * Common head of the member service answers, parsed with Gson: {"result": "true"|true|"1",
 * "msg": "..."}. Gson reads a JSON boolean or number into the String field as its text.
 */
public class ResponseVo {

    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True when result is "true" or "1"; a missing result counts as a failure.
     */
    public boolean isSucess() {
        return "true".equalsIgnoreCase(result) || "1".equals(result);
    }
}
