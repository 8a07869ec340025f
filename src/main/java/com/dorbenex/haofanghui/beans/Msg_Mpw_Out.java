/*
 * Reply whose data adds flag and token strings to the isSuccess and message pair.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 忘记密码知道密码返回实体
 */
public class Msg_Mpw_Out
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public boolean isSuccess;
		public String message;
		public String flag;
		public String token;
	}
}
