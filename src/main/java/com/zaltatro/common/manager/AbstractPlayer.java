/*
 * Base for players that take their items from a PlayQueue. Each navigation call runs onBeforePlay,
 * moves the queue, then runs onAfterStop. onAfterStop either hands the new current item straight
 * to setCurrentItem or, when fadeEnabled is set, starts a fade whose end callback does so. Track
 * completion chains into autoNext, so the queue's mode decides what follows. play() starts the
 * base player only once prepared is set; otherwise it loads the current item first.
 */
package com.zaltatro.common.manager;

import com.zaltatro.common.player.core.FadeVolumeController;
import com.zaltatro.cx.common.log.LogUtils;

import java.util.ArrayList;

public abstract class AbstractPlayer<T> extends BasePlayerManager {

    protected PlayQueue<T> queue;
    protected T currentItem = null;

    protected AbstractPlayer() {
        queue = new PlayQueue<>();
    }

    public void playNext() {
        onBeforePlay();
        queue.playNext();
        LogUtils.debugTagged(TAG, "next:" + getCurrentIndex());
        onAfterStop();
    }

    /**
     * Uses the queue's automatic advance, which in mode 2 keeps the same index so the item plays
     * again.
     */
    public void autoNext() {
        onBeforePlay();
        queue.playAutoNext();
        LogUtils.debugTagged(TAG, "autoNext:" + getCurrentIndex());
        onAfterStop();
    }

    public void previous() {
        onBeforePlay();
        queue.playPrevious();
        LogUtils.debugTagged(TAG, "previous:" + getCurrentIndex());
        onAfterStop();
    }

    public T getCurrent() {
        return queue.getCurrent();
    }

    public ArrayList<T> getItems() {
        return queue.getItems();
    }

    public void setMode(int mode) {
        queue.setMode(mode);
    }

    public int getMode() {
        return queue.getMode();
    }

    public int getSize() {
        return queue.getSize();
    }

    public int getCurrentIndex() {
        return queue.getPosition();
    }

    /**
     * Moves the queue without starting anything; setPosition ignores indexes outside 0..size-1.
     */
    public void setCurrentIndex(int index) {
        queue.setPosition(index);
    }

    /**
     * The queue moves to the given index, and the item there is used. With
     * playStart false, the item is recorded but not started.
     */
    public void playByIndex(int index, boolean playStart) {
        LogUtils.debugTagged(TAG, "playByIndex:" + index);
        onBeforePlay();
        queue.setPosition(index);
        if (playStart) {
            onAfterStop();
        } else {
            setCurrentItem(getCurrent(), false);
        }
    }

    @Override
    public void play() {
        LogUtils.debugTagged(TAG, "mIsDataSourcePrepared:" + prepared);
        if (!prepared) {
            setCurrentItem(getCurrent(), true);
        } else {
            super.play();
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected void onCompletion() {
        super.onCompletion();
        autoNext();
    }

    /**
     * Records the item and calls onStop only when it is non-null; a null item leaves the player
     * untouched.
     */
    public void setCurrentItem(T currentItem, boolean playNow) {
        this.currentItem = currentItem;
        if (currentItem != null) {
            onStop();
        }
    }

    public T getCurrentItem() {
        return currentItem;
    }

    public PlayQueue<T> getQueue() {
        return queue;
    }

    @Override
    protected void onAfterStop() {
        if (fadeEnabled) {
            fadeController.startFade(2, playerCallback);
        } else {
            setCurrentItem(getCurrent(), true);
        }
    }

    /**
     * Field initializers run before the constructor body, so this exists before any navigation
     * call can pass it to the fade controller; an interrupted fade loads nothing.
     */
    public FadeVolumeController.FadeListener playerCallback = new FadeVolumeController.FadeListener() {
        @Override
        public void onFadeEnd() {
            setCurrentItem(getCurrent(), true);
        }

        @Override
        public void onFadeInterrupted() {
        }
    };

}
