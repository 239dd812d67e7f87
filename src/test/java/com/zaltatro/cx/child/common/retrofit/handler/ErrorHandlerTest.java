/*
 * Feeds ErrorHandler.parseError one throwable of each failure kind and checks the BaseError it
 * returns. A refused connection maps to 5001, a JSON syntax error to 5002 and an HTTP error
 * response to 5000, while an ApiException keeps the server's code and, when that code is not
 * mapped, its message.
 */
package com.zaltatro.cx.child.common.retrofit.handler;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.cx.child.common.retrofit.model.ApiException;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;

import retrofit2.HttpException;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void mapsEachKindOfFailure() {
        BaseError network = ErrorHandler.parseError(new ConnectException("refused"));
        assertEquals(5001, network.code);
        assertEquals("客户端无网络连接", network.message);

        assertEquals(5002, ErrorHandler.parseError(new JsonSyntaxException("bad json")).code);

        // A 404 with an empty plain-text body; the result is the generic 5000, not the HTTP
        // status.
        Response<Object> notFound = Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), ""));
        assertEquals(5000, ErrorHandler.parseError(new HttpException(notFound)).code);

        BaseError server = ErrorHandler.parseError(new ApiException(10021, "balance too low"));
        assertEquals(10021, server.code);
        assertEquals("balance too low", server.message);

        // A mapped code takes the app's own text.
        assertEquals("登录身份过期，请重新登录", ErrorHandler.parseError(new ApiException(10002, "session invalid")).message);
    }
}
