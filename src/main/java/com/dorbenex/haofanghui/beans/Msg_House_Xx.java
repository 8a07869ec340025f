/*
 * Reply for a detail view: data holds one Info plus lists of YongJin, DongTai, HuXing, CanShu and
 * Map items. Every field is a String, so values such as lat and lng must be parsed before use as
 * numbers. Msg_XiangXi declares the same nested layout as separate types, so objects of one do not
 * convert to the other.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 楼盘详情实体类
 */
public class Msg_House_Xx
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public Info info;
		public List<YongJin> yongjin;
		public List<DongTai> dongtai;
		public List<HuXing> huxing;
		public List<CanShu> canshu;
		/**
		 * The nested class named Map hides java.util.Map inside DataInfo, so code in this scope
		 * that needs the library type must use its full name.
		 */
		public List<Map> map;
		
		public class Info
		{
			public String address;
			public String area;
			public String dianping;
			public String endtime;
			public String jiage;
			public String jingjiren;
			public String kehu;
			public String kehu2;
			public String ktitle;
			public String loupanid;
			public String picurl1;
			public String yongjin;
		}
		
		public class YongJin
		{
			public String gz_jili;
			public String gz_yongji;
			public String ktitle;
			public String yongjin;
			public String youhui;
		}
		
		public class DongTai
		{
			public String loupaninfo_id;
			public String obtime;
			public String title;
		}
		
		public class HuXing
		{
			public String loupanid;
			public String loupanpic;
			public String mianji;
			public String picurl;
			public String shi;
			public String summary;
			public String ting;
			public String title;
			public String wei;
		}
		
		/**
		 * Holds nineteen string fields, none of them converted, so values such as lvhua or rongji
		 * stay raw text.
		 */
		public class CanShu
		{
			public String chanquan;
			public String huxing;
			public String info;
			public String jiage;
			public String jianzhuxingtai;
			public String kaipanshijian;
			public String lvhua;
			public String rongji;
			public String wuye;
			public String wuyefei;
			public String zhuangxiu;
			public String zonghushu;
			public String info1;
			public String kaifashang;
			public String jiaofangshijian;
			public String wuyeleixing;
			public String shouloubu;
			public String xiangmuguimo;
			public String tingchewei;
		}
		
		public class Map
		{
			public String address;
			public String ktitle;
			public String lat;
			public String lng;
		}
	}
}
