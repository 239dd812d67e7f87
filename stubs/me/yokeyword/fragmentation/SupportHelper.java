// Stands in for Fragmentation's me.yokeyword.fragmentation.SupportHelper (library not served).
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportHelper {

    /**
     * Finds a fragment that was loaded or started on this manager, by its class (its tag).
     */
    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, Class<T> fragmentClass) {
        return (T) fragmentManager.findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Adds a fragment to the container on the back stack, hiding the one it is started from.
     */
    static void addToStack(FragmentManager fragmentManager, int containerId, Fragment from, Fragment to) {
        String tag = to.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, to, tag);
        if (from != null) {
            transaction.hide(from);
        }
        transaction.addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * The fragment on top of the container: the last one added there that is not hidden.
     */
    static Fragment getTopFragment(FragmentManager fragmentManager, int containerId) {
        Fragment top = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerId && !fragment.isHidden()) {
                top = fragment;
            }
        }
        return top;
    }
}
