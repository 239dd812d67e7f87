/*
 * Lets a hosting activity style the title bar of the fragments it contains.
 */
package com.zaltatro.cx.child.entry;

import com.zaltatro.cx.common.widget.TitleBar;

public interface TitleBarConfigurable {
    void configureTitleBar(TitleBar titleBar);
}
