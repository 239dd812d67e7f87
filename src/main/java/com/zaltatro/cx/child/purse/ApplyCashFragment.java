/*
 * Runs the cash-withdrawal screen. It loads price options, balance, description and the bound
 * account from ApplyCashApi, and fills a one-column radio group with the amounts. It then leads
 * the user through a real-name authentication dialog followed by a contract-signing dialog. The
 * apply button is enabled only when accountBound and canApply are both true; the two flags are set
 * on separate paths and combined in updateApplyButton. Account binding and authentication report
 * back through onFragmentResult under request codes 100 and 101. Bus events can reload the screen
 * or set the contact. A successful withdrawal updates the balance here and in UserManager.
 */
package com.zaltatro.cx.child.purse;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.ApplyCashApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.purse.adapter.PriceAdapter;
import com.zaltatro.cx.child.purse.model.ApplyCashPriceListResponse;
import com.zaltatro.cx.child.purse.model.ApplyCashRequest;
import com.zaltatro.cx.child.purse.model.ApplyCashResponse;
import com.zaltatro.cx.child.purse.widget.MultiLineRadioGroup;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 申请提现
 */
public class ApplyCashFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.coin_name_tv)
    TextView mCoinNameTv;
    @BindView(R.id.coin_balance_tv)
    TextView mCoinBalanceTv;
    @BindView(R.id.account_des_tv)
    TextView mAccountDesTv;
    @BindView(R.id.account_name_tv)
    TextView mAccountNameTv;
    @BindView(R.id.account_change_tv)
    TextView mAccountChangeTv;
    @BindView(R.id.account_bind_rl)
    RelativeLayout mAccountBindRl;
    @BindView(R.id.account_unbind_rl)
    RelativeLayout mAccountUnbindRl;
    @BindView(R.id.account_info_fl)
    FrameLayout mAccountInfoFl;
    @BindView(R.id.cash_num_des_tv)
    TextView mCashNumDesTv;
    @BindView(R.id.multilineRadioGroup)
    MultiLineRadioGroup mMultilineRadioGroup;
    @BindView(R.id.apply_tv)
    TextView mApplyTv;
    @BindView(R.id.apply_cash_des_tv)
    TextView mApplyCashDesTv;
    @BindView(R.id.state_view)
    StateView mStateView;

    private ApplyCashApi apiService;
    /**
     * Set by each successful loadPriceList. Later handlers read it and update its gold,
     * auth_status and is_sign in place instead of reloading.
     */
    private ApplyCashPriceListResponse response;

    private List<ApplyCashPriceListResponse.PriceListModel> priceList;
    private PriceAdapter priceAdapter;
    /**
     * The account data sent with a withdrawal. Authentication or a bus event can create it before
     * any account is bound, holding only the name or the contact.
     */
    private ApplyCashPriceListResponse.AlipayInfoBean alipayInfo;

    /**
     * accountBound tracks a non-empty alipay_account, and canApply tracks whether the selected
     * amount fits the balance. Both start false, so the apply button stays disabled until an
     * account is loaded and an amount is chosen.
     */
    private boolean accountBound;
    private boolean canApply;

    /**
     * Each dialog is created once and reshown on later calls. After recreation, onCreate recovers
     * them by the tags "zhima" and "sign".
     */
    private MessageDialog zhimaDialog;
    private ThridContractDialog signDialog;

    private MessageDialog.OnClickListener authDialogListener = new MessageDialog.OnClickListener() {

        // Cancelling authentication leaves the screen entirely. Confirming opens authentication
        // under request code 101, which is handled in onFragmentResult.
        @Override
        public void onCancel() {
            zhimaDialog.dismiss();
            getActivity().finish();
        }

        @Override
        public void onConfirm() {
            zhimaDialog.dismiss();
            startForResult(RealNameAuthFragment.newInstance(), 101);
        }
    };

    private ThridContractDialog.SignSuccessListener signDialogListener = new ThridContractDialog.SignSuccessListener() {

        @Override
        public void onSigned() {
            // Records the signature in the cached response rather than fetching it again.
            response.is_sign = 1;

            if (signDialog != null) {
                signDialog.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs restored by the child fragment manager are new instances in this fragment, so
        // this fragment's listeners are attached to any dialog found by tag.
        if (savedInstanceState != null) {
            zhimaDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("zhima");
            if (zhimaDialog != null) {
                zhimaDialog.setOnButtonClickListener(authDialogListener);
            }

            signDialog = (ThridContractDialog) getChildFragmentManager().findFragmentByTag("sign");
            if (signDialog != null) {
                signDialog.setSignSuccessListener(signDialogListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purse_apply_cash_layout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays registered for bus events until onDestroy.
        BusHelper.register(this);

        apiService = ServiceCache.getService(ApplyCashApi.class);

        bindListeners();
        mMultilineRadioGroup.setColumnNum(1);

        loadPriceList();
        // The error and empty states both retry the same request, showing the loading state first.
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
    }

    /**
     * The request runs on the io scheduler, its result is delivered on the main thread, and it is
     * bound to the lifecycle so callbacks stop when the lifecycle ends. A null result or an empty
     * price list shows the empty state and changes nothing else.
     */
    private void loadPriceList() {
        apiService.getApplyCashPriceList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextCallback<ObjectResult<ApplyCashPriceListResponse>>(getActivity()) {

                    @Override
                    protected void onSuccess(ObjectResult<ApplyCashPriceListResponse> info) {
                        if (info == null || info.data == null
                                || info.data.put_forward_price_list == null
                                || info.data.put_forward_price_list.isEmpty()) {
                            mStateView.showEmpty();
                            return;
                        }

                        response = info.data;
                        mStateView.hide();
                        priceList = new ArrayList<>();
                        // The adapter, the selection listener and submitApply all index into this
                        // same list.
                        priceList = info.data.put_forward_price_list;
                        priceAdapter = new PriceAdapter(getActivity(), priceList);
                        mMultilineRadioGroup.setAdapter(priceAdapter);

                        mApplyCashDesTv.setText(info.data.desc);
                        mCoinBalanceTv.setText(NumberFormatUtils.formatFloat(info.data.gold));
                        updateAlipayInfo(info.data.alipay_info);

                        // Authentication is checked first. The signing dialog is shown here only
                        // when authentication has already passed; otherwise onFragmentResult shows
                        // it after authentication succeeds.
                        if (!response.isAuthPassed()) {
                            showAuthDialog();
                        } else if (!response.isSign()) {
                            showSignDialog(response.sign_url);
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        // Shows the server's message on the error state.
                        mStateView.showError();
                        mStateView.setErrorText(baseError.message);
                        return false;
                    }
                });
    }

    private void bindListeners() {
        mAccountUnbindRl.setOnClickListener(this);
        mAccountChangeTv.setOnClickListener(this);
        mApplyTv.setOnClickListener(this);

        mMultilineRadioGroup.setOnItemSelectListener(new MultiLineRadioGroup.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Example: with a balance of 50, selecting a 30-gold option sets canApply true and
                // selecting 100 sets it false. An amount equal to the balance is allowed.
                if (priceList.get(position).gold > response.gold) {
                    canApply = false;
                } else {
                    canApply = true;
                }

                updateApplyButton();
            }
        });

        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                pop();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                ApplyCashHistoryActivity.start(getActivity());
            }
        });
    }

    /**
     * A null bean or an empty account shows the unbound row and clears accountBound. The bean is
     * stored either way, so the bind screen later receives whatever was loaded.
     */
    private void updateAlipayInfo(ApplyCashPriceListResponse.AlipayInfoBean bean) {
        alipayInfo = bean;

        if (bean == null || TextUtils.isEmpty(bean.alipay_account)) {
            mAccountBindRl.setVisibility(View.GONE);
            mAccountUnbindRl.setVisibility(View.VISIBLE);
            accountBound = false;
        } else {
            mAccountBindRl.setVisibility(View.VISIBLE);
            mAccountUnbindRl.setVisibility(View.GONE);
            mAccountNameTv.setText(bean.alipay_account);
            accountBound = true;
        }

        updateApplyButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_unbind_rl:
            case R.id.account_change_tv: {
                // The unbound row and the change link both open the bind screen with the current
                // info, under request code 100.
                startForResult(BindAlipayFragment.newInstance(alipayInfo), 100);
            }
            break;

            case R.id.apply_tv: {
                submitApply();
            }
            break;
        }
    }

    private void updateApplyButton() {
        mApplyTv.setEnabled(accountBound && canApply);
    }

    /**
     * Sends the selected amount with the stored account and name, using empty strings when no
     * account info exists. The loading indicator is hidden in both callbacks.
     */
    private void submitApply() {
        showDefaultLoading();

        String alipay_account = "";
        String alipay_name = "";
        if (alipayInfo != null) {
            alipay_account = alipayInfo.alipay_account;
            alipay_name = alipayInfo.alipay_name;
        }

        float gold = priceList.get(mMultilineRadioGroup.getSelectPostion()).gold;

        apiService.applyCash(new ApplyCashRequest(alipay_account, alipay_name, gold))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextCallback<ObjectResult<ApplyCashResponse>>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult<ApplyCashResponse> info) {
                        ToastUtil.show("提现成功");
                        hideLoading2();

                        // The server returns the new balance, which replaces the cached one and
                        // updates the user record. canApply is then recomputed for the amount
                        // still selected: if the balance drops from 50 to 20 with 30 selected, the
                        // button is disabled.
                        response.gold = info.data.gold;
                        mCoinBalanceTv.setText(NumberFormatUtils.formatFloat(info.data.gold));
                        UserManager.getInstance().updateGold(info.data.gold);

                        if (priceList.get(mMultilineRadioGroup.getSelectPostion()).gold > response.gold) {
                            canApply = false;
                        } else {
                            canApply = true;
                        }

                        updateApplyButton();
                    }

                    @Override
                    protected boolean handleError(BaseError baseError) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request 100, account binding, only takes effect on RESULT_OK. Request 101,
        // authentication: on success it marks auth as passed locally, copies the returned name
        // into alipayInfo (creating it if needed), and shows signing if the user has not signed
        // yet. Any other result shows the authentication dialog again, so the user must
        // authenticate or cancel out of the screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            updateAlipayInfo((ApplyCashPriceListResponse.AlipayInfoBean) data.getSerializable("alipayInfoBean"));
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                response.auth_status = 1;
                if (alipayInfo == null) {
                    alipayInfo = new ApplyCashPriceListResponse.AlipayInfoBean();
                }

                if (data != null) {
                    alipayInfo.alipay_name = data.getString("name");
                }

                if (!response.isSign()) {
                    showSignDialog(response.sign_url);
                }
            } else {
                showAuthDialog();
            }
        }
    }

    /**
     * Code 0 reloads the whole screen. Code 7 stores the payload string as the account contact,
     * creating the account object if none exists. All other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        switch (message.code) {
            case 0: {
                loadPriceList();
            }
            break;

            case 7: {
                if (alipayInfo == null) {
                    alipayInfo = new ApplyCashPriceListResponse.AlipayInfoBean();
                }
                alipayInfo.contact = (String) message.payload;
            }
            break;
        }
    }

    /**
     * The dialog is built once with setOutCancel(false) and reused. The "zhima" tag lets onCreate
     * find it after recreation.
     */
    private void showAuthDialog() {
        if (zhimaDialog == null) {
            zhimaDialog = MessageDialog.newInstanceWithButtons("实名认证", "根据相关法规，您需要通过实名认证绑定账户", "取消", "马上认证");
            zhimaDialog.setOnButtonClickListener(authDialogListener);
            zhimaDialog.setOutCancel(false);
        }
        zhimaDialog.show(getChildFragmentManager(), "zhima");
    }

    /**
     * url is used only when the dialog is first created; later calls reshow the existing dialog
     * with the url it was built with.
     */
    private void showSignDialog(String url) {
        if (signDialog == null) {
            signDialog = ThridContractDialog.newInstance(url);
            signDialog.setSignSuccessListener(signDialogListener);
        }
        signDialog.show(getChildFragmentManager(), "sign");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }
}
