package com.zaltatro.cx.child.common.retrofit.handler;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.zaltatro.cx.child.common.constant.ErrorMessages;
import com.zaltatro.cx.child.common.retrofit.model.ApiException;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;

import org.json.JSONException;

import java.io.IOException;

/**
 * Turns any failure of a request into a BaseError: the server's own code and msg for an envelope
 * error, 5002 for an answer that can't be parsed, 5001 for a network failure and 5000 for the rest
 * (HTTP errors included).
 */
public class ErrorHandler {

    public static BaseError parseError(Throwable e) {
        BaseError error;
        if (e instanceof ApiException) {
            error = new BaseError(((ApiException) e).code, e.getMessage());
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException) {
            // MalformedJsonException is an IOException, so it is tested before IOException.
            error = new BaseError(5002, null);
        } else if (e instanceof IOException) {
            error = new BaseError(5001, null);
        } else {
            error = new BaseError(5000, null);
        }
        ErrorMessages.applyErrorMessage(error);
        return error;
    }
}
