package com.zaltatro.common.manager;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Queue rules: removing an item keeps the current item current; only removing the current last
 * item wraps to the first. Play modes: 1 repeats the list, 2 repeats one item on completion,
 * 3 shuffles.
 */
public class PlayQueueTest {

    private PlayQueue<String> queue(int current) {
        PlayQueue<String> queue = new PlayQueue<>();
        queue.appendAll(Arrays.asList("A", "B", "C"));
        queue.setPosition(current);
        return queue;
    }

    @Test
    public void removingTheLastItemAfterTheCurrentOneKeepsTheCurrentItem() {
        PlayQueue<String> queue = queue(1);
        queue.removeItem("C");
        assertEquals("B", queue.getCurrent());

        queue = queue(1);
        queue.removeQuietly("C");
        assertEquals("B", queue.getCurrent());
    }

    @Test
    public void removingTheCurrentLastItemWrapsToTheFirst() {
        PlayQueue<String> queue = queue(2);
        queue.removeItem("C");
        assertEquals("A", queue.getCurrent());

        queue = queue(2);
        queue.removeItem("A");
        assertEquals("C", queue.getCurrent());
    }
    @Test
    public void repeatAllWrapsAtBothEnds() {
        PlayQueue<String> queue = queue(2);
        assertEquals(0, queue.playNext());
        assertEquals(2, queue.playPrevious());
        assertEquals(0, queue.playAutoNext());
    }

    @Test
    public void repeatOneRepeatsOnCompletionButMovesOnNext() {
        PlayQueue<String> queue = queue(2);
        queue.setMode(2);
        assertEquals(2, queue.playAutoNext());
        assertEquals(0, queue.playNext());
        assertEquals(2, queue.playPrevious());
    }

    @Test
    public void shufflePlaysEachOtherItemOnceAndPreviousRetracesIt() {
        PlayQueue<String> queue = queue(0);
        queue.setMode(3);
        queue.setPosition(0);
        int first = queue.playNext();
        int second = queue.playNext();
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(Arrays.asList(first, second)));
        assertEquals(first, queue.playPrevious());
        assertEquals(0, queue.playPrevious());

        // A song added after a few steps starts a new order, and previous still finds a song.
        queue.playNext();
        queue.appendAll(Arrays.asList("D"));
        int previous = queue.playPrevious();
        assertTrue(previous >= 0 && previous < 4);
    }
}
