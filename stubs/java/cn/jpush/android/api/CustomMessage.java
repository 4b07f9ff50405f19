// Stand-in for the JPush client SDK (cn.jpush.android.api.CustomMessage), which no registry serves.
package cn.jpush.android.api;

import java.io.Serializable;

/** A custom (in-app, not shown) message as the push service delivers it. */
public class CustomMessage implements Serializable {
    public String messageId;
    public String message;
    public String title;
    public String contentType;
    /** The message's extras, a JSON object as text. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', extra='" + extra + "', message='" + message
                + "', contentType='" + contentType + "', title='" + title + "'}";
    }
}
