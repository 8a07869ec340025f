/*
 * Reply whose data object holds cardno, isok and username, all kept as strings and null until
 * assigned.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 获取银行卡隶属机构返回实体类
 */
public class Msg_BankInsitution
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public String cardno;
		public String isok;
		public String username;
	}
}
