/*
 * Reply whose data holds one kefuinfo; KeFuInfo is declared next to DataInfo, not inside it, and
 * carries seven strings such as email, mobile and wechat.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 客户对应执行人的实体类
 */
public class Msg_CustomExecutive
{
    public String code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public KeFuInfo kefuinfo;
	}
	
	public class KeFuInfo
	{
		public String email;
		public String mobile;
		public String picurl1;
		public String qq;
		public String sign;
		public String username;
		public String wechat;
	}

}
