/*
 * Reply with an int code, unlike most sibling replies, and data made of cardno, cardpic, isok and
 * username strings.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 用户详情返回实体
 */
public class Msg_TrueName_Get
{
    public int code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public String cardno;
		public String cardpic;
		public String isok;
		public String username;
	}
}
