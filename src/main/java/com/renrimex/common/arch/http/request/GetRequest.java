package com.renrimex.common.arch.http.request;

import java.io.IOException;
import java.util.Map;

/**
 * A GET request: the params (with the default ones) go into the query string.
 */
public class GetRequest extends BaseHttpRequest<GetRequest> {

    public GetRequest(String suffixUrl) {
        super(suffixUrl);
    }

    @Override
    protected String method() {
        return "GET";
    }

    @Override
    protected String buildUrl(Map<String, String> allParams) throws IOException {
        String url = url();
        String query = encode(allParams);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    protected byte[] buildBody(Map<String, String> allParams) {
        return null;
    }
}
