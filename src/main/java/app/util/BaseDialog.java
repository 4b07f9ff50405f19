/*
 * Base for dialogs whose content view is picked by the subclass: a positive layout id from
 * getLayoutId is inflated, otherwise createContentView supplies the view, and then onInit runs.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    /**
     * All three hooks run inside this constructor, before any subclass constructor body or
     * subclass field initializers, so overrides must not rely on subclass state.
     */
    public BaseDialog(@NonNull Context context,int  theme) {
        super(context,theme);

        if(getLayoutId()>0)
        {
            setContentView(getLayoutId());
        }else
        {
            setContentView(createContentView());
        }
        onInit(context);
    }

    public void setSize(int width, int height){

        WindowManager.LayoutParams lp=getWindow().getAttributes();

        lp.width=width==0?ViewGroup.LayoutParams.WRAP_CONTENT:width;
        lp.height=height==0?ViewGroup.LayoutParams.WRAP_CONTENT:height;

        getWindow().setAttributes(lp);
    }

    public int getLayoutId(){

        return 0;
    }

    public abstract View createContentView();
    
    public void onInit(Context context){

    }
}
