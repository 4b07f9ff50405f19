/*
 * Base ViewModel that owns a model from createModel and clears it in onCleared. createModel runs
 * inside this constructor, before subclass fields are initialized.
 */
package com.privaro.live.base;

import androidx.lifecycle.ViewModel;

import core.BaseModel;

public abstract class BaseViewModel<M extends BaseModel> extends ViewModel {
    public  M model ;
    public BaseViewModel() {
        model = createModel();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (model != null) {
            model.clear();
        }
    }

    public abstract M createModel();

}
