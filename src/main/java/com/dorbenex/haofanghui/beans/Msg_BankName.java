/*
 * Reply whose data nests an Info with bank and bankcard next to a yinhang list of plain strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 获取银行列表
 */
public class Msg_BankName
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<String> yinhang;
		
		/**
		 * Info is a non-static inner class of DataInfo, so creating an Info needs a DataInfo
		 * instance.
		 */
		public class Info
		{
			public String bank;
			public String bankcard;
		}
	}
}
