/*
 * Shows one message group's messages, paged from the server by group type, and opens the target of
 * a tapped message. newInstance stores the group type as an argument. onViewCreated reads it, sets
 * the title, creates one view binder per message kind and links each message's msg_type to a
 * binder. Each page request goes to MessageApi; on success the page is shown and the group is
 * marked read in MessageManager on an io thread. Leaving the view posts bus code 18 so the group
 * overview reloads.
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
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.common.player.ui.PlayerActivity;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.MessageApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.greendao.generated.MessageListModelDao;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.message.adapter.ActivityRecMessageBinder;
import com.zaltatro.cx.child.message.adapter.BloggerRecMessageBinder;
import com.zaltatro.cx.child.message.adapter.CommonRecMessageBinder;
import com.zaltatro.cx.child.message.adapter.SubscribeMessageBinder;
import com.zaltatro.cx.child.message.adapter.TextMessageBinder;
import com.zaltatro.cx.child.message.adapter.TopicRecMessageBinder;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.child.message.listener.OnMessageClickListener;
import com.zaltatro.cx.child.message.model.MessageListResponse;
import com.zaltatro.cx.child.message.model.MessageModel;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

public class MessageListFragment extends BaseFragment implements OnMessageClickListener {

  @BindView(R.id.smart_recycler_view)
  SmartRecyclerView mSmartRecyclerView;

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;

  private CommonRecMessageBinder commonBinder;
  private SubscribeMessageBinder subscribeBinder;
  private TextMessageBinder textBinder;
  private ActivityRecMessageBinder activityBinder;
  private BloggerRecMessageBinder bloggerBinder;
  private TopicRecMessageBinder topicBinder;

  private UserInfo userInfo;

  private MessageListModelDao messageDao;
  private MessageApi apiService;

  /**
   * Group id read from the arguments; it selects the title, the server list, the read marking and
   * the analytics events.
   */
  private long groupType;

  public static MessageListFragment newInstance(long groupType) {
    MessageListFragment messageListFragment = new MessageListFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("groupType", groupType);
    messageListFragment.setArguments(bundle);
    return messageListFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.message_list_layout, container, false);
    ButterKnife.bind(this, contentView);
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BusHelper.register(this);
    apiService = ServiceCache.getService(MessageApi.class);
    messageDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getMessageListModelDao();
    // The arguments come from newInstance; creating the fragment any other way leaves them null
    // here.
    groupType = getArguments().getLong("groupType");
    mTitleBar.setTitle(getResources().getString(MessageTypeHelper.getTitleRes(groupType)));
    setupTitleBar(mTitleBar);
    commonBinder = new CommonRecMessageBinder(groupType);
    subscribeBinder = new SubscribeMessageBinder(groupType);
    textBinder = new TextMessageBinder(groupType);
    activityBinder = new ActivityRecMessageBinder(groupType);
    bloggerBinder = new BloggerRecMessageBinder(groupType);
    topicBinder = new TopicRecMessageBinder(groupType);

    commonBinder.setListener(this);
    subscribeBinder.setListener(this);
    textBinder.setListener(this);
    activityBinder.setListener(this);
    bloggerBinder.setListener(this);
    activityBinder.setListener(this);
    topicBinder.setListener(this);

    // All six binders are registered for MessageModel, and the linker picks one per item by
    // msg_type. For example, type 6 gives SubscribeMessageBinder, and an unknown type such as 9
    // falls back to TextMessageBinder.
    mSmartRecyclerView.getItemBinder(MessageModel.class)
      .to(commonBinder, subscribeBinder, textBinder, activityBinder, bloggerBinder, topicBinder)
      .withClassLinker(new me.drakeet.multitype.ClassLinker<MessageModel>() {
        @Override
        public Class<? extends me.drakeet.multitype.ItemViewBinder<MessageModel, ?>> index(MessageModel messageModel) {
          switch (messageModel.msg_type) {
            case 0: // 纯文本
              return TextMessageBinder.class;
            case 1: // 活动推荐
              return ActivityRecMessageBinder.class;
            case 2:
            case 3:
              return CommonRecMessageBinder.class;
            case 4: // 博主推荐
              return BloggerRecMessageBinder.class;
            case 5: // 订阅消息
            case 6:
              return SubscribeMessageBinder.class;
            case 7: // 话题推荐
              return TopicRecMessageBinder.class;
            default:
              return TextMessageBinder.class;
          }
        }
      });
    mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
      @Override
      public void onLoad(int page, int pageSize) {
        loadPage(page, pageSize);
      }
    });
    // userInfo is assigned right after this, but markRead only runs once a server reply is
    // delivered on the main thread, which happens after this method returns.
    mSmartRecyclerView.reload();

    userInfo = UserManager.getInstance().getUserInfo();
  }

  public void loadPage(final int page, int pageSize) {
    // The request runs on an io thread, and its reply passes through ResponseTransformer on the
    // main thread.
    apiService.getMessageList(groupType, page, pageSize).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .compose(ResponseTransformer.create())
      .subscribe(new ContextCallback<ObjectResult<MessageListResponse>>(getActivity()) {

        @Override
        protected void onSuccess(ObjectResult<MessageListResponse> objectResult) {
          // The page number from onLoad is passed back with the rows, and each successful page
          // then marks the whole group read.
          mSmartRecyclerView.onPageLoaded(objectResult.data.msg_list, page);
          markRead();
        }

        @Override
        protected boolean handleError(BaseError error) {
          // Errors are shown inside the list's own view.
          mSmartRecyclerView.showError(error);
          return false;
        }
      });
  }

  //标记已读
  public void markRead() {
    // Without a user there is no account id to mark against, so nothing is marked.
    if (userInfo != null) {
      Observable.create(new ObservableOnSubscribe<Boolean>() {
        @Override
        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
          MessageManager.getInstance().markGroupRead(groupType, userInfo.getAccountId());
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
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusHelper.unregister(this);
    // 通知消息数据已变化
    BusHelper.post(new EventMessage(18));
  }

  @Override
  public void onMessageClick(MessageModel messageModel) {

    // Types 1, 2, 3, 4 and 7 open a web page, the player, an album, a user home page or a topic.
    // Types 0, 5, 6 and any others open nothing but still reach the analytics step.
    switch (messageModel.msg_type) {
      case 1:
        NavigationUtil.openWebView(getActivity(), messageModel.url, "");
        break;
      case 2: //跳转到播放器
        PlayerActivity.startPlayerBySongId(getActivity(), messageModel.song_id);
        break;
      case 3: //跳转到专辑

        AlbumDetailActivity.startAlbumDetail(getActivity(), messageModel.album_id);
        break;
      case 4: //跳转到博主个人主页
        NavigationUtil.openHomePage(getContext(), messageModel.account_id);
        break;
      case 7:
        TopicDetailActivity.start(getActivity(), messageModel.topic_id);
        break;
      default:
        break;
    }

    //统计行为事件
    showGroupToast(messageModel.msg_type);
  }

  /**
   * 根据消息类型 进行行为统计(只针对特定的消息类型进行行为统计)
   */
  private void showGroupToast(int msgType) {
    // Only certain pairs log an event: group 0 with types 1 to 3, and groups 2 and 3 with type 2.
    // For example, group 2 with type 3 logs nothing.
    if (groupType == 0L) {
      if (msgType == 1) { //系统消息跳转消息
        Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_system_H5);
      } else if (msgType == 2) {
        Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_system_story);
      } else if (msgType == 3) {
        Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_system_album);
      }
    } else if (groupType == 2L) {
      if (msgType == 2) {
        Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_subscribe_story);
      }
    } else if (groupType == 3L) {
      if (msgType == 2) {
        Analytics.logEvent(getActivity(), R.string.V110_mypage_messagecentre_icare_story);
      }
    }
  }

  @Subscribe
  public void onEventMainThread(EventMessage event) {
    // After a user change the user is re-read and the list reloaded, so later read marking uses
    // the new account id.
    switch (event.code) {
      case 0: // 用户信息变化
        userInfo = UserManager.getInstance().getUserInfo();
        mSmartRecyclerView.reload();
        break;

      default:
        break;
    }
  }

}
