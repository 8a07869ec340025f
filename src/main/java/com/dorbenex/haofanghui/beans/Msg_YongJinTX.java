/*
 * Reply whose data carries an isSuccess flag and its own message string.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 佣金提现实体类
 */
public class Msg_YongJinTX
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
