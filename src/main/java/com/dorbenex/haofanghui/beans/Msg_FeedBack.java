/*
 * Reply where data is a bare boolean, which reads false when it is not set.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 意见反馈返回实体类
 */
public class Msg_FeedBack
{
    public String code;
    public String message;
    public boolean data;
}
