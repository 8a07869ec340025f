/*
 * Reply whose data holds info_flag, a loupan list and paging values. Unlike Msg_LieBiao,
 * total_page and page are strings here, and LouPan has the same eleven fields as LouPanInfo but is
 * a separate type.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 楼盘搜索实体类
 */
public class Msg_SouSuo
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info_Flag info_flag;
		public String total_page;
		public String maxid;
		public String page;
		public List<LouPan> loupan;
		
		public class Info_Flag
		{
			public String flag;
			public String mobile;
		}
		
		public class LouPan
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
