/*
 * Reply whose data wraps one Info with thirteen string fields, including cardno, mobile and
 * yongjin; values such as jifen and tj_count are also strings, so arithmetic on them needs
 * parsing.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 我的信息实体类
 */
public class Msg_Myself
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		
		public class Info
		{
			public String cardno;
			public String flag;
			public String isok;
			public String jifen;
			public String jj_id;
			public String kehu;
			public String mobile;
			public String picurl1;
			public String sex;
			public String storenumber;
			public String tj_count;
			public String username;
			public String yongjin;
		}
	}
}
