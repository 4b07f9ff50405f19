/*
 * Builds and shows modal dialogs from app layouts. The message, alert, confirm, notice and call
 * dialogs report button clicks through DialogListener. The centered list dialog and the bottom
 * sheet report the tapped row index through ItemSelectListener. Confirm, notice and call all
 * funnel into showAlertDialog. Their buttons dismiss the dialog before calling the listener, so a
 * listener may open another dialog.
 */
package app.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronia.huihui.R;

public class DialogUtils {


    /**
     * Shows a two-button message with no title. The caller cannot change the button labels.
     */
    public static void showMessageDialog(Context context,String content,DialogListener listener){

        final View v= LayoutInflater.from(context).inflate(R.layout.ep_alert_dialog1, null);

        final Dialog dialog=new Dialog(context, R.style.alert_dialog);

        dialog.setContentView(v);

        // Back press and outside taps are both disabled, so only the two buttons can close this
        // dialog.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);

        TextView message= (TextView) v.findViewById(R.id.message);
        message.setText(content);

        View positive= v.findViewById(R.id.positiveButton);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The listener is called without a null check here, so callers must pass one, for
                // example EmptyDialogListener.
                listener.onPositive();
            }
        });
        View negative= v.findViewById(R.id.negativeButton);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegative();
            }
        });

        dialog.show();
    }

    /**
     * The title row is hidden when the title is empty. The ok and cancle labels replace the
     * layout's default text only when non-empty. A null listener is allowed.
     */
    public static Dialog showAlertDialog(Context context,String title,String content,String ok,String cancle,boolean showCancle,DialogListener listener){
        final View v= LayoutInflater.from(context).inflate(R.layout.ep_alert_dialog, null);
        final Dialog dialog=new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(v);

        TextView message= (TextView) v.findViewById(R.id.message);
        message.setText(content);

        TextView textTitle=(TextView)v.findViewById(R.id.title);
        if(!TextUtils.isEmpty(title))
        {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(title);
        }else
        {
            textTitle.setVisibility(View.GONE);
        }


        final Button positive= (Button) v.findViewById(R.id.positiveButton);
        final Button negative= (Button) v.findViewById(R.id.negativeButton);
        if(!TextUtils.isEmpty(ok)){
            positive.setText(ok);
        }
        if(cancle!=null&&!cancle.equals("")){
            negative.setText(cancle);
        }

        View view_div=v.findViewById(R.id.view_div);
        // The divider is hidden together with the negative button, so a one-button dialog shows no
        // stray separator.
        if (!showCancle){
            negative.setVisibility(View.GONE);
            view_div.setVisibility(View.GONE);
        }

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (listener != null){
                    listener.onPositive();
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onNegative();
                }
            }
        });

        dialog.show();
        // The dialog is returned so the caller can dismiss it in code.
        return dialog;
    }
    public static Dialog showConfirmDialog(Context context,String message,String ok,String cancle, DialogListener listener){
        // The cancel button appears only when cancle has text. For example, cancle=null yields a
        // dialog with only the ok button.
        return showAlertDialog(context,null,message,ok,cancle,!TextUtils.isEmpty(cancle),listener);
    }

    public static Dialog showNoticeDialog(Context context,String message,String ok, DialogListener listener){
        // Always a single-button dialog, because showCancle is false.
        return showAlertDialog(context,null,message,ok,"",false,listener);
    }

    /**
     * Asks the user to confirm a call to phone and dials on confirmation. With an empty number,
     * nothing happens and the listener is not called.
     */
    public static void showCallDialog(Context context, final String phone, final DialogListener listener)
    {
        if(TextUtils.isEmpty(phone))
        {
            return;
        }

        // When AppUtils reports CALL_PHONE as denied, a toast is shown and no dialog opens.
        if(AppUtils.isPermissionDenied(context, Manifest.permission.CALL_PHONE))
        {
            ToastUtils.showToast(context, "您拒绝了拨打电话权限");

            return;
        }

        DialogUtils.showAlertDialog(context, null, phone, "拨打", "取消", true, new DialogListener() {
            @Override
            public void onNegative() {

                if(listener!=null)
                {
                    listener.onNegative();
                }
            }

            @Override
            public void onPositive() {
                if(listener!=null)
                {
                    // The caller's listener is notified before the call activity starts.
                    listener.onPositive();
                }
                Intent intent1=new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                // This flag lets startActivity succeed when context is not an Activity, for
                // example the application context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        });
    }

    public interface DialogListener{
        void onPositive();
        void onNegative();
    }

    /**
     * A no-op listener for callers that must pass a non-null DialogListener but ignore the result.
     */
    public static class EmptyDialogListener implements DialogListener{

        @Override
        public void onNegative() {

        }

        @Override
        public void onPositive() {

        }
    }

/**
 * A list dialog with fixed colors: dark grey title text on a white title background.
 */
public static void showListDialog(Context context, String title, String[] items, ItemSelectListener listener){

     showColorListDialog(context,items,title, Color.parseColor("#262626"), Color.parseColor("#ffffff"),listener);
}

    /**
     * Binds a string array to one-line rows for showColorListDialog.
     */
    private static class StringAdapter extends BaseAdapter{

        private String[] items;

        private Context context;

        public StringAdapter(Context context, String[] items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. The TextView is cached
            // in the tag so recycled rows skip findViewById.
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_sheet_item,null);
                holder.textView=(TextView)convertView.findViewById(R.id.txt_sheet_item);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            String item=items[position];
            holder.textView.setText(item);
            return convertView;
        }
    }

    private static class ViewHolder{
        TextView textView;
    }

    /**
     * The title row is shown only for non-empty text, in titleColor, on a background filled with
     * bg. Tapping a row reports its index and closes the dialog.
     */
    public static void showColorListDialog(Context context,String[] items,String tile,int titleColor,int bg,ItemSelectListener listener){
        final Dialog dialog=new Dialog(context,R.style.list_dialog);
        dialog.setContentView(R.layout.pop_list_dialog);
        TextView txt_title=(TextView)dialog.findViewById(R.id.txt_title);
        if(tile!=null&&!tile.equals("") ){
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(tile);
            txt_title.setTextColor(titleColor);
            // Only the top two corners are rounded, by 5dp, and no stroke is drawn, so the title
            // merges with the list below.
            txt_title.setBackgroundDrawable(new RoundRectDrawable(AppUtils.dp2px(context,5.0F),AppUtils.dp2px(context,5.0F),0,0,false,bg));
        }else{
            txt_title.setVisibility(View.GONE);
        }
        int height=AppUtils.dp2px(context,45.0F);
        double maxItem=5.5;
        // Rows are taken to be 45dp high. With more than five items, the list is capped at 5.5
        // rows, so the sixth row shows half. For example, if 45dp is 90px, the cap is
        // (int)(5.5*90)=495px. With five or fewer items, the layout's own height applies.
        int maxHeight=(int)(maxItem*height);
        ListView list=(ListView)dialog.findViewById(R.id.list_brand_search);
        if(items.length>5){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,maxHeight);
            list.setLayoutParams(params);
        }
        list.setAdapter(new StringAdapter(context,items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here the listener runs before the dismiss, the reverse of the sheet's order. It
                // must not be null.
                listener.onItemSelected(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface ItemSelectListener{
        void onItemSelected(int position);
    }

    /**
     * Adapter for showSheetDialog. It holds the dialog so that a row click can close it.
     */
    private static class SheetAdapter extends BaseAdapter{
        private Context context;
        private String[] items;
        private int width;
        private ItemSelectListener listener;
        private Dialog dialog;

        private SheetAdapter(Context context, String[] items, ItemSelectListener listener,Dialog dialog) {
            this.context = context;
            this.items = items;
            this.listener=listener;
            this.dialog=dialog;
            width=context.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no views are
            // recycled.
            View v= LayoutInflater.from(context).inflate(R.layout.adapter_sheet_item,null);
            TextView item=(TextView)v.findViewById(R.id.txt_sheet_item);
            item.setText(items[position]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click listener sits on the TextView rather than on the ListView's item
                    // click, and it dismisses before reporting the position.
                    dialog.dismiss();
                    listener.onItemSelected(position);
                }
            });
            return v;
        }
    }

    public static void showSheetDialog(Context context,String[] items,ItemSelectListener listener){
        final Dialog dialog=new Dialog(context, R.style.alert_dialog);
        View v=LayoutInflater.from(context).inflate(R.layout.pop_select_sheet,null);
        dialog.setContentView(v);
        Window window=dialog.getWindow();
        // The bottom gravity and the anim_up window animation make the dialog appear as a sheet
        // sliding up from the screen bottom.
        window.setWindowAnimations(R.style.anim_up);
        window.setGravity(Gravity.BOTTOM);
        ListView listView=(ListView)v.findViewById(R.id.list_sheet);
        listView.setAdapter(new SheetAdapter(context,items,listener,dialog));
        View cancle=v.findViewById(R.id.txt_btn_cancle);
        cancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet. The ItemSelectListener is not told, so callers
                // cannot tell cancel from an outside dismissal.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
