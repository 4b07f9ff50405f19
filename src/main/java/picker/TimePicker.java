package picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog that picks a date and a time of day with the platform's date and time pickers and
 * hands the chosen moment to the listener when confirmed.
 */
public class TimePicker {

    /** Which fields are picked: ALL is year, month, day, hour and minute. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private boolean cancelable = true;
    private boolean cyclic;
    private String title;
    private OnTimeSelectListener listener;

    public TimePicker(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setDate(Date date) {
        calendar.setTime(date);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Whether the wheels run round from their last value to their first; the platform's number
     * wheels of the time picker always do.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final android.widget.TimePicker timePicker = new android.widget.TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        if (type == Type.ALL) {
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        if (listener != null) {
                            listener.onTimeSelect(calendar.getTime());
                        }
                    }
                })
                .show();
    }
}
