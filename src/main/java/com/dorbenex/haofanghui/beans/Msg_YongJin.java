/*
 * Reply whose data holds two strings, guanyu and picurl.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 佣金详情实体类
 */
public class Msg_YongJin
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public String guanyu;
		public String picurl;
	}
}
