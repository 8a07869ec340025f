/*
 * Reply with code and message, whose data pairs isSuccess with its own message.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 修改密码实体类
 */
public class Msg_Mpw
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public boolean isSuccess;
		public String message;
	}
}
