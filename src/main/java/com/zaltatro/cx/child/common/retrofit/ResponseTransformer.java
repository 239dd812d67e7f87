package com.zaltatro.cx.child.common.retrofit;

import com.zaltatro.cx.child.common.retrofit.model.ApiException;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.ObservableTransformer;

/**
 * Checks the envelope of an API answer: code 0 passes on, any other code becomes an ApiException
 * carrying the server's code and msg.
 */
public class ResponseTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        return upstream -> upstream.map(ResponseTransformer::checkResult);
    }

    public static <T> ObservableTransformer<T, T> handleResult() {
        return create();
    }

    /**
     * Also used by the response converter, so calls made without this transformer see server
     * errors too.
     */
    public static <T> T checkResult(T result) {
        if (result instanceof ObjectResult && ((ObjectResult) result).code != 0) {
            throw new ApiException(((ObjectResult) result).code, ((ObjectResult) result).msg);
        }
        return result;
    }
}
