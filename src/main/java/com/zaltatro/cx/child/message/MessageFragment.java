/*
 * Shows the message center's list of message groups for the logged-in account, read from the local
 * database, and lets the user open a group or delete one. onViewCreated wires the title bar, the
 * list and item clicks. It then either shows the stored rows and asks MessageManager to refresh,
 * or sends the user to log in. A long-press stores the chosen row in deleteModel, shows a bottom
 * menu and then a confirm dialog, whose confirm removes the row both on screen and in storage. Bus
 * events reload the stored rows when the data or the user changes.
 */
package com.zaltatro.cx.child.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.greendao.generated.MessageListModelDao;
import com.zaltatro.cx.child.message.adapter.MessageItemBinder;
import com.zaltatro.cx.child.message.model.MessageListModel;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息Fragment
 */

public class MessageFragment extends BaseFragment {

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Set in onViewCreated before any load is started from there.
     */
    private MessageListModelDao messageDao;

    /**
     * Row picked by the last long-press. It is kept across recreation through the saved state, so
     * confirming a restored dialog still deletes the same row.
     */
    private MessageListModel deleteModel;

    private UserInfo userInfo;

    BottomMenuDialog menuDialog;
    MessageDialog deleteDialog;

    /**
     * Shared by a newly built dialog and by one restored in onCreate, so both end in the same
     * cancel and confirm handling.
     */
    private MessageDialog.OnClickListener dialogListener = new MessageDialog.OnClickListener() {
        @Override
        public void onCancel() {
            deleteDialog.dismiss();
        }

        @Override
        public void onConfirm() {
            deleteDialog.dismiss();
            deleteMessage(deleteModel);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog shown before recreation comes back through the child fragment manager under
        // "delete_tag". Its listener is set again here so its buttons reach this fragment
        // instance.
        if (savedInstanceState != null) {
            deleteDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("delete_tag");
            if (deleteDialog != null) {
                deleteDialog.setOnButtonClickListener(dialogListener);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存待删除的消息实体
        if (deleteModel != null) {
            outState.putParcelable("deleteMessageListModel", deleteModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_main_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events only arrive while the
        // view exists.
        BusHelper.register(this);
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                getActivity().finish();
            }
        });

        if (savedInstanceState != null) {
            // onCreate runs before this, but a restored dialog can only be confirmed after the
            // view exists, so deleteModel is back in place by then.
            deleteModel = savedInstanceState.getParcelable("deleteMessageListModel");
        }

        messageDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getMessageListModelDao();

        // Load-more is off because the whole list comes from one database query; only
        // pull-to-refresh triggers onLoad.
        mSmartRecyclerView.setEnableLoadMore(false);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(int i, int i1) {
                refreshMessages();
            }
        });

        MessageItemBinder messageItemBinder = new MessageItemBinder();
        mSmartRecyclerView.registerItemBinder(MessageListModel.class, messageItemBinder);
        messageItemBinder.setListener(new MessageItemBinder.MessageItemListener() {
            @Override
            public void onItemClick(MessageListModel listItem) {
                // Groups 0 to 3 open a detail list and log their own analytics event. For example,
                // group_type 5 opens nothing and logs nothing.
                if (listItem.group_type <= 3) {
                    MessageListFragment messageListFragment = MessageListFragment.newInstance(listItem.group_type);
                    start(messageListFragment);
                }
                if (listItem.group_type == 0) {
                    Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_system);
                } else if (listItem.group_type == 2) {
                    Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_subscribe);
                } else if (listItem.group_type == 3) {
                    Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_icare);
                } else if (listItem.group_type == 1) {
                    Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_helper);
                }

            }

            @Override
            public void onItemLongClick(MessageListModel model) {
                deleteModel = model;
                showDeleteMenu();//展示删除消息的对话框
            }
        });

        //判断用户是否已经登录，如果登录的话就获取数据，没有登录的话跳转到登录界面
        if (UserManager.getInstance().isLoggedIn()) {
            userInfo = UserManager.getInstance().getUserInfo();
            // Being logged in without stored user info is treated the same as being logged out.
            if (userInfo != null) {
                // Stored rows are shown first, then a refresh is requested; loadMessages does not
                // wait for the refresh.
                loadMessages();
                refreshMessages();
            } else {
                redirectToLogin();
            }
        } else {
            redirectToLogin();
        }

    }


    /**
     * Finishes the host activity after opening login, so this screen closes instead of staying
     * open without data.
     */
    private void redirectToLogin() {
        ToastUtil.show("请登录");
        NavigationUtil.openLogin(getActivity());
        getActivity().finish();
    }

    /**
     * 刷新消息列表
     */
    private void refreshMessages() {
        MessageManager.getInstance().refresh();
        // The refresh indicator is stopped as soon as refresh() returns.
        mSmartRecyclerView.finishRefreshing();
    }

    /**
     * 从数据库中获取消息列表
     */
    private void loadMessages() {
        // The query runs on an io thread with the user captured here; without a user nothing is
        // loaded. The rows are delivered on the main thread.
        final UserInfo user = userInfo;
        if (user == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<MessageListModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageListModel>> emitter) throws Exception {
                List<MessageListModel> messageList = messageDao.queryBuilder()
                        .where(MessageListModelDao.Properties.AccountId.eq(user.getAccountId()))
                        .orderDesc(MessageListModelDao.Properties.Timestamp)
                        .list();
                emitter.onNext(messageList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageListModel>>() {
                    @Override
                    public void accept(List<MessageListModel> messageModelList) throws Exception {
                        // Always reported as page 0, since the query returns every row for the
                        // account at once.
                        mSmartRecyclerView.onPageLoaded(messageModelList, 0);
                    }
                });
    }

    //消息删除的对话框
    private void showDeleteMenu() {
        // A new menu is built on each long-press and holds a single delete item. Tapping it closes
        // the menu and opens the confirm dialog.
        menuDialog = new BottomMenuDialog(getContext());
        BottomMenuDialog.MenuItem item = new BottomMenuDialog.MenuItem(R.drawable.kid_bottom_list_icon_clean_selector, "删除该消息");
        menuDialog.addItem(item);
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int index, BottomMenuDialog.MenuItem item) {
                menuDialog.dismiss();
                showDeleteDialog();
                return false;
            }
        });
        menuDialog.show();
    }

    //展示删除消息提示对话框
    private void showDeleteDialog() {
        // The confirm dialog is created once and reused. It is shown under the same tag that
        // onCreate looks up after recreation.
        if (deleteDialog == null) {
            deleteDialog = MessageDialog.newInstanceWithButtons("删除消息", "删除后，将清空该消息的所有记录", "取消", "删除");
            deleteDialog.setOnButtonClickListener(dialogListener);
        }
        deleteDialog.show(getChildFragmentManager(), "delete_tag");
    }


    /**
     * 删除消息
     */
    private void deleteMessage(final MessageListModel model) {

        // The row leaves the adapter first so the screen updates at once; the stored copy is
        // removed afterwards on an io thread.
        mSmartRecyclerView.getAdapter().getItems().remove(deleteModel);
        mSmartRecyclerView.getAdapter().notifyDataSetChanged();

        // Deleting the last row switches the list to its empty state.
        if (mSmartRecyclerView.getAdapter().getItems().isEmpty()) {
            mSmartRecyclerView.getStateView().showEmpty();
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Storage deletion uses the passed model, which onConfirm takes from deleteModel.
                MessageManager.getInstance().deleteMessage(model);
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Code 18 is posted by MessageListFragment when its view is destroyed, so returning from a
        // group reloads the stored rows. Code 0 also re-reads the user and asks for a refresh.
        switch (event.code) {
            case 18: // 消息数据已变化
                loadMessages();
                break;

            case 0: // 用户信息变化
                userInfo = UserManager.getInstance().getUserInfo();
                loadMessages();
                refreshMessages();
                break;

            default:
                break;
        }
    }

}
