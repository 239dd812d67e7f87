/*
 * Generic history store: add, remove, list all, and clear.
 */
package com.zaltatro.common.player.api;

import java.util.List;

/**
 * desc: 历史数据管理器
 */

public interface HistoryStore<T> {
    void add(T object);
    boolean remove(T object);
    List<T> getAll();
    void clear();
}
