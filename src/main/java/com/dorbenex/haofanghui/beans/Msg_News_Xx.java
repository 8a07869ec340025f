/*
 * Reply whose data pairs an Info of eight strings, among them content, outurl and shareurl, with
 * pic, a plain list of strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 资讯详情实体类
 */
public class Msg_News_Xx
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<String> pic;
		
		public class Info
		{
			public String classid;
			public String content;
			public String fromname;
			public String loupaninfo_id;
			public String obtime;
			public String outurl;
			public String shareurl;
			public String title;
		}
	}
}
