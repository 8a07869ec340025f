/*
 * Flat reply with three strings, where data is a single string and not a nested object.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 获取银行卡名称返回实体类
 */
public class Msg_BankCard
{
    public String code;
    public String data;
    public String message;
}
