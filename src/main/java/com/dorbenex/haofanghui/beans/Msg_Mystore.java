/*
 * Reply with an Info of jj_num, storenumber and title, an infolist of entries with jj_id, picurl1,
 * tj_count and username, plus total_page and maxid as strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 我的门店实体类
 */
public class Msg_Mystore
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<InfoList> infolist;
		public String total_page;
		public String maxid;
		
		public class Info
		{
			public String jj_num;
			public String storenumber;
			public String title;
		}
		
		public class InfoList
		{
			public String jj_id;
			public String picurl1;
			public String tj_count;
			public String username;
		}
	}
}
