package push;

import android.content.Context;

import java.util.Set;

/**
 * Builds one PushSender.PushRequest per call and hands it to the PushSender singleton along with
 * the shared PushSender.sequence value. Each request is marked as alias or tag work and given an
 * action code. sendAlias and sendTags use code 2, and sendDefault uses code 3 with no alias set.
 */
public class PushSync {
    public static void sendDefault(Context context) {
        PushSender.PushRequest pushRequest = new PushSender.PushRequest();
        pushRequest.action = 3;
        pushRequest.isAliasAction = true;
        PushSender.getInstance().handleAction(context, PushSender.sequence, pushRequest);
    }

    public static void sendAlias(Context context, String alias) {
        PushSender.PushRequest pushRequest = new PushSender.PushRequest();
        pushRequest.action = 2;
        pushRequest.isAliasAction = true;
        pushRequest.alias = alias;
        PushSender.getInstance().handleAction(context, PushSender.sequence, pushRequest);
    }

    public static void sendTags(Context context, Set<String> tags) {
        PushSender.PushRequest pushRequest = new PushSender.PushRequest();
        pushRequest.action = 2;
        pushRequest.isAliasAction = false;
        pushRequest.tags = tags;
        PushSender.getInstance().handleAction(context, PushSender.sequence, pushRequest);
    }
}
