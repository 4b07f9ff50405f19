/*
 * Hosts PublishFragment in a single container with its back icon turned on. When the activity is
 * recreated, the fragment restored by the FragmentManager is found by container id and reused, so
 * a second copy is never added on top.
 */
package com.privaro.live.activity.publish;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privaro.live.base.ABaseActivity;

public class PublishMainActivity extends ABaseActivity {
    @Override
    public int getLayoutId() {
        return 2131492946;
    }

    @Override
    public void applyToolbarPadding(Boolean hasStatusBar) {
        super.applyToolbarPadding(hasStatusBar);
        PublishFragment restored = (PublishFragment) getSupportFragmentManager().findFragmentById(2131296645);
        if (restored != null) {
            restored.setShowBack(true);
            return;
        }

        PublishFragment fragment = PublishFragment.newInstance();
        // Set before the transaction is committed, so the value is already in place when the
        // fragment later builds its toolbar.
        fragment.setShowBack(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(2131296645, fragment);
        fragmentTransaction.commit();
    }
}
