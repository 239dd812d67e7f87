/*
 * Dialog for buying one album with K币. It reads the album from its arguments and shows the price
 * and the logged-in user's balance. The buy button asks for confirmation before sending a buy
 * request. A success updates the user's coins, posts event 8 with the album id and closes. A
 * refusal takes the returned prices, redraws, and posts event 22 with the album. Error 10021 opens
 * a balance dialog that leads to recharge, and bus event 19 redraws the balance.
 */
package com.zaltatro.cx.child.main.album;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.LoadingDialog;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.model.BalanceResponse;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.main.model.BuyAlbumRequest;
import com.zaltatro.cx.child.purse.RechargeActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.dialog.BaseDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑购买订单页
 */
public class AlbumBuyDialog extends BaseDialog implements View.OnClickListener {

  /**
   * Ties the buy request to this dialog's lifecycle, so the subscription is disposed and its
   * callbacks stop once the dialog is destroyed.
   */
  protected com.trello.rxlifecycle2.LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
  @BindView(R.id.title_tv)
  TextView mTitleTv;
  @BindView(R.id.cancel_tv)
  TextView mCancelTv;
  @BindView(R.id.divider_view)
  View mDividerView;
  @BindView(R.id.image_iv)
  RadiusImageView mImageIv;
  @BindView(R.id.name_tv)
  TextView mNameTv;
  @BindView(R.id.des_tv)
  TextView mDesTv;
  @BindView(R.id.album_detail_tv)
  TextView mAlbumDetailTv;
  @BindView(R.id.divider_view2)
  View mDividerView2;
  @BindView(R.id.balance_tv)
  TextView mBalanceTv;
  @BindView(R.id.balance_rl)
  RelativeLayout mBalanceRl;
  @BindView(R.id.divider_view3)
  View mDividerView3;
  @BindView(R.id.checkbox)
  CheckBox mCheckbox;
  @BindView(R.id.subscribe_tv)
  TextView mSubscribeTv;
  @BindView(R.id.subscribe_rl)
  RelativeLayout mSubscribeRl;
  @BindView(R.id.divider_view4)
  View mDividerView4;
  @BindView(R.id.buy)
  TextView mBuy;

  private SongApi albumService;
  private LoadingDialog loadingDialog;
  /**
   * Read from the arguments in onViewCreated. buyAlbum writes new prices into it after a refused
   * purchase.
   */
  private Album album;
  /**
   * Both child dialogs are kept in fields so their listeners can be attached again after
   * recreation.
   */
  private MessageDialog balanceDialog;
  private MessageDialog confirmBuyDialog;

  public static AlbumBuyDialog newInstance(Album album) {
    AlbumBuyDialog dialog = new AlbumBuyDialog();
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", album);
    dialog.setArguments(bundle);
    dialog.setShowBottom(true);
    return dialog;
  }

  @Override
  public int getLayoutId() {
    return R.layout.buy_layout;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(layoutId, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BusHelper.register(this);
    // After recreation the child dialogs are found again by the tags used in show(). The listener
    // fields of this new instance are then attached to them, so their buttons call into it.
    if (savedInstanceState != null) {
      confirmBuyDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("buy");
      balanceDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("balance");
      if (balanceDialog != null) {
        balanceDialog.setOnButtonClickListener(balanceDialogListener);
      }
      if (confirmBuyDialog != null) {
        confirmBuyDialog.setOnButtonClickListener(confirmBuyDialogListener);
      }
    }
    mTitleTv.setText("购买专辑");
    albumService = ServiceCache.getService(SongApi.class);
    loadingDialog = new LoadingDialog(getContext());
    album = getArguments().getParcelable("data");
    bindAlbum();
  }

  @Override
  public void convertView(DialogViewHolder holder, BaseDialog dialog) {

  }

  private void bindAlbum() {
    // Without an album there is nothing to show or buy, so the dialog closes without waiting for
    // state to be saved.
    if (album == null) {
      dismissAllowingStateLoss();
      return;
    }
    ImageLoader.load(getContext(), mImageIv, album.img_url, R.drawable.kid_pic_story_big_default);
    mDesTv.setText(album.album_desc);
    mNameTv.setText(album.album_name);
    // A discount_price of -1 means the full price applies. For example, price 12 with
    // discount_price -1 shows 12, and with discount_price 8 it shows 8. buyAlbum and
    // showConfirmBuyDialog choose the price the same way.
    double price = album.discount_price == -1 ? album.price : album.discount_price;
    mBuy.setText(NumberFormatUtils.formatFloat((float) price) + " K币" + " 购买专辑");
    mAlbumDetailTv.setOnClickListener(this);
    mCancelTv.setOnClickListener(this);
    mBuy.setOnClickListener(this);
    // The detail link is hidden each time the album is bound.
    mAlbumDetailTv.setVisibility(View.GONE);
    mBalanceRl.setOnClickListener(this);
    mSubscribeTv.setOnClickListener(this);
    // bindAlbum runs again after a refused buy, which also re-reads the balance.
    refreshBalance();
  }


  /**
   * Shows the loading dialog until a result or error arrives. The request sends the album id, the
   * subscribe checkbox as 1 or 0, and the price as shown.
   */
  private void buyAlbum() {
    loadingDialog.show();
    BuyAlbumRequest body = new BuyAlbumRequest();
    body.album_id = album.album_id;
    body.is_subscribe = mCheckbox.isChecked() ? 1 : 0;
    body.app_price = album.discount_price == -1 ? album.price : album.discount_price;
    albumService.buyAlbum(body)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindToLifecycle())
            .subscribe(new ContextCallback<ObjectResult<BalanceResponse>>(getActivity()) {
              @Override
              protected void onSuccess(ObjectResult<BalanceResponse> albumDetailResponse) {
                BalanceResponse dataRow = albumDetailResponse.data;
                // An is_suc of 1 is success. Any other value is treated as a refusal that carries
                // a message and the current prices.
                if (dataRow.is_suc == 1) {
                  ToastUtil.show("购买成功");
                  // The user's K币 and gold are updated from the response before event 8 is posted,
                  // so listeners read the new amounts.
                  UserManager.getInstance().updateKcoin(dataRow.kcoin);
                  UserManager.getInstance().updateGold(dataRow.gold);
                  EventMessage eventMessage = new EventMessage(8);
                  eventMessage.payload = album.album_id;
                  BusHelper.post(eventMessage);
                  loadingDialog.dismiss();
                  AlbumBuyDialog.this.dismiss();
                } else {
                  ToastUtil.show(dataRow.message);
                  // The server's prices replace the local ones, so the button and the next confirm
                  // dialog show them. Event 22 then sends the changed album to other listeners.
                  album.discount_price = dataRow.discount_price;
                  album.price = dataRow.price;
                  bindAlbum();
                  EventMessage eventMessage = new EventMessage(22);
                  eventMessage.payload = album;
                  BusHelper.post(eventMessage);
                  loadingDialog.dismiss();
                }
              }

              @Override
              protected boolean handleError(BaseError error) {
                // Returns true only for code 10021, after opening the balance dialog. Any other
                // code returns false and is left to ContextCallback.
                loadingDialog.dismiss();
                boolean handle = false;
                switch (error.code) {
                  default:
                    break;
                  // not enough K coins
                  case 10021:
                    showBalanceDialog();
                    handle = true;
                    break;
                }
                return handle;
              }
            });
  }

