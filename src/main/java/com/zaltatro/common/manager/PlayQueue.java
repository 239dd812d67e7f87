/*
 * Holds the ordered item list and a current index, and moves that index according to the play
 * mode. Modes 1 and 2 step through the list with wraparound, and mode 3 asks a ShuffleOrder for
 * the next or previous pick. Each edit to the list, index, mode or an item's flags also calls the
 * matching interface method, which passes it on to the delegate. setDelegate pulls the saved list,
 * index and mode back in. Items implementing QueueItem carry a flag that clearSkipped and advance
 * consult, and changes to it are reported through onSettingChanged.
 */
package com.zaltatro.common.manager;

import com.zaltatro.cx.common.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Index-based play queue that mirrors each change to an optional delegate, the stored queue. With
 * no delegate, the forwarding calls do nothing and the getters fall back to NO_INDEX, mode 1 or
 * null.
 */
public class PlayQueue<T> implements com.zaltatro.common.player.api.PlayQueue<T> {

    private ArrayList<T> items;
    private ArrayList<T> savedItems;
    /**
     * Starts at NO_INDEX and returns to it on clearQueue; getCurrent treats any value outside the
     * list as no item.
     */
    private int currentIndex;
    // play modes: 1 repeats the whole list, 2 repeats one item, 3 shuffles
    private int mode;
    private int queuedCount;
    private int skipCount;

    /**
     * Its count is rebuilt from the list size whenever items are added, inserted or removed, and
     * by resetShuffle on mode changes and bulk inserts.
     */
    private ShuffleOrder shuffleOrder;

    private boolean dirty;

    public static int NO_INDEX = -1;
    private com.zaltatro.common.player.api.PlayQueue<T> delegate;

    public PlayQueue() {
        mode = 1;
        items = new ArrayList<>(0);
        shuffleOrder = new ShuffleOrder();
        savedItems = null;
        currentIndex = NO_INDEX;
        skipCount = 0;
        queuedCount = 0;
        dirty = false;
    }

    /**
     * An item implementing this exposes a path and a flag; a flagged item that directly follows
     * the current one is taken next in shuffle mode.
     */
    public interface QueueItem {
        public String getPath();

        public boolean isSkipped();

        void setSelected(boolean selected);
    }

    public interface Selectable {
        public void setSelected(boolean selected);
    }

    /**
     * Returns the backing list itself, so edits made through it bypass the delegate and the
     * shuffle count.
     */
    public ArrayList<T> getItems() {
        return items == null ? new ArrayList<T>(0) : items;
    }

    public int getSize() {
        return items != null ? items.size() : 0;
    }

    public int getPosition() {
        return currentIndex;
    }

    private boolean isSkippable(T item) {
        return item != null && item instanceof QueueItem && ((QueueItem) item).isSkipped();
    }

    /**
     * For a QueueItem, a flagged item is first marked selected through Selectable, then set to
     * isSelected, and its path and flag are reported to the delegate. Values that are not
     * QueueItems are left alone.
     */
    public void updateItem(T item, boolean isSelected) {
        if (item instanceof QueueItem) {
            QueueItem queueItem = (QueueItem) item;
            if (queueItem.isSkipped()) {
                setItemSelected(item, true);
            }
            queueItem.setSelected(isSelected);
            onSettingChanged(queueItem.getPath(), queueItem.isSkipped());
        }
    }

    public void setItemSelected(T item, boolean isSelected) {
        if (item instanceof Selectable) {
            Selectable selectable = (Selectable) item;
            selectable.setSelected(isSelected);
        }
    }

