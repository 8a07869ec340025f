/*
 * Reply with a list of KeHu rows of nine strings each, next to paging values. read is an int,
 * while total_page and maxid are strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 客户界面中Fragment中的实体
 */
public class Msg_Frag_Cus
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<KeHu> kehu;
		public int read;
		public String total_page;
		public String maxid;
		
		public class KeHu
		{
			public String addtime;
			public String flag;
			/**
			 * flags is a separate string field from flag, and each is read and set on its own.
			 */
			public String flags;
			public String id;
			public String kehuid;
			public String ktitle;
			public String mobile;
			public String sex;
			public String username;
		}
	}
}
