/*
 * ImageView used as a two-state switch: it keeps a checked flag and shows one of two drawable
 * resources for it, taken from XML attributes or setters. Nothing here toggles on click; callers
 * change the state with setCheck.
 */
package com.pelronia.huihui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pelronia.huihui.R;

/**
 * 图片开关
 */
public class SwitchView extends ImageView {

  private boolean checked;

  /**
   * Zero when built in code, -1 when the attribute is absent; setCheck only applies ids above
   * zero.
   */
  private int onImageRes;

  private int offImageRes;

  public SwitchView(Context context) {
    this(context, null);
  }

  public SwitchView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {

    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
      checked = a.getBoolean(R.styleable.SwitchView_sw_check, false);
      offImageRes = a.getResourceId(R.styleable.SwitchView_sw_offImageRec, -1);
      onImageRes = a.getResourceId(R.styleable.SwitchView_sw_onImageRec, -1);
      // Runs after both ids are read, so the first image matches the initial state.
      setCheck(checked);
      a.recycle();
    }

  }

  public boolean isChecked() {
    return checked;
  }

  /**
   * If the matching id is unset, the flag changes but the previously shown image stays.
   */
  public void setCheck(boolean check) {
    checked = check;
    if (check) {
      if (onImageRes > 0) {
        setImageResource(onImageRes);
      }
    } else {
      if (offImageRes > 0) {
        setImageResource(offImageRes);
      }
    }
  }

  /**
   * Only stores the id; the shown image updates on the next setCheck call.
   */
  public void setOffImageRec(int offImageRec) {
    this.offImageRes = offImageRec;
  }

  public void setOnImageRec(int onImageRec) {
    this.onImageRes = onImageRec;
  }
}
