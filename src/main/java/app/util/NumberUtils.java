/*
 * Helpers for decimal text input and lenient number parsing. Input that cannot be parsed yields
 * zero instead of an exception.
 */
package app.util;

import android.widget.EditText;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * s, start and count follow TextWatcher.onTextChanged, and num is the maximum number of digits
     * after the dot. The rule is applied to the field's current text.
     */
    public static void limitDecimalInput(EditText edittext, CharSequence s, int start, int count, int num){

        // A lone "." typed at the start becomes "0.", with the cursor placed after it.
        if (start == 0 && s.toString().equals(".") && count == 1) {
            edittext.setText("0.");
            edittext.setSelection(2);
            return;
        }
        try {
            String mText = edittext.getText().toString().trim();
            if (mText.contains(".")) {
                int posDot = mText.indexOf(".");
                String decimal = mText.substring(posDot);
                // For example, with num=2, "3.14159" has decimal ".14159" of length 6, which
                // exceeds 3, so the text is cut to "3.14" and the cursor moves to the end.
                if (decimal.length() > num + 1) {
                    mText = mText.substring(0, posDot) + mText.substring(posDot, posDot + num + 1);
                    edittext.setText(mText);
                    edittext.setSelection(mText.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatTwoDecimals(String price) {

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        try {
            return decimalFormat.format(Float.valueOf(price));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Unparseable text returns "0", not "0.00".
        return "0";
    }

    public static int parseIntSafe(String num){

        try{
             return Integer.parseInt(num);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }

        return 0;
    }

    public static float parseFloatSafe(String num){

        try{
            return Float.parseFloat(num);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return 0f;
    }
}