    /**
     * Null when the list is empty, no index is set, or the index is past the end.
     */
    public T getCurrent() {
        T current = null;
        try {
            if (items != null && items.size() > 0 && currentIndex != NO_INDEX
                    && currentIndex < items.size()) {
                current = items.get(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }

    /**
     * Out-of-range indexes are ignored. Flags on the run of items starting at the old index are
     * cleared before the move. In mode 3 the shuffle history restarts at the chosen index, so next
     * and previous continue from there.
     */
    public synchronized void setPosition(int index) {
        if (items != null && index < items.size() && index >= 0) {
            clearSkipped(index);
            this.currentIndex = index;
            setCurrentIndex(this.currentIndex);
            if (this.mode == 3) {
                shuffleOrder.select(index);
            }
        }
    }

    /**
     * Starting at the current index, each consecutive flagged item gets updateItem(false) until
     * the first unflagged one. For example, with current index 2, items 2 and 3 flagged and item 4
     * not, items 2 and 3 are updated. The target item is then updated too, and skipCount ends at
     * 0.
     */
    private void clearSkipped(int index) {
        if (items == null || items.size() <= 0) {
            return;
        }
        if (currentIndex >= 0) {
            for (int i = currentIndex; i < items.size(); ++i) {
                if (isSkippable(items.get(i))) {
                    updateItem(items.get(i), false);
                    skipCount--;
                } else {
                    break;
                }
            }

            skipCount = 0;
        }
        if (index >= 0 && index < items.size()) {
            updateItem(items.get(index), false);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        resetShuffle();
        setPlayMode(mode);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Modes 1 and 2 step back with wraparound, so index 0 in a 5-item list becomes 4. Mode 3 uses
     * the shuffle history, and other modes keep the index. Returns -1 for an empty list.
     */
    public int playPrevious() {
        if (items != null && items.size() > 0) {
            switch (mode) {
                case 1:
                case 2:
                    if (currentIndex > 0) {
                        currentIndex--;
                    } else {
                        currentIndex = items.size() - 1;
                    }
                    break;
                case 3:
                    currentIndex = shuffleOrder.previous();
                    break;
                default:
                    break;
            }

            setCurrentIndex(currentIndex);
            return currentIndex;
        }

        return -1;
    }

    public synchronized int playNext() {
        return advance(false);
    }

    /**
     * Shared by playNext (auto false) and playAutoNext (auto true); the flag only matters in mode
     * 2.
     */
    private int advance(boolean auto) {
        if (items != null && items.size() > 0) {
            switch (mode) {
                case 1:
                case 2:
                    if (mode == 2) {
                        //单曲循环,自动切歌时不更新currentIndex，手动切歌时更新
                        if (!auto) {
                            if (currentIndex < items.size() - 1) {
                                currentIndex++;
                            } else {
                                currentIndex = 0;
                            }
                        }
                    } else {
                        //全部循环，不区分
                        if (currentIndex < items.size() - 1) {
                            currentIndex++;
                        } else {
                            currentIndex = 0;
                        }
                    }
                    break;
                case 3:
                    // A flagged item right after the current one is taken in order, ahead of any
                    // shuffle pick.
                    if (currentIndex < items.size() - 1 && isSkippable(items.get(currentIndex + 1))) {
                        currentIndex++;
                    } else {
                        currentIndex = shuffleOrder.next();
                    }
                    break;
                default:
                    break;
            }
            // ShuffleOrder.next returns -1 when its count is not positive, so this bounds check
            // keeps get from failing; that -1 is still passed to the delegate below.
            if (currentIndex >= 0 && currentIndex < items.size()) {
                updateItem(items.get(currentIndex), false);
            }
            setCurrentIndex(currentIndex);

            return currentIndex;
        }

        return NO_INDEX;
    }

    public synchronized int playAutoNext() {
        return advance(true);
    }

    /**
     * An out-of-range position appends at the end. Inserting at or before the current index shifts
     * it by the inserted count, so current 3 with 2 items inserted at 1 becomes 5. The delegate
     * gets the whole list and the current item, and the shuffle is rebuilt only in mode 3.
     */
    public void insertAll(int position, List<T> items) {
        if (this.items != null) {
            if (position < 0 || position > this.items.size()) {
                this.items.addAll(items);
            } else {
                this.items.addAll(position, items);
                if (position <= currentIndex) {
                    currentIndex += items.size();
                    setCurrentIndex(currentIndex);
                }
            }
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        onListChanged(getCurrent(), this.items);
        resetShuffle();
    }

    /**
     * The delegate learns of the new item through replace, paired with the current item; the
     * shuffle count is reset to the new size whatever the mode.
     */
    public void addItem(T obj) {
        if (items != null) {
            items.add(obj);
        } else {
            this.items = new ArrayList<>();
            items.add(obj);
        }
        replace(getCurrent(), obj);
        shuffleOrder.setCount(items.size());
    }

    /**
     * Appends without moving the current index and forwards only the new items.
     */
    public void appendAll(List<T> objs) {
        if (this.items != null) {
            this.items.addAll(objs);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(objs);
        }
        shuffleOrder.setCount(items.size());
        addAll(objs);
    }

    /**
     * A position outside 0..size leaves the list unchanged, though the shuffle count is still
     * rebuilt. Inserting at or before the current index moves it up by one.
     */
    public void insert(int position, T item) {
        if (items != null) {
            if (position >= 0 && position <= items.size()) {
                items.add(position, item);
                if (position <= currentIndex) {
                    currentIndex++;
                    setCurrentIndex(currentIndex);
                }
                replace(getCurrent(), item);
            }
        } else {
            items = new ArrayList<>();
            items.add(item);
            replace(getCurrent(), item);
        }
        shuffleOrder.setCount(items.size());
    }

    /**
     * The shuffle shrinks by one and restarts its history. Removing an item before the current one
     * shifts the index down. Removing the current item keeps the index, which then names the
     * following item. Emptying the list goes through clearQueue and leaves NO_INDEX.
     */
    public void removeAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            T item = items.remove(index);
            if (item != null) {
                remove(item);
                shuffleOrder.dropOne();
                if (items.size() > 0 && index < currentIndex) {
                    currentIndex--;
                    setCurrentIndex(currentIndex);
                } else if (items.size() <= 0) {
                    clearQueue();
                }
            } else {
                LogUtils.debugTagged("PlayQueue", String.format("remote %s null", index));
            }
        }
    }

    /**
     * Removes the first element equal to item. When the removed element was the current one and
     * last, the current index wraps to 0.
     */
    public boolean removeItem(T item) {
        // With 3 items and current index 2, removing that item leaves size 2, so the index equals
        // both the size and the current index and wraps to 0.
        if (items != null && items.size() > 0) {
            int index = items.indexOf(item);
            if (index >= 0) {
                boolean result = items.remove(item);
                if (result) {
                    remove(item);
                    shuffleOrder.dropOne();
                    if (items.size() > 0 && index < currentIndex) {
                        currentIndex--;
                        setCurrentIndex(currentIndex);
                    } else if (items.size() > 0 && index == items.size() && index == currentIndex) {
                        currentIndex = 0;
                        setCurrentIndex(currentIndex);
                    } else if (items.size() <= 0) {
                        clearQueue();
                    }
                    return result;
                }
            }
        }
        return false;
    }

    /**
     * Does the same index bookkeeping as removeItem, but nothing is forwarded to the delegate, and
     * an emptied list ends at index 0 rather than NO_INDEX.
     */
    public void removeQuietly(T item) {
        if (items != null && items.size() > 0) {
            int index = items.indexOf(item);
            if (index >= 0) {
                boolean result = items.remove(item);
                if (result) {
                    shuffleOrder.dropOne();
                    if (items.size() > 0 && index < currentIndex) {
                        currentIndex--;
                    }
                    if (items.size() > 0 && index == items.size() && index == currentIndex) {
                        currentIndex = 0;
                    } else if (items.size() <= 0) {
                        if (items != null) {
                            items.clear();
                        }
                        shuffleOrder.reset();
                        currentIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * Clears the list locally and on the delegate, resets the shuffle and sets NO_INDEX.
     */
    public void clearQueue() {
        if (items != null) {
            items.clear();
        }
        clear();
        shuffleOrder.reset();
        currentIndex = NO_INDEX;
    }

    /**
     * Only mode 3 keeps a live shuffle sized to the list; other modes empty it.
     */
    private void resetShuffle() {
        if (mode == 3 && items != null) {
            shuffleOrder.setCount(items.size());
        } else {
            shuffleOrder.reset();
        }
    }

    /**
     * Returns a view backed by the list, not a copy, or null when offset or offset + count falls
     * outside it.
     */
    public List<T> getRange(int offset, int count) {
        if (offset < 0 || offset >= items.size() || offset + count > items.size()) {
            return null;
        }
        return items.subList(offset, offset + count);
    }

    /**
     * Setting a non-null delegate immediately reads its saved list, index and mode through
     * restore; null just detaches it.
     */
    public void setDelegate(com.zaltatro.common.player.api.PlayQueue<T> delegate) {
        this.delegate = delegate;
        if (delegate != null) {
            restore();
        }
    }

    @Override
    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    @Override
    public void addAll(List<T> objs) {
        if (objs != null && delegate != null) {
            delegate.addAll(objs);
        }
    }

    /**
     * A null new item is never forwarded.
     */
    @Override
    public void replace(T oldItem, T newItem) {
        if (newItem == null) {
            return;
        }
        if (delegate != null) {
            delegate.replace(oldItem, newItem);
        }
    }

    @Override
    public void onListChanged(T oldItem, List<T> objs) {
        if (objs != null && delegate != null) {
            delegate.onListChanged(oldItem, objs);
        }
    }

    @Override
    public List<T> getAll() {
        return delegate != null ? delegate.getAll() : null;
    }

    @Override
    public int getCurrentIndex() {
        return delegate != null ? delegate.getCurrentIndex() : NO_INDEX;
    }

    @Override
    public void setCurrentIndex(int index) {
        if (delegate != null) {
            delegate.setCurrentIndex(index);
        }
    }

    @Override
    public int getPlayMode() {
        return delegate != null ? delegate.getPlayMode() : 1;
    }

    @Override
    public void setPlayMode(int mode) {
        if (delegate != null) {
            delegate.setPlayMode(mode);
        }
    }

    @Override
    public void remove(T item) {
        if (item != null && delegate != null) {
            delegate.remove(item);
        }
    }

    @Override
    public void onSettingChanged(String filePath, boolean skipped) {
        if (delegate != null) {
            delegate.onSettingChanged(filePath, skipped);
        }
    }

    /**
     * Appends the delegate's list to the current one rather than replacing it. A saved index
     * beyond the delegate list falls back to 0, so 7 with 5 items becomes 0. setMode also writes
     * the mode back and rebuilds the shuffle before the index is set, so in mode 3 select can seed
     * the history. The index itself is set directly and not sent back to the delegate.
     */
    private void restore() {
        List<T> items = getAll();
        int savedIndex = getCurrentIndex();
        LogUtils.debug("播放进程save的位置:" + savedIndex);
        if (null != items && items.size() > 0) {
            LogUtils.debug("播放进程列表size = " + items.size());
            this.items.addAll(items);
            if (savedIndex >= items.size()) {
                savedIndex = 0;
            }
        } else {
            LogUtils.debug("播放进程为空");
        }

        setMode(getPlayMode());
        if (this.items != null && savedIndex < this.items.size() && savedIndex >= 0) {
            currentIndex = savedIndex;
            if (this.mode == 3) {
                shuffleOrder.select(savedIndex);
            }
        }
        LogUtils.debug("播放进程初始化完成:" + this.currentIndex);
    }
}
