/*
 * Base holder pairing an int status code with an untyped value; readers cast the value, as
 * AlarmInfo reads it as a String.
 */
package com.fentalix.screensaver.view.saver.infor;

/**
 * <p>描述：所有信息的抽象类，保存状态码和信息值<p>
 */
public abstract class InfoValue {

    private int code;

    private Object value;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

}
