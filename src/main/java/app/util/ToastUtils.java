/*
 * Shows short toasts and suppresses repeats. The same message within 2000 ms of the last shown
 * toast is dropped. A different message, or any message after the window, cancels the previous
 * toast and replaces it.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast lastToast;

    public static long lastShowTime;

    public static String lastMessage="";

    public static void showToast(Context context, String msg){

        final Toast toast=Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_SHORT);

        // lastShowTime changes only when a toast is shown. For example, "A" at 0 ms, "A" at 1500
        // ms (dropped) and "A" at 2100 ms (shown).
        boolean show=(System.currentTimeMillis()-lastShowTime)<2000;

        if(show){

            if(!lastMessage.equals(msg)){

                if(lastToast!=null){

                    lastToast.cancel();
                }

                lastToast=toast;
                lastShowTime=System.currentTimeMillis();
                lastMessage=msg;
                lastToast.show();
            }

        }else{

            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = toast;
            lastShowTime = System.currentTimeMillis();
            lastMessage=msg;
            lastToast.show();
        }
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }
}
