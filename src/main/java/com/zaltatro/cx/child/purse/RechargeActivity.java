/*
 * Runs the wallet recharge screen. It loads a price list and coin balance from PurseApi, lets the
 * user pick one price and either Alipay or WeChat, asks the server to create an order, and hands
 * the returned parameters to the matching pay helper. Alipay outcomes come back through the
 * callback set on payManager. WeChat outcomes arrive on the event bus as an EventMessage with code
 * 6, which is why the activity registers in onCreate and unregisters in onDestroy. Both success
 * paths meet in onPaySuccess, which adds the chosen price's total to the shown balance and pushes
 * the new figure to UserManager and the bus.
 */
package com.zaltatro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.PurseApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.purse.adapter.PriceAdapter;
import com.zaltatro.cx.child.purse.model.AlipayResponse;
import com.zaltatro.cx.child.purse.model.PayRequest;
import com.zaltatro.cx.child.purse.model.PriceListResponse;
import com.zaltatro.cx.child.purse.model.WechatPayResponse;
import com.zaltatro.cx.child.purse.widget.MultiLineRadioGroup;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.pay.alipay.AliPayHelper;
import com.zaltatro.cx.common.pay.alipay.PayResult;
import com.zaltatro.cx.common.pay.model.NewPrice;
import com.zaltatro.cx.common.pay.wxpay.WeChatPayHelper;
import com.zaltatro.cx.common.util.DensityUtil;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recharge_bean_name_tv)
    ImageView mRechargeBeanNameTv;
    @BindView(R.id.recharge_bean_balance_tv)
    TextView mRechargeBeanBalanceTv;
    @BindView(R.id.recharge_header_cl)
    ConstraintLayout mRechargeHeaderCl;
    @BindView(R.id.multilineRadioGroup)
    MultiLineRadioGroup mMultiLineRadioGroup;
    @BindView(R.id.recharge_tv)
    TextView mRechargeTv;
    @BindView(R.id.alipay_select_iv)
    ImageView mAlipaySelectIv;
    @BindView(R.id.alipay_rl)
    RelativeLayout mAlipayRl;
    @BindView(R.id.wechat_select_iv)
    ImageView mWechatSelectIv;
    @BindView(R.id.wechat_rl)
    RelativeLayout mWechatRl;
    @BindView(R.id.recharge_des_tv)
    TextView mRechargeDesTv;
    @BindView(R.id.recharge_root_cl)
    ConstraintLayout mRechargeRootCl;
    @BindView(R.id.state_view)
    StateView mStateView;
    /**
     * Built once in onCreate from ServiceCache and used for the price list request and for both
     * order requests.
     */
    private PurseApi apiService;
    private AliPayHelper payManager;
    /**
     * Filled only by a successful loadPriceList. The same list feeds PriceAdapter, so a position
     * from mMultiLineRadioGroup.getSelectPostion() indexes it directly, both when building the
     * request and when adding the paid total to the balance.
     */
    private List<NewPrice> priceList;
    private PriceAdapter priceAdapter;
    // 1: Alipay, 2: WeChat
    private int payType = 1;
    private WeChatPayHelper wechatPayHelper;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as an application
     * context, start this screen.
     */
    public static void startActivityNewTask(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so that bus events with code 0 or 6 reach onEventMainThread for
        // the whole life of the activity; onDestroy undoes it.
        BusHelper.register(this);
        setContentView(R.layout.purse_recharge_layout);
        // Must run before any bound field is touched, because every @BindView field is null until
        // then.
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.init(this);
        StatusBarUtil.fitTitleBar(this, mTitleBar);
        mRechargeTv.setOnClickListener(this);
        mAlipayRl.setOnClickListener(this);

        // 15 dp is converted to pixels for the current screen density before being given to the
        // radio group.
        mMultiLineRadioGroup.setMarginTop(DensityUtil.dip2px(this, 15.0F));

        mWechatRl.setOnClickListener(this);
        apiService = ServiceCache.getService(PurseApi.class);
        payManager = new AliPayHelper(this);
        wechatPayHelper = new WeChatPayHelper(this);

        // The Alipay SDK result is routed here. Success and failure share the same handlers as
        // WeChat. A confirming result only shows a toast and drops the loading dialog, leaving the
        // balance unchanged.
        payManager.setPayCallback(new AliPayHelper.PayCallback() {

            @Override
            public void onSuccess(PayResult payResult) {
                onPaySuccess();
            }

            @Override
            public void onFailure(PayResult payResult) {
                onPayFailed();
            }

            @Override
            public void onConfirming(PayResult payResult) {
                ToastUtil.show("确认中");
                RechargeActivity.this.hideLoading();
            }
        });

        // Tapping either the error or the empty page shows loading again and repeats the same
        // price list request.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                mStateView.showLoading();
                loadPriceList();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                mStateView.showLoading();
                loadPriceList();
            }
        });

        loadPriceList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent; the list and balance are then
        // fetched again for the reused instance.
        setIntent(intent);
        mStateView.showLoading();
        loadPriceList();
    }

    /**
     * 请求价格列表
     */
    private void loadPriceList() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks below can update views directly.
        apiService.getPriceList(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<PriceListResponse>>(this) {

                    @Override
                    protected void onSuccess(ObjectResult<PriceListResponse> result) {
                        // A null result, null data, or a missing or empty price_list all show the
                        // empty page. In that case priceList and the adapter keep whatever they
                        // held before.
                        if (result == null || result.data == null || result.data.price_list == null || result.data.price_list.isEmpty()) {
                            StatusBarUtil.applyStatePageStyle(RechargeActivity.this);
                            mStateView.showEmpty();
                            return;
                        }

                        StatusBarUtil.applyContentPageStyle(RechargeActivity.this);
                        mStateView.hide();
                        // updateBalanceAfterPay later parses this text back with Float.valueOf, so
                        // what formatFloat writes here must stay a plain parseable number.
                        mRechargeBeanBalanceTv.setText(NumberFormatUtils.formatFloat(result.data.kcoin));
                        priceList = result.data.price_list;
                        // A fresh adapter is built on each load, so the radio group is rebuilt to
                        // match the new priceList.
                        priceAdapter = new PriceAdapter(RechargeActivity.this, priceList);
                        mMultiLineRadioGroup.setAdapter(priceAdapter);
                        mRechargeDesTv.setText(result.data.desc);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mStateView.showError();
                        mStateView.setErrorText(error.message);
                        StatusBarUtil.applyStatePageStyle(RechargeActivity.this);
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The two row taps only switch payType between 1 and 2 and swap the tick images. The
        // recharge tap builds a PayRequest for the selected price and sends it down the path
        // chosen by payType.
        switch (v.getId()) {
            case R.id.alipay_rl:
                payType = 1;
                mAlipaySelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_alipay_select);
                mWechatSelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_normal);
                break;
            case R.id.wechat_rl:
                payType = 2;
                mWechatSelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_wechat_select);
                mAlipaySelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_normal);
                break;
            case R.id.recharge_tv:
                // Loading is shown before any check; each early exit below, and each error or
                // result handler later, hides it again.
                showDefaultLoading();

                PayRequest request = new PayRequest();
                request.phone_type = AppUtil.getDeviceModel();
                request.price_id = priceList.get(mMultiLineRadioGroup.getSelectPostion()).getPrice_id();

                if (payType == 1) {
                    requestAlipayPay(request);
                } else {
                    // WeChat readiness is checked before the server is asked for an order, so no
                    // WeChat order is created when the helper reports it cannot pay.
                    if (!wechatPayHelper.isPayReady()) {
                        ToastUtil.show("你的手机未安装微信");
                        hideLoading();
                        return;
                    }
                    requestWechatPay(request);
                }

                break;
        }
    }

    /**
     * 获取支付宝支付参数
     */
    private void requestAlipayPay(PayRequest request) {
        showDefaultLoading();
        apiService.createAlipayOrder(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<AlipayResponse>>(this) {
                    @Override
                    protected void onSuccess(ObjectResult<AlipayResponse> result) {
                        // request_params goes to the Alipay helper unchanged. The loading dialog
                        // stays up until the callback set in onCreate reports a result.
                        payManager.pay(result.data.request_params);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        RechargeActivity.this.hideLoading();
                        return false;
                    }
                });
    }

    private void requestWechatPay(PayRequest request) {
        showDefaultLoading();
        apiService.createWechatOrder(request).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<WechatPayResponse>>(this) {
                    @Override
                    protected void onSuccess(ObjectResult<WechatPayResponse> result) {
                        try {
                            // The order fields are copied under the key names that
                            // wechatPayHelper.pay receives. A JSONException here ends the attempt
                            // with a toast and hides loading.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("appid", result.data.getAppid());
                            jsonObject.put("partnerid", result.data.getPartnerid());
                            jsonObject.put("prepayid", result.data.getPrepayid());
                            jsonObject.put("package", result.data.getPackageX());
                            jsonObject.put("noncestr", result.data.getNoncestr());
                            jsonObject.put("timestamp", result.data.getTimestamp());
                            jsonObject.put("sign", result.data.getSign());

                            // The WeChat result does not return here. It comes back later as an
                            // EventMessage with code 6, where loading is hidden.
                            wechatPayHelper.pay(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("订单生成失败，请稍后再试");
                            RechargeActivity.this.hideLoading();
                        }

                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        RechargeActivity.this.hideLoading();
                        return false;
                    }
                });
    }

    private void onPaySuccess() {
        ToastUtil.show("支付成功");
        hideLoading();
        updateBalanceAfterPay();
    }

    private void updateBalanceAfterPay() {
        // The new balance is worked out on the device, not fetched. For example, if the label
        // reads 10 and the selected price has a total of 5.5, finalBalance is 15.5, which is
        // written back through formatFloat.
        float price = priceList.get(mMultiLineRadioGroup.getSelectPostion()).getTotal();
        float finalBalance = Float.valueOf(mRechargeBeanBalanceTv.getText().toString()) + price;
        mRechargeBeanBalanceTv.setText(NumberFormatUtils.formatFloat(finalBalance));

        // 支付成功过，同步更新代币数量
        UserManager.getInstance().updateKcoin(finalBalance);

        // 同步更新我的页面代币数量
        BusHelper.post(new EventMessage(19));
    }

    private void onPayFailed() {
        ToastUtil.show("支付失败");
        hideLoading();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.code) {
            case 0:
                loadPriceList();
                break;
            case 6:
                com.tencent.mm.opensdk.modelbase.BaseResp wechatPayResult = (com.tencent.mm.opensdk.modelbase.BaseResp) event.payload;
                // The outcome is only acted on when getType() returns 5 (pay). Within that, 0 counts as
                // success, -2 as cancelled, and anything else as failure.
                if (wechatPayResult.getType() == 5) {

                    if (wechatPayResult.errCode == 0) {
                        onPaySuccess();
                    } else if (wechatPayResult.errCode == -2) {
                        ToastUtil.show("支付取消");
                    } else {
                        ToastUtil.show("支付失败");
                    }
                }
                // Runs for every code 6 event, even when the response type is not 5, so the
                // loading dialog never stays up after WeChat answers.
                hideLoading();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to an activity that has been
        // destroyed.
        BusHelper.unregister(this);
    }
}
