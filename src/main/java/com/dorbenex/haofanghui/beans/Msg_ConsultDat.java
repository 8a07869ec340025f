/*
 * Reply with a page of dongtai entries, each holding loupaninfo_id, obtime, summary and title
 * strings; total_page is also a string.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 咨询动态实体类
 */
public class Msg_ConsultDat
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
			public String loupaninfo_id;
			public String obtime;
			public String summary;
			public String title;
		}
	}
}
