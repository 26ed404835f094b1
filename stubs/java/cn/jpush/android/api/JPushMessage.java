// Stand-in for the JPush SDK's JPushMessage (host: the JPush push server): the result of an alias or
// tag operation as the push service reports it.
package cn.jpush.android.api;

public class JPushMessage {

    private String alias;
    private int sequence;
    private int errorCode;

    public JPushMessage() {
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
