/*
 * Reply whose data holds yongjin and tixian lists of message and addtime pairs, plus an Info in
 * which yongjin is a string but yongjin2 is an int.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 账户内提现和佣金消息
 */
public class Msg_Yongjin_zh
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<YongJin> yongjin;
		public List<TiXian> tixian;
		public Info info;
		
		public class YongJin
		{
			public String message;
			public String addtime;
		}
		
		public class TiXian
		{
			public String message;
			public String addtime;
		}
		
		public class Info
		{
			public String yongjin;
			public int yongjin2;
		}
	}
}
