// Stand-in for FragmentTransactionBugFixHack (android.support.v4.app), which reordered the indices
// of the old support library's fragment manager after pops. AndroidX's FragmentManager keeps its own
// order, so there is nothing to reorder.
package android.support.v4.app;

import androidx.fragment.app.FragmentManager;

public class FragmentTransactionBugFixHack {

    public static void reorderIndices(FragmentManager fragmentManager) {
    }
}
