/*
 * Reply whose data carries an isSuccess flag, false unless set, and a message string.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 注册是否存在返回实体类
 */
public class Msg_Reg_Whether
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
