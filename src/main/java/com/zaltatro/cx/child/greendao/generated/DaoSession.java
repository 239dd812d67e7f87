/*
 * Holds one set of the five DAOs bound to a single identity scope. The constructor copies each
 * DAO's config from the master's map and gives the copy its own identity scope of the requested
 * type. It then builds the DAO on that copy and registers it under its entity class. The getters
 * return those same instances for the session's lifetime. Sessions made from one master share the
 * database but not their entity caches.
 */
package com.zaltatro.cx.child.greendao.generated;

import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.message.model.MessageListModel;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.search.model.SearchModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig messageListModelDaoConfig;
    private final DaoConfig draftDaoConfig;
    private final DaoConfig accompanyModelDaoConfig;
    private final DaoConfig searchModelDaoConfig;

    private final UserInfoDao userInfoDao;
    private final MessageListModelDao messageListModelDao;
    private final DraftDao draftDao;
    private final AccompanyModelDao accompanyModelDao;
    private final SearchModelDao searchModelDao;

    public DaoSession(Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session; initialising it on the shared map entry
        // would make every session share one cache. get returns null for a DAO class the master
        // never registered, and clone then throws; DaoMaster registers all five.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        messageListModelDaoConfig = daoConfigMap.get(MessageListModelDao.class).clone();
        messageListModelDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        accompanyModelDaoConfig = daoConfigMap.get(AccompanyModelDao.class).clone();
        accompanyModelDaoConfig.initIdentityScope(type);

        searchModelDaoConfig = daoConfigMap.get(SearchModelDao.class).clone();
        searchModelDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        messageListModelDao = new MessageListModelDao(messageListModelDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);
        accompanyModelDao = new AccompanyModelDao(accompanyModelDaoConfig, this);
        searchModelDao = new SearchModelDao(searchModelDaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic calls, such as
        // insert(entity) or load(Class, key), find the right DAO from the object's class.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(MessageListModel.class, messageListModelDao);
        registerDao(Draft.class, draftDao);
        registerDao(AccompanyModel.class, accompanyModelDao);
        registerDao(SearchModel.class, searchModelDao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MessageListModelDao getMessageListModelDao() {
        return messageListModelDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public AccompanyModelDao getAccompanyModelDao() {
        return accompanyModelDao;
    }

    public SearchModelDao getSearchModelDao() {
        return searchModelDao;
    }

}
