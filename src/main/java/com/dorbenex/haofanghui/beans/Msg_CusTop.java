/*
 * Reply whose data is a list of Flags, each pairing a flag string with its flagid string.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 客户顶部标签实体类
 */
public class Msg_CusTop
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<Flags> flags;
		
		public class Flags
		{
			public String flag;
			public String flagid;
		}
	}
}
