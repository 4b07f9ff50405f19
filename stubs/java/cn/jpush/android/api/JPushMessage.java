// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushMessage), which no registry serves.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

/** The answer to one alias or tag operation, matched to its request by the sequence number. */
public class JPushMessage implements Serializable {
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private int errorCode;
    private int sequence;

    JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    void setCheckTag(String checkTag) {
        this.checkTag = checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    void setTagCheckStateResult(boolean tagCheckStateResult) {
        this.tagCheckStateResult = tagCheckStateResult;
    }

    /** 0 on success. */
    public int getErrorCode() {
        // Always 0 here, since JPushInterface builds every answer with error code 0; the SDK
        // reports a nonzero code when an alias or tag operation fails.
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", checkTag='" + checkTag
                + "', errorCode=" + errorCode + ", tagCheckStateResult=" + tagCheckStateResult
                + ", sequence=" + sequence + '}';
    }
}
