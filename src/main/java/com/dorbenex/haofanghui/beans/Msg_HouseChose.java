/*
 * Reply whose data holds three lists: qy items with an int area, jg items of type JQ with three
 * ints, and hx items with an int hx, each with a title.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 户型返回实体
 */
public class Msg_HouseChose
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<QY> qy;
		public List<JQ> jg;
		public List<HX> hx;
		
		public class QY
		{
			public int area;
			public String title;
		}
		
		public class JQ
		{
			public int jg;
			public int jg1;
			public int jg2;
			public String title;
		}
		
		public class HX
		{
			public int hx;
			public String title;
		}
	}
}
