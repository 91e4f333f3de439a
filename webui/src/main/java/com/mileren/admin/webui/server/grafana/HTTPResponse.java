package com.mileren.admin.webui.server.grafana;

/**
 * Status code and body (or error body) of one HTTP call.
 */
public class HTTPResponse {

    private final int code;
    private final String responseMessage;

    public HTTPResponse(int code, String responseMessage) {
        this.code = code;
        this.responseMessage = responseMessage;
    }

    public int getCode() {
        return code;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
