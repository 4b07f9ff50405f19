/*
 * Immutable record of one call-log entry holding a number, a date, a type code and a duration,
 * exposed through getters and printed by toString.
 */
package com.privaro.live.bean;

public class CallLogInfo {

    private String num; //号码
    private long date;  //通话日期
    private int type ; //通话类型
    private long duration; //通话时长

    /**
     * The parameter order is num, date, duration, type, which differs from the field order, so
     * callers must pass the duration before the type.
     */
    public CallLogInfo(String num, long date, long duration, int type) {
        this.num = num;
        this.date = date;
        this.type = type;
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "CallLogInfo{" +
                "num='" + num + '\'' +
                ", date=" + date +
                ", type=" + type +
                ", duration=" + duration +
                '}';
    }
}
