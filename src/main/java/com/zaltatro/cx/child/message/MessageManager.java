package com.zaltatro.cx.child.message;

import android.database.Cursor;

import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.MessageApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.greendao.generated.MessageListModelDao;
import com.zaltatro.cx.child.message.model.MessageListModel;
import com.zaltatro.cx.child.message.model.MessageResponse;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.DaoException;

public class MessageManager {

  /**
   * volatile lets the double-checked lock in getInstance hand other threads a fully constructed
   * instance.
   */
  private static volatile MessageManager instance = null;

  private MessageApi apiService;

  private CompositeDisposable disposables;

  private MessageListModelDao messageDao;

  /**
   * Every database write path takes this lock, so saves, read marks and deletes never interleave.
   */
  private Object lock = new Object();

  private MessageManager() {
    disposables = new CompositeDisposable();
    apiService = ServiceCache.getService(MessageApi.class);
    messageDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getMessageListModelDao();
  }

  public static MessageManager getInstance() {
    if (null == instance) {
      synchronized (MessageManager.class) {
        if (null == instance) {
          instance = new MessageManager();
        }
      }
    }
    return instance;
  }

  /**
   * 刷新列表->调用此方法会调用拉取最新的消息列表的接口
   */
  public synchronized void refresh() {
    // Cancels any fetch still in flight, so only the latest refresh gets to save its result.
    disposables.clear();
    if (UserManager.getInstance().isLoggedIn()) {
      final UserInfo userInfo = UserManager.getInstance().getUserInfo();
      if (userInfo != null) {
        // Sends the last server timestamp stored for this account. The key is per account, so
        // switching users does not reuse another user's timestamp.
        disposables.add(apiService
          .getNewestMessages(PreferenceUtil.getLong(ChildApplication.getInstance(), "message_timestamp" + userInfo.getAccountId()))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new BaseObserver<ObjectResult<MessageResponse>>() {
            @Override
            protected void onSuccess(ObjectResult<MessageResponse> messageResponseObjectResult) {

              dispatchResponse(messageResponseObjectResult.data);

            }

            @Override
            protected boolean handleError(BaseError baseError) {
              return false;
            }
          }));
      }
    }
  }

  /**
   * The save runs on an io thread, and event 18 is posted on the main thread only after the rows
   * are written.
   */
  private void dispatchResponse(final MessageResponse response) {
    Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        //保存数据到数据库
        saveResponse(response);
        emitter.onNext(true);
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
          // 通知消息数据已变化
          BusHelper.post(new EventMessage(18));
        }
      });
  }


  /**
   * Keeps one row per account and group type. The timestamp preference is written before the rows.
   */
  private synchronized void saveResponse(MessageResponse response) {
    synchronized (lock) {
      if (response != null && UserManager.getInstance().isLoggedIn()) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {

          PreferenceUtil.putLong(ChildApplication.getInstance(), "message_timestamp" + userInfo.getAccountId(), response.timestamp);

          if (response.msg_list != null && !response.msg_list.isEmpty()) {
            for (MessageListModel listModel : response.msg_list) {
              try {
                MessageListModel messageListModel = messageDao.queryBuilder()
                  .where(MessageListModelDao.Properties.AccountId.eq(userInfo.getAccountId()),
                    MessageListModelDao.Properties.GroupType.eq(listModel.group_type))
                  .uniqueOrThrow();
                //如果存在 那么就更新数据
                messageListModel.count += listModel.count;
                messageListModel.timestamp = listModel.timestamp;
                messageListModel.summary = listModel.summary;
                messageDao.insertOrReplace(messageListModel);

              } catch (DaoException e) { //抛异常那么就是不存在
                LogUtils.debugTagged("MessageManager", e.getMessage());
                // The new row is stamped with the current account so the per-account queries and
                // sums find it.
                listModel.account_id = userInfo.getAccountId();
                messageDao.insert(listModel);
              }
            }
          }

        }

      }
    }
  }


  /**
   * 标记某个分组为已读
   */
  public synchronized void markGroupRead(long groupType, long accountId) {
    synchronized (lock) {
      try {
        MessageListModel messageListModel = messageDao.queryBuilder()
          .where(MessageListModelDao.Properties.AccountId.eq(accountId),
            MessageListModelDao.Properties.GroupType.eq(groupType))
          .uniqueOrThrow();
        if (messageListModel != null) {
          messageListModel.count = 0;
          messageDao.insertOrReplace(messageListModel);
        }
      } catch (DaoException e) {
        LogUtils.debugTagged("MessageManager", e.getMessage());
      }
    }
  }


  /**
   * 删除消息
   */
  public synchronized void deleteMessage(MessageListModel model) {
    synchronized (lock) {
      messageDao.delete(model);
    }
  }

  public interface UnreadCountCallback {
    void onResult(int count);
  }

  /**
   * 获取未读的消息(所有分组内的未读消息总和)
   */
  public void getUnreadCount(final UnreadCountCallback callback) {

    if (!UserManager.getInstance().isLoggedIn()) {
      if (callback != null) {
        callback.onResult(0);
      }
    } else {
      final UserInfo userInfo = UserManager.getInstance().getUserInfo();
      if (userInfo == null) {
        if (callback != null) {
          callback.onResult(0);
        }
      } else {
        Observable.create(new ObservableOnSubscribe<Integer>() {
          @Override
          public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
            // Sums the unread counts of every group for this account. For example, groups holding
            // 2, 0 and 5 give 7.
            String sql = "select sum(" + MessageListModelDao.Properties.Count.columnName + ") from message_list where "
              + MessageListModelDao.Properties.AccountId.columnName + " = " + userInfo.getAccountId();
            Cursor c = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDatabase().rawQuery(sql, null);

            // If the cursor has no first row, the result stays 0.
            int count = 0;
            if (c != null && c.moveToFirst()) {
              count = c.getInt(0);
              LogUtils.debug("count = " + count);
            }
            if (c != null) {
              c.close();
            }
            emitter.onNext(count);
          }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
              if (callback != null) {
                callback.onResult(integer);
              }
            }
          });
      }
    }

  }
}
