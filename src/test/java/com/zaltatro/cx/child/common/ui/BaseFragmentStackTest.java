/*
 * Drives a real BaseActivity host with one container through Robolectric, so each test starts with
 * a root PageFragment already loaded and shown. PageFragment counts onFirstShow calls, records
 * what onFragmentResult receives, and can swallow back presses through keepOnBack, which lets the
 * tests observe the stack from outside. Fragment transactions are committed asynchronously, so
 * every step that changes the stack is followed by idle() before anything is asserted.
 */
package com.zaltatro.cx.child.common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fragment stack under BaseActivity/BaseFragment: start and pop, a result handed back on pop,
 * lazy init once, and back going to the top fragment, then popping, then finishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentStackTest {
    /**
     * Id given to the FrameLayout container; setUp finds the root fragment by this same id, so
     * both uses must agree.
     */
    private static final int CONTAINER_ID = 0x7f0f0001;

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
            // The container is set as content first, so the view with CONTAINER_ID exists when the
            // root fragment is loaded into it.
            loadRootFragment(CONTAINER_ID, new PageFragment());
        }
    }

    public static class PageFragment extends BaseFragment {
        /**
         * Counts onFirstShow calls; the tests expect 1 even after the fragment has been hidden and
         * shown again.
         */
        int firstShows;
        boolean keepOnBack;
        int requestCode;
        int resultCode;
        Bundle result;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        public void onFirstShow(Bundle savedInstanceState) {
            super.onFirstShow(savedInstanceState);
            firstShows++;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.result = data;
        }

        @Override
        public boolean onBackPressed() {
            // While keepOnBack is true the fragment consumes back itself and the stack stays as it
            // is; otherwise BaseFragment's own handling decides.
            return keepOnBack || super.onBackPressed();
        }
    }

    private HostActivity activity;
    private PageFragment root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Runs the transaction queued by loadRootFragment, so findFragmentById can find the root.
        idle();
        root = (PageFragment) activity.getSupportFragmentManager().findFragmentById(CONTAINER_ID);
    }

    @Test
    public void startHidesTheRootAndPopShowsItAgainWithoutASecondLazyInit() {
        assertTrue(root.isSupportVisible());
        assertEquals(1, root.firstShows);

        PageFragment next = new PageFragment();
        root.startFragment(next);
        idle();
        assertTrue(root.isHidden());
        assertFalse(root.isSupportVisible());
        assertTrue(next.isSupportVisible());
        assertEquals(1, next.firstShows);

        next.pop();
        idle();
        assertFalse(next.isAdded());
        assertTrue(root.isSupportVisible());
        // Still 1: showing the root again after the pop does not rerun its lazy init.
        assertEquals(1, root.firstShows);
        assertSame(root, activity.findFragment(PageFragment.class));
    }

    @Test
    public void startForResultHandsTheResultBackOnPop() {
        PageFragment next = new PageFragment();
        root.startForResult(next, 7);
        idle();
        Bundle data = new Bundle();
        data.putString("name", "Li");
        next.setFragmentResult(Activity.RESULT_OK, data);
        // After popChild, the result set above reaches root's onFragmentResult together with the
        // request code 7 given to startForResult.
        next.popChild();
        idle();

        assertEquals(7, root.requestCode);
        assertEquals(Activity.RESULT_OK, root.resultCode);
        assertEquals("Li", root.result.getString("name"));
    }

    @Test
    public void backGoesToTheTopFragmentThenPopsThenFinishes() {
        PageFragment next = new PageFragment();
        root.start(next);
        idle();

        next.keepOnBack = true;
        activity.onBackPressed();
        idle();
        assertTrue(next.isAdded());

        next.keepOnBack = false;
        activity.onBackPressed();
        idle();
        assertFalse(next.isAdded());
        assertTrue(root.isSupportVisible());
        // The child was started with plain start, so the pop hands no result back and root.result
        // stays null.
        assertNull(root.result);
        assertFalse(activity.isFinishing());

        // With only the root left, back finishes the activity; isFinishing is true at once,
        // without idling the looper.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void idle() {
        // Robolectric's main looper runs posted work only when idled, so fragment commits wait for
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
