/*
 * Keeps the logged-in user as a process-wide singleton backed by a greenDAO UserInfo table and a
 * session_id preference. On construction it loads any stored row to set loggedIn. saveLogin writes
 * the preference, the row and the flag, and logout clears all three. getUserInfo caches the row in
 * memory, so the setters change that cached object and then persist it. Kcoin and gold updates
 * change memory at once and write to the database on an io thread.
 */
package com.zaltatro.cx.child.common.util;

import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.entry.entity.LoginResponse;
import com.zaltatro.cx.child.greendao.generated.UserInfoDao;
import com.zaltatro.cx.common.util.PreferenceUtil;

import io.reactivex.Observable;

/**
 * 用户管理类
 */
public class UserManager {
    private UserInfoDao userInfoDao;
    /**
     * Cached row: null until it is first loaded, and reset by logout.
     */
    private UserInfo userInfo;
    private boolean loggedIn;

    private UserManager() {
        userInfoDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getUserInfoDao();
        // Starts logged in when a row survives from an earlier run.
        setLoggedIn(getUserInfo() != null);
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isLoggedIn()
    {
        return loggedIn;
    }

    /**
     * Save login success response information
     * @param response LoginResponse
     */
    public void saveLogin(LoginResponse response) {
        // A null response is ignored and leaves the current state unchanged.
        if (response != null)
        {
            PreferenceUtil.getInstance(ChildApplication.getInstance()).put("session_id", response.session_id);
            // Replaces the cached object, so later getUserInfo calls return the new user without
            // querying.
            userInfo = new UserInfo(response.account_id, response.nickname, response.img_url, response.session_id, response.type, response.kcoin, response.gold);
            userInfoDao.insertOrReplace(userInfo);
            setLoggedIn(true);
        }
    }

    public void logout() {
        // The flag is cleared before the data is deleted.
        setLoggedIn(false);
        userInfo = null;
        userInfoDao.deleteAll();
        PreferenceUtil.getInstance(ChildApplication.getInstance()).remove("session_id");
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Queried lazily. After logout the table is empty, so this returns null until
            // saveLogin runs.
            userInfo = (UserInfo) userInfoDao.queryBuilder().build().unique();
        }
        return userInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        UserInfo user = getUserInfo();
        // With no stored user, nothing is changed or saved.
        if (user != null) {
            user.setAvatarUrl(avatarUrl);
            userInfoDao.update(user);
        }
    }

    public void setAccountName(String accountName) {
        UserInfo user = getUserInfo();
        if (user != null) {
            user.setAccountName(accountName);
            userInfoDao.update(user);
        }
    }

    public void updateKcoin(float kcoin) {
        // The in-memory value changes immediately, while the database write happens later on an io
        // thread. The emitted value is ignored.
        if (getUserInfo() != null) getUserInfo().setKcoin(kcoin);
        Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> e) throws Exception {
                UserInfo user = getUserInfo();
                if (user != null) userInfoDao.update(user);
                e.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {

                }
            });
    }

    public void updateGold(float gold) {
        // Works the same way as updateKcoin, for gold.
        if (getUserInfo() != null) getUserInfo().setGold(gold);
        Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> e) throws Exception {
                UserInfo user = getUserInfo();
                if (user != null) userInfoDao.update(user);
                e.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {

            }
        });
    }

    /**
     * The singleton is created on the first getInstance call, and JVM class initialization makes
     * that thread-safe. ChildApplication must already be running at that point.
     */
    private static class InstanceHolder {
        final static UserManager INSTANCE = new UserManager();
    }

    /**
     * Synchronized on writes only; isLoggedIn reads the field without locking.
     */
    private synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
