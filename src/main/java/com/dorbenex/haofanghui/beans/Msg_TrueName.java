/*
 * Flat reply whose data is typed Object, so callers must check its runtime type before casting it.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 实名认证返回类
 */
public class Msg_TrueName
{
    public String code;
    public String message;
    public Object data;
}
