package com.zaltatro.cx.common.pay.wxpay;

import android.content.Context;

import com.a.a.a.f.d;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayHelper {

    public static String appId = "YOUR_WECHAT_APP_ID";

   	private com.a.a.a.f.a payApi;
   	private Context context;

    public WeChatPayHelper(Context context) {
        this.context = context;
        payApi = d.a(this.context, null);
    }

    public boolean isPayReady() {
    	return payApi.a() && payApi.b();
    }

    /**
     * Every field is read with optString, so a missing key in payData does not throw.
     */
    public void pay(JSONObject payData) throws JSONException {
        com.a.a.a.e.a req = new com.a.a.a.e.a();
        req.c_3 = payData.optString("appid");
        req.d = payData.optString("partnerid");
        req.e = payData.optString("prepayid");
        req.h = payData.optString("package");
        req.f = payData.optString("noncestr");
        req.g = payData.optString("timestamp");
        req.i = payData.optString("sign");

        // Each call overwrites the shared static appId, so it always holds the appid of the latest
        // order.
        WeChatPayHelper.appId = req.c_3;
        payApi.a(req.c_3);
        payApi.a(req);
    }

}
