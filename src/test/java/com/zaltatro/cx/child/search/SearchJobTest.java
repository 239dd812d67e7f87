/*
 * Drives SearchActivity under Robolectric against a StubServer whose URL is put in the
 * child.api.host system property before the first activity is built. Each test sets a keyword and
 * fires the IME search action. It then polls with waitFor, which alternates real sleeps with main
 * looper time, until the expected title appears in a result list, and finally asserts the row
 * count. rows lays out the first RecyclerView under a view so its rows exist, and find locates
 * that list depth first.
 */
package com.zaltatro.cx.child.search;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.cx.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching against the backend stand-in: the story tab lists what matches the keyword, and the
 * keyword is kept in the search history shown when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /** One server for the whole run: RetrofitClient keeps the host it was first built with. */
    private static StubServer server;

    @Test
    public void searchFindsAStoryAndKeepsTheKeyword() throws Exception {
        // Started lazily by whichever test runs first, because JUnit fixes no method order; the
        // other test reuses the server and the property already set.
        if (server == null) {
            server = StubServer.start();
            System.setProperty("child.api.host", server.url());
        }

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_text);
        edit.setText("fox");
        // The search action only starts the request; results arrive later, so every check below
        // must wait for them.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(activity.findViewById(R.id.view_pager), R.id.song_name).contains("The Little Fox"));
        // Counted again after the wait, so an extra matching row fails the test instead of passing
        // on the first hit.
        assertEquals(1, rows(activity.findViewById(R.id.view_pager), R.id.song_name).size());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A newly built activity shares no view state with the first one, so this row comes from
        // the stored search history read when the screen opens.
        assertEquals("fox", rows(again.findViewById(R.id.history_view), R.id.content_tv).get(0));
    }

    @Test
    public void albumSearchListsOnlyMatchingAlbums() throws Exception {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("child.api.host", server.url());
        }

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_text);
        edit.setText("sea");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> albums(activity).contains("Sea Adventures"));
        assertEquals(1, albums(activity).size());
    }

    private static List<String> albums(SearchActivity activity) {
        // Gives an empty list while no album fragment has a view yet, so waitFor keeps polling
        // instead of failing at once.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumSearchFragment && f.getView() != null) {
                return rows(f.getView(), R.id.song_name);
            }
        }
        return new ArrayList<>();
    }

    /** The texts of the given view in the rows of the first list under root. */
    private static List<String> rows(View root, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : find(root);
        if (list == null) {
            return texts;
        }
        // Without a measure and layout pass the RecyclerView has no child rows; the fixed 1080 by
        // 5000 pixel bounds give it room for many rows, though only rows that fit become children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Searches depth first in child order; the first RecyclerView met wins, and null comes back
     * when the tree has none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the background request has come back. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 600 rounds, each a 50 ms real sleep that lets the background request finish plus
        // 50 ms of main looper time that runs its posted callbacks: about 30 seconds of sleeping
        // before giving up.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more, so a timeout fails with an assertion instead of returning quietly.
        assertTrue(condition.call());
    }
}
