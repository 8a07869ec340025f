/*
 * Reply whose data holds isSuccess as a String, not a boolean, next to message, flag and token.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 注册设置用户密码实体类
 */
public class Msg_Setpw
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public String isSuccess;
		public String message;
		public String flag;
		public String token;
	}
	
}
