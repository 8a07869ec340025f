/*
 * Reply with code and message, whose data holds an isSuccess flag plus its own message string.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 编辑保存返回实体类
 */
public class Msg_CusEdit_Keep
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
