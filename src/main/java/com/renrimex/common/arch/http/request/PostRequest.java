package com.renrimex.common.arch.http.request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST request: the params (with the default ones) and the forms go into a
 * {@code application/x-www-form-urlencoded} body.
 */
public class PostRequest extends BaseHttpRequest<PostRequest> {

    private final Map<String, String> forms = new LinkedHashMap<>();

    public PostRequest(String suffixUrl) {
        super(suffixUrl);
    }

    /**
     * A null value is left out of the body.
     */
    public PostRequest addForm(String key, String value) {
        forms.put(key, value);
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected String buildUrl(Map<String, String> allParams) {
        return url();
    }

    @Override
    protected byte[] buildBody(Map<String, String> allParams) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>(allParams);
        fields.putAll(forms);
        return encode(fields).getBytes("UTF-8");
    }
}
