/*
 * Reply whose data groups three parts: an Info with mobile, sex and username, an Info1 with ktitle
 * and yongjin, and a list of Info2 entries pairing addtime with flag.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 客户详情实体类
 */
public class Msg_CustomDetail
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public Info1 info1;
		public List<Info2> info2;
		
		public class Info
		{
			public String mobile;
			public String sex;
			public String username;
		}
		
		public class Info1
		{
			public String ktitle;
			public String yongjin;
		}
		
		public class Info2
		{
			public String addtime;
			public String flag;
		}
	}
}
