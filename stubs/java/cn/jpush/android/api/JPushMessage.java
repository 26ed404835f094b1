// Stand-in for the JPush SDK's JPushMessage (host: the JPush push server): the result of an alias or
// tag operation as the push service reports it.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

    private String alias;
    private Set<String> tags;
    private int sequence;
    private int errorCode;

    public JPushMessage() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
