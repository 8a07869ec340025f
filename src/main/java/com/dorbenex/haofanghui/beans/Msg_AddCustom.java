/*
 * Carries a reply whose data holds an isSuccess flag, which stays false until set, and a message.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 新增客户返回实体类
 */
public class Msg_AddCustom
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
