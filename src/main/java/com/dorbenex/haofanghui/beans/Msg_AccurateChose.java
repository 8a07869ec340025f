/*
 * Carries a reply: code and message strings plus a list of DataInfo entries, each holding ktitle
 * and loupanid.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 精准选房返回实体
 */
public class Msg_AccurateChose
{
    public String code;
    public String message;
    public List<DataInfo> data;
	
	public class DataInfo
	{
		public String ktitle;
		public String loupanid;
	}	
}
