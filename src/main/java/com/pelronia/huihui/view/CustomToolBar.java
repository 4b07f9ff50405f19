/*
 * Toolbar built from an inflated layout: construction inflates it into this RelativeLayout, caches
 * its child views in the protected fields, then reads XML attributes that set the title,
 * right-hand text, left and right images, bottom line and background. The public setters later
 * change those same cached views directly, mostly by toggling visibility as content is set or
 * cleared, so they depend on initViews having found each child.
 */
package com.pelronia.huihui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.R;

/**
 * 自定义toolbar
 *
 */

public class CustomToolBar extends RelativeLayout {

  /**
   * Outermost view found by id in the inflated layout; setNavigationHeight resizes it through its
   * layout params.
   */
  protected RelativeLayout root;

  protected LinearLayout leftLayout;
  protected ImageView leftImage;

  protected LinearLayout rightLayout;
  protected ImageView rightImage;
  protected TextView rightText;

  protected View bottomLine;
  protected TextView titleView;



  /**
   * Truncates toward zero after scaling by screen density: 45dp at density 1.5 gives 67.5,
   * returned as 67.
   */
  private int dipToPx(int dip) {
    Resources r = getResources();
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dip, r.getDisplayMetrics());
    return px;
  }

  public CustomToolBar(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs);
  }

  public CustomToolBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public CustomToolBar(Context context) {
    super(context);
    initViews(context, null);
  }

  private void initViews(Context context, AttributeSet attrs) {
    // 引入自定义view，添加并自定义组件属性
    LayoutInflater.from(context).inflate(R.layout.widget_custom_toolbar, this);
    // Lookups must follow the inflate, because the views exist only once the layout is attached as
    // children of this view.
    root = findViewById(R.id.root);
    leftLayout = findViewById(R.id.left_layout);
    leftImage = findViewById(R.id.left_image);
    rightLayout = findViewById(R.id.right_layout);
    rightImage = findViewById(R.id.right_image);
    rightText = findViewById(R.id.right_text);
    titleView = findViewById(R.id.title);
    bottomLine = findViewById(R.id.bottom_line);
    // Must come after all lookups, since it writes to every cached child view.
    applyAttributes(context, attrs);
  }

  private void applyAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);

      //是否隐藏底部线
      boolean hideBottomLine = ta.getBoolean(R.styleable.CustomToolBar_toolBarHideBottomLine, true);
      // The attribute defaults to true, so the bottom line is hidden unless the XML sets it to
      // false.
      setHideBottomLine(hideBottomLine);

      //设置Title
      String title = ta.getString(R.styleable.CustomToolBar_toolBarTitle);
      // The 18sp default is converted to pixels because Paint.setTextSize takes pixels.
      float titleSize = ta.getDimension(R.styleable.CustomToolBar_toolBarTitleTextSize, spToPx(18));
      // Size is applied only together with a non-empty title, so a size attribute alone has no
      // effect.
      if (!TextUtils.isEmpty(title)) {
        titleView.setText(title);
        titleView.getPaint().setTextSize(titleSize);
      }

      //设置Title的位置
      int titleGravity = ta.getInt(R.styleable.CustomToolBar_toolBarTitleGravity, Gravity.CENTER);
      // Defaults to Gravity.CENTER; this sets the gravity of the text inside titleView.
      setTitleGravity(titleGravity);

      //Title的颜色
      int toolBarTitleColor = ta.getColor(R.styleable.CustomToolBar_toolBarTitleColor,
              context.getResources().getColor(R.color.black));
      setToolBarTitleColor(toolBarTitleColor);

      //设置右上角文字
      String rightTitle = ta.getString(R.styleable.CustomToolBar_toolBarRightTitle);
      // Default is 16sp in pixels; the text and size are applied only when a non-empty right title
      // is given.
      float rightTitleSize = ta.getDimension(R.styleable.CustomToolBar_toolBarRightTextSize, spToPx(16));
      if (!TextUtils.isEmpty(rightTitle)) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(rightTitle);
        rightText.getPaint().setTextSize(rightTitleSize);
      }

      //右上角文字颜色
      int rightTitleColor = ta.getColor(R.styleable.CustomToolBar_toolBarRightTitleColor,
              context.getResources().getColor(R.color.black));
      // Applied even without a right title, so the colour also holds for text set later through
      // setRightText.
      rightText.setTextColor(rightTitleColor);

      //设置左上角的图标
      Drawable leftDrawable = ta.getDrawable(R.styleable.CustomToolBar_toolBarLeftImage);
      // The whole left layout is shown, not just the image, so its click area appears with the
      // icon.
      if (leftDrawable != null) {
        leftLayout.setVisibility(VISIBLE);
        leftImage.setImageDrawable(leftDrawable);
      }

      //设置右上角的图标
      Drawable rightDrawable = ta.getDrawable(R.styleable.CustomToolBar_toolBarRightImage);
      // Only rightImage is made visible; rightLayout keeps whatever visibility the layout gives
      // it.
      if (rightDrawable != null) {
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageDrawable(rightDrawable);
      }

      //设置背景图片
      Drawable background = ta.getDrawable(R.styleable.CustomToolBar_toolBarBackground);
      if (background != null) {
        setBackgroundDrawable(background);
      }

      // Recycled only after every attribute has been read; the TypedArray must not be used
      // afterwards.
      ta.recycle();
    }
  }

  /**
   * Scales by density and the user's font scale, without truncation: 18sp at density 2.0 and font
   * scale 1.0 gives 36.0.
   */
  private float spToPx(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
  }

  public ImageView getLeftImage() {
    return leftImage;
  }

  public LinearLayout getLeftLayout() {
    return leftLayout;
  }

  public ImageView getRightImage() {
    return rightImage;
  }

  public LinearLayout getRightLayout() {
    return rightLayout;
  }

  public TextView getTitleView() {
    return titleView;
  }

  /**
   * GONE rather than INVISIBLE, so a hidden line takes no space.
   */
  public void setHideBottomLine(boolean hide) {
    bottomLine.setVisibility(hide ? GONE : VISIBLE);
  }

  public void setLeftImageDrawable(Drawable drawable) {
    if (drawable != null) {
      leftLayout.setVisibility(VISIBLE);
      leftImage.setImageDrawable(drawable);
    } else {
      leftLayout.setVisibility(GONE);
    }
  }

  /**
   * Any id of zero or below counts as none and hides the whole left layout.
   */
  public void setLeftImageResource(int resId) {
    if (resId > 0) {
      leftLayout.setVisibility(VISIBLE);
      leftImage.setImageResource(resId);
    } else {
      leftLayout.setVisibility(GONE);
    }
  }

  /**
   * Set on the layout, so the whole left area reacts, not just the image.
   */
  public void setLeftLayoutClickListener(OnClickListener listener) {
    leftLayout.setOnClickListener(listener);
  }

  public void setLeftLayoutVisibility(int visibility) {
    leftLayout.setVisibility(visibility);
  }

  /**
   * Throws ClassCastException if root's layout params are not RelativeLayout.LayoutParams.
   */
  public void setNavigationHeight(int heightDiP) {

    RelativeLayout.LayoutParams params = (LayoutParams) root.getLayoutParams();
    params.height = dipToPx(heightDiP);
    root.setLayoutParams(params);
  }

  /**
   * Image and right text are mutually exclusive: showing one hides the other.
   */
  public void setRightImageResource(int resId) {
    rightImage.setVisibility(VISIBLE);
    rightText.setVisibility(GONE);
    rightImage.setImageResource(resId);
  }

  public void setRightImgClickListener(OnClickListener listener) {
    rightImage.setOnClickListener(listener);
  }

  public void setRightLayoutVisibility(int visibility) {
    rightLayout.setVisibility(visibility);
  }

  /**
   * Hides the right image, the reverse of setRightImageResource.
   */
  public void setRightText(String title) {
    rightImage.setVisibility(GONE);
    rightText.setVisibility(VISIBLE);
    rightText.setText(title);
  }

  public void setRightTvClickListener(OnClickListener listener) {
    rightText.setOnClickListener(listener);
  }

  /**
   * An id of zero or below hides the title instead of setting text.
   */
  public void setTitle(int resId) {
    if (resId > 0) {
      titleView.setVisibility(VISIBLE);
      titleView.setText(resId);
    } else {
      titleView.setVisibility(GONE);
    }

  }

  /**
   * Null or empty text hides the title view.
   */
  public void setTitle(String title) {
    if (!TextUtils.isEmpty(title)) {
      titleView.setVisibility(VISIBLE);
      titleView.setText(title);
    } else {
      titleView.setVisibility(GONE);
    }

  }

  public void setTitleGravity(int gravity) {
    titleView.setGravity(gravity);
  }

  public void setToolBarBackgroundColor(int color) {
    setBackgroundColor(color);
  }

  public void setToolBarTitleColor(int color) {
    titleView.setTextColor(color);
  }

}
