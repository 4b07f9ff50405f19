/*
 * Locates the search screen's views in an inflated tree and hands them to the abstract binding as
 * typed fields. A static id-to-slot table tells mapBindings where each view goes, and the private
 * constructor casts those slots. A single dirty flag is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings, which binds nothing else because the layout
 * has no variables.
 */
package com.privaro.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentSearchInfoBindingImpl extends FragmentSearchInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; no included layouts are
        // mapped, so sIncludes stays null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297164, 1);
        sViewsWithIds.put(2131297162, 2);
        sViewsWithIds.put(2131297163, 3);
        sViewsWithIds.put(2131297248, 4);
        sViewsWithIds.put(2131297111, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentSearchInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 for the root and slots 1 to 5 from sViewsWithIds, so the container
        // arrives in bindings[1] and the RecyclerView in bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[5]
            , (ImageButton) bindings[2]
            , (EditText) bindings[3]
            , (RelativeLayout) bindings[1]
            , (SmartRefreshLayout) bindings[4]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared and the binding attached to root
        // before the first pass is scheduled.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one flag bit keeps hasPendingBindings true until executeBindings sets the
                // flags back to zero.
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
        // Nothing is stored; any variable id is accepted with true and the dirty flags stay as
        // they were.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never marks the binding dirty.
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
