/*
 * Reply whose data holds an isSuccess flag and its own message string.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 修改姓名返回实体
 */
public class Msg_ModifyName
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
