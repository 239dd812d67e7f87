/*
 * Builds a WeChat SDK PayReq from a server-supplied JSON order and sends it through an IWXAPI
 * created at construction. isPayReady lets callers check first that the WeChat app is installed
 * and new enough to pay.
 */
package com.zaltatro.cx.common.pay.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayHelper {

    public static String appId = "YOUR_WECHAT_APP_ID";

   	private IWXAPI payApi;
   	private Context context;

    public WeChatPayHelper(Context context) {
        this.context = context;
        payApi = WXAPIFactory.createWXAPI(this.context, null);
    }

    public boolean isPayReady() {
    	// Both checks must pass. An installed app whose supported API level is below
    	// PAY_SUPPORTED_SDK_INT reports false.
    	return payApi.isWXAppInstalled() && payApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public void pay(JSONObject payData) throws JSONException {
        PayReq req = new PayReq();
        // optString returns an empty string for a missing key, so absent fields are sent as empty
        // strings instead of throwing.
        req.appId = payData.optString("appid");
        req.partnerId = payData.optString("partnerid");
        req.prepayId = payData.optString("prepayid");
        req.packageValue = payData.optString("package");
        req.nonceStr = payData.optString("noncestr");
        req.timeStamp = payData.optString("timestamp");
        req.sign = payData.optString("sign");

        // The static appId is overwritten with each order's appid before registering. Registration
        // must happen before sendReq.
        WeChatPayHelper.appId = req.appId;
        payApi.registerApp(req.appId);
        payApi.sendReq(req);
    }

}