  private void showBalanceDialog() {
    // Built once and reused, unless it was already restored in onViewCreated.
    if (balanceDialog == null) {
      balanceDialog = MessageDialog.newInstanceWithButtons("余额不足", "K币余额不足，请充值", "残忍拒绝", "去充值")
              .setOnButtonClickListener(balanceDialogListener);
    }
    // The tag "balance" is what onViewCreated looks up on recreation.
    balanceDialog.show(getChildFragmentManager(), "balance");
  }


  private void showConfirmBuyDialog() {
    // Built on every show, so the price text follows new prices from a failed buy.
    confirmBuyDialog = MessageDialog.newInstanceWithButtons("购买", "本次购买需要消费" + NumberFormatUtils.formatFloat((float) (album.discount_price == -1 ? album.price : album.discount_price)) + "K币", "取消", "支付")
            .setOnButtonClickListener(confirmBuyDialogListener);
    // The tag "buy" must match the lookup in onViewCreated.
    confirmBuyDialog.show(getChildFragmentManager(), "buy");
  }

  /**
   * Confirm leads to recharge, and both buttons close the dialog first.
   */
  private MessageDialog.OnClickListener balanceDialogListener = new MessageDialog.OnClickListener() {
    @Override
    public void onCancel() {
      balanceDialog.dismiss();
    }

    @Override
    public void onConfirm() {
      balanceDialog.dismiss();
      RechargeActivity.startActivity(getActivity());
    }
  };

  /**
   * Only confirming sends the buy request; cancel just closes.
   */
  private MessageDialog.OnClickListener confirmBuyDialogListener = new MessageDialog.OnClickListener() {
    @Override
    public void onCancel() {
      confirmBuyDialog.dismiss();
    }

    @Override
    public void onConfirm() {
      confirmBuyDialog.dismiss();
      buyAlbum();
    }
  };

  /**
   * Shows 0 when logged out, otherwise the K币 amount from the user info.
   */
  private void refreshBalance() {
    float balance = 0;
    if (UserManager.getInstance().isLoggedIn()) {
      balance = UserManager.getInstance().getUserInfo().getKcoin();
    }
    mBalanceTv.setText("K币：" + NumberFormatUtils.formatFloat(balance));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusHelper.unregister(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.balance_rl:
        // Recharge and buy both require login. When the user is logged out they open the login
        // screen instead.
        if (UserManager.getInstance().isLoggedIn()) {
          RechargeActivity.startActivity(getActivity());
        } else {
          NavigationUtil.openLogin(getActivity());
        }
        break;
      case R.id.album_detail_tv:
        AlbumDetailActivity.startAlbumDetail(getActivity(), album.album_id);
        break;
      case R.id.cancel_tv:
        dismissAllowingStateLoss();
        break;
      case R.id.subscribe_tv:
        // Tapping the subscribe text flips the checkbox, whose state is read when the buy request
        // is built.
        if (mCheckbox.isChecked()) {
          mCheckbox.setChecked(false);
        } else {
          mCheckbox.setChecked(true);
        }
        break;
      case R.id.buy: {
        if (UserManager.getInstance().isLoggedIn()) {
          showConfirmBuyDialog();
        } else {
          NavigationUtil.openLogin(getActivity());
        }
        break;
      }
    }
  }


  @Subscribe
  public void onEventMainThread(EventMessage eventMessage) {
    // Only code 19 is handled; it redraws the balance from UserManager.
    switch (eventMessage.code) {
      case 19:
        refreshBalance();
        break;
    }
  }
}
