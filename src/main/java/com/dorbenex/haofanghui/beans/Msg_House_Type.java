/*
 * Reply whose data holds an Info header with area, ktitle and loupanid, plus three lists: huxing,
 * guihua and xiaoguo. The three item classes declare the same nine string fields but are separate
 * types, so an item of one type must be copied before it can go into another list.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 户型对比的实体
 */
public class Msg_House_Type
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<HuXing> huxing;
		public List<GuiHua> guihua;
		public List<XiaoGuo> xiaoguo;
		
		public class Info
		{
			public String area;
			public String ktitle;
			public String loupanid;
		}
		
		public class HuXing
		{
			public String content;
			public String loupanid;
			public String loupanpic_id;
			public String mianji;
			public String picurl;
			public String shi;
			public String title;
			public String ting;
			public String wei;
		}
		
		/**
		 * Has the same fields as HuXing; a change to one of the three classes is not applied to
		 * the others.
		 */
		public class GuiHua
		{
			public String content;
			public String loupanid;
			public String loupanpic_id;
			public String mianji;
			public String picurl;
			public String shi;
			public String title;
			public String ting;
			public String wei;
		}
		
		public class XiaoGuo
		{
			public String content;
			public String loupanid;
			public String loupanpic_id;
			public String mianji;
			public String picurl;
			public String shi;
			public String title;
			public String ting;
			public String wei;
		}
	}
}
