/*
 * Reply whose data holds an Info with top_count1 and top_count2 and a jingjiren list, each entry
 * giving chengjiao, kehu, mobile and username strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 我的团队实体类
 */
public class Msg_Team
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<JingJiRen> jingjiren;
		
		public class Info
		{
			public String top_count1;
			public String top_count2;
		}
		
		public class JingJiRen
		{
			public String chengjiao;
			public String kehu;
			public String mobile;
			public String username;
		}
	}
}
