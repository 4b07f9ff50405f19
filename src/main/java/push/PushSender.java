/*
 * Keeps one shared PushSender that records each outgoing JPush alias or tag request in a
 * SparseArray keyed by its sequence number, then issues the matching JPushInterface call. The
 * entry is dropped when one of the four result callbacks reports that sequence. Callers supply the
 * sequence to handleAction, which moves the static counter past it. Results are only logged.
 */
package push;

import android.content.Context;
import android.util.SparseArray;

import com.privaro.live.util.LogUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sends alias and tag requests to JPush and matches the results JPushReceiver hands back to them
 * by sequence number. Action 2 sets the alias or the tags, action 3 deletes the alias.
 */
public class PushSender {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * The sequence number of the next request.
     */
    public static int sequence = 1;

    private static PushSender instance;

    private final SparseArray<PushRequest> pending = new SparseArray<>();

    public static class PushRequest {
        public int action;
        public boolean isAliasAction;
        public String alias;
        public Set<String> tags;
    }

    public static synchronized PushSender getInstance() {
        if (instance == null) {
            instance = new PushSender();
        }
        return instance;
    }

    public void handleAction(Context context, int seq, PushRequest request) {
        if (request == null) {
            return;
        }
        // Sets the counter to one past the number just used, for example seq 5 leaves sequence at
        // 6, even if the counter had already gone higher.
        sequence = seq + 1;
        // Stored before the call so the result can find it. A tag delete, or any action other than
        // 2 or 3, is stored but makes no JPush call, so it stays pending.
        pending.put(seq, request);
        if (request.isAliasAction) {
            if (request.action == ACTION_SET) {
                JPushInterface.setAlias(context, seq, request.alias);
            } else if (request.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, seq);
            }
        } else if (request.action == ACTION_SET) {
            JPushInterface.setTags(context, seq, request.tags);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        finish("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        finish("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        finish("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        finish("mobile number", message);
    }

    private void finish(String what, JPushMessage message) {
        // Removing a key that is absent does nothing in SparseArray, so results for requests not
        // sent through here are just logged.
        pending.remove(message.getSequence());
        LogUtils.info("PushSender", what + " result " + message.getSequence() + ": error code " + message.getErrorCode());
    }
}
