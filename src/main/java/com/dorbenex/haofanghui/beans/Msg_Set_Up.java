/*
 * Reply whose data holds a single picurl1 string.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 点击头像返回实体类
 */
public class Msg_Set_Up
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public String picurl1;
	}
}
