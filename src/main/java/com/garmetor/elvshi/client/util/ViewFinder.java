/*
 * Caches views found under a parent in a SparseArray kept as the parent's tag, so repeat lookups
 * skip findViewById.
 */
package com.garmetor.elvshi.client.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    public static <T extends View> T findViewCached(View parent, int id) {
        // The parent's tag must be unset or already this cache; a tag of any other type makes this
        // cast fail.
        SparseArray<View> array = (SparseArray<View>) parent.getTag();
        if (array == null) {
            array = new SparseArray<View>();
            parent.setTag(array);
        }

        View view = array.get(id);
        if (view == null) {
            view = parent.findViewById(id);
            // An id that is not found stores null, so it is searched for again on the next call.
            array.put(id, view);
        }

        return (T) view;
    }
}
