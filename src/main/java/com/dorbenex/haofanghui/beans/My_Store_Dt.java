/*
 * Reply with an Info of chengjiao, kehu, mobile, picurl1 and username, a list of KeHu rows, and
 * the paging strings total_page and maxid. KeHu declares the same nine fields as Msg_Frag_Cus.KeHu
 * but is its own type, so rows of one cannot be used as the other.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 我的门店实体类
 */
public class My_Store_Dt
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<KeHu> kehu;
		public String total_page;
		public String maxid;
		
		public class Info
		{
			public String chengjiao;
			public String kehu;
			public String mobile;
			public String picurl1;
			public String username;
		}
		
		public class KeHu
		{
			public String addtime;
			public String flag;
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
