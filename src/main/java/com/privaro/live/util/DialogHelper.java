/*
 * Static helpers that inflate a dialog layout in the CustomDialog style and wire its submit and
 * cancel buttons. Submit trims the input and checks it before calling the listener. Invalid input
 * either shows a toast or is silently ignored, and the dialog stays open. The three listener
 * interfaces are deprecated. DialogCallbackAdapter implements all of them with empty bodies, so a
 * caller can override only the callbacks it needs. showInputDialog passes -2 to
 * showTypedInputDialog to keep the layout's own input type.
 */
package com.privaro.live.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privaro.live.R;

import app.util.ToastUtils;

public class DialogHelper {


    /**
     * Gets the trimmed amount text and the trimmed note, which may be empty.
     */
    @Deprecated
    public interface AmountNoteListener {


        void onAmountNote(String amount, String note); // 回调输入的内容
    }

    /**
     * Gets the trimmed text of a positive whole number.
     */
    @Deprecated
    public interface InputIntegerListener {


        void onIntegerInput(String content); // 回调输入的内容
    }


    @Deprecated
    public interface DialogClickListener {

        void onConfirm(); // 确认监听方法

        void onCancel(); // 取消监听方法（对话框已关闭，所以在onCancel方法里可以什么都不写）

        void onInput(String content); // 回调输入的内容
        void onNeutral(); // 中间按钮监听方法

    }


    /**
     * One object can serve as the listener for every dialog in this class. Any callback left alone
     * does nothing.
     */
    public static abstract class DialogCallbackAdapter implements  DialogClickListener ,InputIntegerListener, AmountNoteListener{

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onInput(String content) {

        }

        @Override
        public void onAmountNote(String amount, String note) {

        }

        @Override
        public void onNeutral() {

        }

        @Override
        public void onIntegerInput(String content) {

        }
    }

    /**
     * Submit requires an amount that parses to a number above zero. For example, "12.5" passes,
     * while "", "0" or "abc" shows a toast and keeps the dialog open. The listener is called
     * before dismiss without a null check, so it must not be null. Cancel closes the dialog with
     * no callback.
     */
    public static void showRechargeDialog(final Context context, String leftTile, String leftSubtitle, final AmountNoteListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_amount_note, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tvLeftTitle = (TextView) view.findViewById(R.id.left_title);

        TextView tvLeftSubtitle = (TextView) view.findViewById(R.id.left_subtitle);
        tvLeftTitle.setText(leftTile);
        tvLeftSubtitle.setText(leftSubtitle);
        final EditText input_amount = (EditText) view.findViewById(R.id.input_amount);
        final EditText input_note = (EditText) view.findViewById(R.id.input_note);
        view.findViewById(R.id.ib_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = input_amount.getText().toString().trim();

                String note = input_note.getText().toString().trim();
                // The empty check comes first. parseAmount returns 0 on bad text, so both cases
                // fail the same test.
                if (content.equals("") || parseAmount(content) <= 0) {
                    ToastUtils.showToast(context, "请输入充值金额");
                    return;
                }

                listener.onAmountNote(content, note);

                dialog.dismiss();
            }
        });


        view.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * A button is hidden when its text is null or empty. Left calls onConfirm, right calls
     * onCancel and middle calls onNeutral. Each one dismisses the dialog before calling back, and
     * the listener may be null. The dialog is not cancelable, so only the visible buttons close
     * it.
     */
    public static void showThreeButtonDialog(final Context context, String title
            , String content, String leftButtonText, String rightButtonText
            , String middleButtonText, final DialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_common1, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        TextView tv_Content = (TextView) view.findViewById(R.id.tv_Content);


        tv_Content.setText(content);


        TextView tv_title = (TextView) view.findViewById(androidx.loader.R.id.title);
        // An empty title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        final Button btnLeft = (Button) view.findViewById(R.id.ib_submit);
        Button btnRight = (Button) view.findViewById(R.id.ib_cancel);
        Button btMiddle = (Button) view.findViewById(R.id.btMiddle);

        if (leftButtonText != null && !leftButtonText.equals("")) {
            btnLeft.setText(leftButtonText);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
        if (rightButtonText != null && !rightButtonText.equals("")) {
            btnRight.setText(rightButtonText);
        } else {
            btnRight.setVisibility(View.GONE);
        }
        if (middleButtonText != null && !middleButtonText.equals("")) {
            btMiddle.setText(middleButtonText);
        } else {
            btMiddle.setVisibility(View.GONE);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });


        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });


        btMiddle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (listener != null) {
                    listener.onNeutral();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void showCouponDialog(final Context context, String topTilte, @NonNull String leftTile, String leftSubtitle, final InputIntegerListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_coupon, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_coupontop)).setText(leftTile);
        // leftTile fills tv_coupontop. The topTilte and leftSubtitle arguments fill left_title and
        // tv_couponnum, and each falls back to a fixed text when empty.
        TextView tvLeftTitle = (TextView) view.findViewById(R.id.left_title);
        TextView tvLeftSubtitle = (TextView) view.findViewById(R.id.tv_couponnum);
        if (TextUtils.isEmpty(topTilte)) {
            tvLeftTitle.setText("促销推送条数充值");
        } else {

            tvLeftTitle.setText(topTilte);
        }
        if (TextUtils.isEmpty(leftSubtitle)) {
            tvLeftSubtitle.setText("x 1元/条");

        } else {
            tvLeftSubtitle.setText(leftSubtitle);
        }
        final EditText input_amount = (EditText) view.findViewById(R.id.input_num);
        view.findViewById(R.id.ib_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = input_amount.getText().toString().trim();
                // Only a positive int passes. For example, "3" is accepted, while "2.5", "-1" or a
                // value beyond int range parses to 0 or less and shows the toast.
                if (content.equals("") || parseCount(content) <= 0) {
                    ToastUtils.showToast(context, "请输入正整数");
                    return;
                }

                listener.onIntegerInput(content);

                dialog.dismiss();
            }
        });


        view.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by back or outside touch. Empty trimmed text makes submit do
     * nothing, with no toast. Otherwise the dialog closes and onInput gets the text. Cancel closes
     * it and calls onCancel, and the listener may be null in both cases.
     */
    public static void showTypedInputDialog(final Context context, String title
            , int inputType, final DialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_only, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final EditText input = (EditText) view.findViewById(R.id.content);
        // -2 keeps the layout's input type
        if (inputType != -2) {
            input.setInputType(inputType);
        }
        TextView tv_title = (TextView) view.findViewById(androidx.loader.R.id.title);
        tv_title.setText(title);
        view.findViewById(R.id.ib_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.equals("")) {
                    return;
                }

                dialog.dismiss();
                if (listener != null) {
                    listener.onInput(content);
                }
            }
        });


        view.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });


        dialog.show();
    }

    /**
     * Returns 0 for text Double.valueOf cannot parse, which the recharge check treats as invalid.
     */
    private static double parseAmount(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 0 for text that is not an int in range, so the coupon check rejects it.
     */
    private static int parseCount(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void showInputDialog(final Context context, String title, final DialogClickListener listener) {
        showTypedInputDialog(context, title, -2, listener);
    }

    /**
     * Like showTypedInputDialog but with a layout that has no title. The listener is called
     * without a null check, so it must not be null.
     */
    public static void showSingleInputDialog(final Context context, final DialogClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_only2, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final EditText input = (EditText) view.findViewById(R.id.content);
        view.findViewById(R.id.ib_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.equals("")) {
                    return;
                }

                dialog.dismiss();
                listener.onInput(content);
            }
        });


        view.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();

            }
        });


        dialog.show();
    }


}
