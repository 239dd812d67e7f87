package com.zaltatro.common.manager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Queue rules: removing an item keeps the current item current; only removing the current last
 * item wraps to the first.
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
}
