/*
 * An abstract PagerAdapter base, generic in a holder type VH. It keeps two int-keyed SparseArrays,
 * one of objects and one of saved Parcelable states, and a static DEBUG flag shared by every
 * instance.
 */
package com.zaltatro.cx.child.common.widget.viewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

public abstract class RecyclerPagerAdapter<VH> extends PagerAdapter {
    private static final String TAG_NAME = RecyclerPagerAdapter.class.getSimpleName();
    private static final String CLASS_NAME = RecyclerPagerAdapter.class.getSimpleName();

    public static boolean DEBUG = false;

    private SparseArray<Object> mObjects = new SparseArray<Object>();
    private SparseArray<Parcelable> mStates = new SparseArray<Parcelable>();
}
