/*
 * Reply with a page of kehulog entries, each holding addtime, info, kehuid and kehulogid strings,
 * plus total_page kept as a string.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 客户备注实体类
 */
public class Msg_CustomNote
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<KeHuLog> kehulog;
		public String total_page;
		
		public class KeHuLog
		{
			public String addtime;
			public String info;
			public String kehuid;
			public String kehulogid;
		}
	}
}
