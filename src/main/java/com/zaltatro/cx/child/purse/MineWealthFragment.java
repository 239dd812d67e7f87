/*
 * Shows the kcoin and gold balances, with entry points to recharge and cash withdrawal. Values
 * arrive in two steps: onResume shows the copies cached in UserManager, and loadBalance fetches
 * fresh ones from AccountApi, writes them to the views and stores them back in UserManager. After
 * the first load the fragment registers on the event bus and reloads whenever a message with code
 * 0 arrives. It unregisters in onDestroy.
 */
package com.zaltatro.cx.child.purse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.BalanceResponse;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

public class MineWealthFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.bean_logo_iv)
    ImageView mBeanLogoIv;
    @BindView(R.id.bean_name_tv)
    TextView mBeanNameTv;
    @BindView(R.id.bean_value_tv)
    TextView mBeanValueTv;
    @BindView(R.id.recharge_tv)
    TextView mRechargeTv;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.corn_logo_iv)
    ImageView mCornLogoIv;
    @BindView(R.id.corn_name_tv)
    TextView mCornNameTv;
    @BindView(R.id.corn_value_tv)
    TextView mCornValueTv;
    @BindView(R.id.get_cash_tv)
    TextView mGetCashTv;

    private AccountApi api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purse_mine_wealth_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClickListeners();
        api = ServiceCache.getService(AccountApi.class);
        loadBalance();
        // Paired with the unregister in onDestroy, so bus messages can trigger reloads for as long
        // as the fragment exists.
        BusHelper.register(this);
    }

    private void initClickListeners() {
        mRechargeTv.setOnClickListener(this);
        mGetCashTv.setOnClickListener(this);
        // Back on the title bar finishes the whole activity rather than popping this fragment.
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_tv:
                RechargeActivity.startActivity(getActivity());
                Analytics.logEvent(getActivity(), R.string.V100_mypage_fortune_recharge);
                break;
            case R.id.get_cash_tv:
                // startWithPop opens ApplyCashFragment in place of this one instead of stacking it
                // on top.
                startWithPop(new ApplyCashFragment());
                Analytics.logEvent(getActivity(), R.string.V100_mypage_fortune_withdrawcash);
                break;
        }
    }

    /**
     * Runs on every return to the screen, showing the cached balances. When UserManager has no
     * user info, the views keep their current text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getUserInfo() != null) {
            mBeanValueTv.setText(NumberFormatUtils.formatFloat(UserManager.getInstance().getUserInfo().getKcoin()));
            mCornValueTv.setText(NumberFormatUtils.formatFloat(UserManager.getInstance().getUserInfo().getGold()));
        }
    }

    /**
     * Shows no loading indicator. The server values overwrite whatever onResume displayed.
     */
    private void loadBalance() {
        api.getBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new ContextCallback<ObjectResult<BalanceResponse>>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult<BalanceResponse> result) {
                        // The views and UserManager receive the same values, so the next onResume
                        // shows the fresh balance as well.
                        mBeanValueTv.setText(NumberFormatUtils.formatFloat(result.data.kcoin));
                        mCornValueTv.setText(NumberFormatUtils.formatFloat(result.data.gold));
                        //更新本地的kcoin和gold
                        UserManager.getInstance().updateGold(result.data.gold);
                        UserManager.getInstance().updateKcoin(result.data.kcoin);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // On error the displayed balances stay unchanged. The false result goes
                        // back to ContextCallback.
                        return false;
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Only code 0 triggers a reload; every other code is ignored.
        switch (msg.code) {
            case 0:
                loadBalance();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }
}
