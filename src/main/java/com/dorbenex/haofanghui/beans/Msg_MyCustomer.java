/*
 * Reply with an Info of jj_num and store_num, a list of KeHu rows with phone, storeid,
 * storenumber, title and xingming, plus total_page and maxid strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 我的客户实体类
 */
public class Msg_MyCustomer
{
    public String code;
    public String message;
    public DataInfo data;
	public class DataInfo
	{
		public Info info;
		public List<KeHu> kehu;
		public String total_page;
		public String maxid;
		
		public class Info
		{
			public String jj_num;
			public String store_num;
		}
		
		public class KeHu
		{
			public String phone;
			public String storeid;
			public String storenumber;
			public String title;
			public String xingming;
		}
	}
}
