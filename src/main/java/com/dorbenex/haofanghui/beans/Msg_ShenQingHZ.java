/*
 * Reply where data is a bare boolean, which reads false when it is not assigned.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 申请合作返回实体类
 */
public class Msg_ShenQingHZ
{
    public String code;
    public String message;
    public boolean data;
}
