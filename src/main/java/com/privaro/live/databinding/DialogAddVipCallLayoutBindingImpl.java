/*
 * Binds the dialog's inflated view tree to typed fields and tracks rebinding through a dirty flag.
 * A static id-to-slot table drives mapBindings, and the private constructor casts each slot to its
 * view type for the superclass. invalidateAll sets the flag and requests a rebind, and
 * hasPendingBindings reports it. executeBindings only clears it, because the layout binds no
 * variables.
 */
package com.privaro.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privaro.live.util.shapelayout.RoundTextView;

public class DialogAddVipCallLayoutBindingImpl extends DialogAddVipCallLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each key is a view id and each value is the slot where mapBindings stores that view;
        // sIncludes is null because no included layouts are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296721, 1);
        sViewsWithIds.put(2131297356, 2);
        sViewsWithIds.put(2131297372, 3);
        sViewsWithIds.put(2131297357, 4);
        sViewsWithIds.put(2131297349, 5);
        sViewsWithIds.put(2131297330, 6);
        sViewsWithIds.put(2131297376, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public DialogAddVipCallLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are requested: slot 0 for the root plus seven from sViewsWithIds, so the
        // view mapped to 1 arrives as the ImageView in bindings[1].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogAddVipCallLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (RoundTextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (RoundTextView) bindings[3]
            , (RoundTextView) bindings[7]
            );
        // Slot 0 holds the root LinearLayout; the binding is attached to root before invalidateAll
        // schedules the first pass.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit keeps hasPendingBindings true until executeBindings
                // resets the flags to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and every call returns true without touching the dirty flags.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        // the layout binds no variables, so only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
