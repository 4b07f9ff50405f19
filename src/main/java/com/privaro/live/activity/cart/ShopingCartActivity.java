/*
 * Hosts one ShoppingFragment in its container, reusing a fragment that the FragmentManager
 * restored on recreation, or else adding a new one created with newInstance(true).
 */
package com.privaro.live.activity.cart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

public class ShopingCartActivity extends ABaseActivity {
    private ShoppingFragment shoppingFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoping_cart;
    }

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);
        FragmentManager fm = getSupportFragmentManager();
        Fragment restored = fm.findFragmentById(R.id.shopping_fragment_container);
        // On first creation the container is empty, findFragmentById gives null, and the check
        // fails, so a new fragment is added.
        if (restored instanceof ShoppingFragment) {
            shoppingFragment = (ShoppingFragment) restored;
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        shoppingFragment = ShoppingFragment.newInstance(true);
        // Adds rather than replaces, so a fragment restored into the container is reused above
        // instead of adding another.
        ft.add(R.id.shopping_fragment_container, shoppingFragment);
        ft.commit();
    }
}
