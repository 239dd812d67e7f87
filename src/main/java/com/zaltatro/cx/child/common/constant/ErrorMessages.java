/*
 * Maps numeric error codes to user-facing messages held in a static SparseArray that is filled
 * when the class loads, and either writes them into BaseError objects or returns them by code.
 */
package com.zaltatro.cx.child.common.constant;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zaltatro.cx.child.common.retrofit.model.BaseError;

public class ErrorMessages {
    private static SparseArray<String> messages;

    static {
        messages = new SparseArray<>();
        messages.put(10002, "登录身份过期，请重新登录");
        messages.put(5000, "服务器开小差");
        messages.put(5001, "客户端无网络连接");
        messages.put(5002, "数据解析出错");
    }

    /**
     * A mapped code always overwrites error.message. An unmapped code keeps its existing message,
     * or gets a generic fallback when that is empty: code 5001 takes its mapped text, while code
     * 42 with message "x" keeps "x".
     */
    public static void applyErrorMessage(BaseError error) {
        String msg = messages.get(error.code);
        if (!TextUtils.isEmpty(msg)) {
            error.message = msg;
        } else if (TextUtils.isEmpty(error.message)) {
            error.message = "貌似出了点小问题~";
        }

        error.message = TextUtils.isEmpty(msg) ? error.message : msg;
    }

    public static String getErrorMessage(int error) {
        // Unknown codes return the same text as code 5000.
        return messages.get(error, "服务器开小差");
    }
}
