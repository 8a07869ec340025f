/*
 * Reply whose data carries an isSuccess flag and its own message, kept apart from the outer
 * message.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 删除客户返回实体类
 */
public class Msg_CusEdit_Delete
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
