/* Stand-in for OkGo 2.x's PostRequest (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Without upJson, this stub posts an empty JSON body, whereas OkGo posts the request's form
     * parameters.
     */
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder builder() {
        return new Request.Builder().post(RequestBody.create(JSON, json));
    }
}
