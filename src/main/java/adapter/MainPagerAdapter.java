package adapter;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment of a list in a container at a time: the chosen one is added on first use or
 * shown, the others are hidden. Fragment 0 is shown on construction, in place of any restored
 * into the container.
 */
public class MainPagerAdapter {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fragmentManager, @IdRes int containerId, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // Fragments restored into the container after the activity was recreated are removed, so
        // they do not stay under the new ones.
        FragmentTransaction stale = fragmentManager.beginTransaction();
        for (Fragment old : fragmentManager.getFragments()) {
            if (old.getId() == containerId) stale.remove(old);
        }
        stale.commitNowAllowingStateLoss();
        showFragment(0);
    }

    public void showFragment(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(containerId, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Committed at once, so isAdded() is right for the next switch.
        transaction.commitNowAllowingStateLoss();
    }

    public void setCurrentItem(int index) {
        showFragment(index);
    }

    public void switchTo(int index) {
        showFragment(index);
    }
}
