/*
 * Reply for a paged list: data holds info_flag, a huandeng list, a loupan list, int total_page and
 * page, and maxid as a string. Fields missing from a reply keep their defaults, so the ints read 0
 * and the others read null.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 楼盘列表实体类
 */
public class Msg_LieBiao
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info_Flag info_flag;
		public int total_page;
		public String maxid;
		public List<HuanDengInfo> huandeng;
		public List<LouPanInfo> loupan;
		public int page;
		
		public class Info_Flag
		{
			public String flag;
			public String mobile;
		}
		
		public class HuanDengInfo
		{
			public String city_id;
			public String defaultpic;
			public String loupaninfo_id;
			public String outurl;
			public String title;
		}
		
		public class LouPanInfo
		{
			public String addtime;
			public String area;
			public String city_id;
			public String iselite;
			public String jiage;
			public String kehu;
			public String ktitle;
			public String loupanid;
			public String picurl1;
			public String yongjin;
			public String yongjin2;
		}
	}
}
