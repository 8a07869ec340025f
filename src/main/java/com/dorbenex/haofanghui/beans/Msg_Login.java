/*
 * Reply whose data holds isSuccess, message, token, effecttime and flag; the strings stay null
 * until set.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 登陆返回实体
 */
public class Msg_Login
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public boolean isSuccess;
		public String message;
		public String token;
		public String effecttime;
		public String flag;
	}
}
