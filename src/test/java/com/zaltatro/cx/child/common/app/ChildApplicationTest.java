/*
 * Checks that the application starts with a working database session, event bus and push
 * registration. It writes a user and a draft through greenDAO and reads them back from the
 * database. It also posts a code on the bus and checks that a subscriber receives it.
 */
package com.zaltatro.cx.child.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.greendao.generated.DaoSession;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.push.PushManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildApplicationTest {

    public static class Subscriber {
        /**
         * Starts at -1, so a missing delivery leaves a value the assertion of 19 cannot match.
         */
        int code = -1;

        @Subscribe
        public void onEventMainThread(EventMessage message) {
            code = message.code;
        }
    }

    @Test
    public void appStartsWithDatabaseBusAndPush() {
        ChildApplication app = (ChildApplication) RuntimeEnvironment.getApplication();

        DaoSession session = app.getDaoSession();
        session.getUserInfoDao().insertOrReplace(new UserInfo(7, "kid", null, "s1", 1, 2.5f, 0f));
        Draft draft = new Draft();
        draft.storyFileMd5 = "md5";
        draft.storyName = "story";
        session.getDraftDao().insert(draft);
        // detachAll empties the DAOs' identity scopes, so the loads below read the rows back from
        // the database instead of returning the inserted objects.
        session.getUserInfoDao().detachAll();
        session.getDraftDao().detachAll();
        assertEquals("kid", session.getUserInfoDao().load(7L).getAccountName());
        assertEquals("story", session.getDraftDao().load("md5").storyName);

        Subscriber subscriber = new Subscriber();
        BusHelper.register(subscriber);
        BusHelper.postCode(19);
        // Runs any delivery posted to the main looper before the code is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The subscriber is unregistered before the assertion, so a failure does not leave it on
        // the bus.
        BusHelper.unregister(subscriber);
        assertEquals(19, subscriber.code);

        // The push stand-in answers registration through the app's MiMessageReceiver.
        assertNotNull(PushManager.getInstance().getRegId());
    }
}
