/*
 * Flat reply with code, message and a data string, with no nested object.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 解除绑定返回
 */
public class Msg_JieChu
{
    public String code;
    public String message;
    public String data;
}
