/*
 * Reply whose data has the same fields as the login reply: isSuccess, message, token, effecttime
 * and flag.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 注册返回实体类
 */
public class Msg_Register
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
