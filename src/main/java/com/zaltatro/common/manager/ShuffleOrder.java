/*
 * Yields the indices 0..count-1 in random order for shuffle play, and remembers past picks in
 * history so previous can retrace them. pool holds the indices not yet drawn in the current round
 * and is refilled when empty; position is the cursor into history. Moving past either end of
 * history draws from the pool and avoids repeating the neighbouring pick when more than one index
 * remains. It then recurses to step onto the new entry.
 */
package com.zaltatro.common.manager;

import java.util.ArrayList;
import java.util.List;

public class ShuffleOrder {
    protected static final String TAG = ShuffleOrder.class.getSimpleName();

    public static int NONE = -1;
    private final ArrayList<Integer> history;
    private int position;
    private int count;
    private final int historyFactor;

    private List<Integer> pool;

    public ShuffleOrder() {
        history = new ArrayList<>(0);
        pool = new ArrayList<>();
        count = NONE;
        historyFactor = 3;
        position = NONE;
    }

    /**
     * With count NONE, next and previous return NONE until setCount is given a positive count.
     */
    public void reset() {
        if (history != null) {
            history.clear();
        }
        if (pool != null) {
            pool.clear();
        }
        position = NONE;
        count = NONE;
    }

    /**
     * Discards history and resets position. When count is positive, refills pool with
     * 0..count-1.
     */
    public void setCount(int count) {
        try {
            this.count = count;
            if (count > 0) {
                history.clear();
                pool.clear();
                history.ensureCapacity(count);
                pool.addAll(createSequence(count));
                position = NONE;
            } else {
                history.clear();
                pool.clear();
                position = NONE;
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
    }

    private List<Integer> createSequence(int count) {
        List<Integer> sequence = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            sequence.add(i);
        }
        return sequence;
    }

    /**
     * An out-of-range i yields index 0 (not the first history entry) when history is non-empty,
     * else NONE.
     */
    public int getAt(int i) {
        if (i < 0 || i >= history.size()) {
            return history.size() > 0 ? 0 : NONE;
        }
        return history.get(i);
    }

    /**
     * Shrinks the order by one item and starts over with a fresh history.
     */
    public void dropOne() {
        if (history != null && count > 0) {

            position = NONE;
            setCount(count - 1);
        }
    }

    public int next() {
        return moveNext(true);
    }

    public int previous() {
        return movePrevious(true);
    }

    /**
     * Inserting at the front shifts every entry up, so position++ keeps the cursor on the same
     * entry and the recursive call then steps back to 0. From an unset position with empty history
     * this draws twice, because the first draw only moves position to 0, which is not above 0.
     */
    private int movePrevious(boolean increment) {
        if (count <= 0) {
            return NONE;
        }
        if (position > 0) {

            int newpos = position - 1;
            if (increment) {
                position = newpos;
            }
            return getAt(newpos);
        }

        // Are we out of items?
        if (pool.size() == 0) {
            // Restock the pool
            pool.addAll(createSequence(count));
        }

        // Pick an index at random
        Integer pick = pickRandom(pool);
        pool.remove(pick);
        if (0 < pool.size() && history.size() > 0) {
            if (pick.equals(history.get(0))) { // swap picks
                Integer other = pickRandom(pool);
                pool.remove(other);
                pool.add(pick);
                pick = other;
            }
        }
        history.add(0, pick);

        // Trim if it's time
        if (history.size() >= count * historyFactor) {

            // Trimming drops the newest count entries at the tail; the cursor sits at the front,
            // so it stays valid.
            List<Integer> temp = new ArrayList<>();
            temp.addAll(history.subList(0, history.size() - count));
            history.clear();
            history.addAll(temp);
        }
        position++;

        return movePrevious(increment);
    }

    private int moveNext(boolean increment) {
        if (count <= 0) {
            return NONE;
        }
        if (position < history.size() - 1) {

            int newpos = position + 1;
            if (increment) {
                position = newpos;
            }
            return getAt(newpos);
        }

        // Are we out of items?
        if (pool.size() == 0) {
            // Restock the pool
            pool.addAll(createSequence(count));
        }

        // Pick an index at random
        Integer pick = pickRandom(pool);
        pool.remove(pick);
        if (0 < pool.size() && history.size() > 0) {
            if (pick.equals(history.get(history.size() - 1))) { // swap picks
                Integer other = pickRandom(pool);
                pool.remove(other);
                pool.add(pick);
                pick = other;
            }
        }
        history.add(pick);
        // Trim if it's time
        if (history.size() >= count * historyFactor) {

            // With count 4, appending the 12th entry keeps the last 8, position moves from 10 to
            // 6, and the recursive call then steps to 7, the new pick.
            List<Integer> temp = new ArrayList<>();
            temp.addAll(history.subList(count, history.size()));
            history.clear();
            history.addAll(temp);
            // Offset position
            position -= count;
        }
        return moveNext(increment);
    }

    /**
     * Scales a random fraction to 0..100*max and reduces it modulo max, so max 3 and a fraction of
     * 0.5 give 150 % 3 = 0. An empty pool yields NONE.
     */
    private int pickRandom(List<Integer> pool) {
        if (pool.size() == 0) {
            return NONE;
        }
        int max = pool.size();
        int n = (int) (Math.random() * 100 * max) % max;
        return pool.get(n);
    }

    /**
     * An out-of-range position only moves the cursor to 0. Otherwise the pool is rebuilt without
     * the chosen index and history becomes just that index, so next draws from the rest. The
     * Integer cast makes remove drop that value rather than the element at that index.
     */
    public void select(int position) {
        if (position < 0 || position >= count) {
            this.position = 0;
            return;
        }

        setCount(count);
        pool.remove((Integer) position);
        history.add((Integer) position);
        this.position = 0;
    }
}
