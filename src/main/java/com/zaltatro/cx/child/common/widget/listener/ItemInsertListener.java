/*
 * Callback reporting that newItem was inserted into a list at insertPos.
 */
package com.zaltatro.cx.child.common.widget.listener;

import java.util.List;

public interface ItemInsertListener<T> {

    void onItemInserted(List<T> oldItems, int insertPos, T newItem);
}
