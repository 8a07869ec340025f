/*
 * Reply with code and message; DataInfo declares no fields, so data carries no values.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 绑定门店的实体
 */
public class Msg_BindStore
{
    public String code;
    public String message;
    public DataInfo data;
	public class DataInfo
	{
	
	}
}
