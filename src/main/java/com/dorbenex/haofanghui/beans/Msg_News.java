/*
 * Reply with a page of dongtai entries, each made of six strings including defaultpic, fromname
 * and loupaninfo_id, with total_page kept as a string.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 资讯界面实体类
 */
public class Msg_News
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<DongTai> dongtai;
		public String total_page;
		
		public class DongTai
		{
			public String defaultpic;
			public String fromname;
			public String loupaninfo_id;
			public String obtime;
			public String summary;
			public String title;
		}
	}
}
