/*
 * Reply whose data holds size and three version strings, so comparing versions as numbers needs
 * parsing first.
 */
package com.dorbenex.haofanghui.beans;

/**
 * 检验版本返回实体类
 */
public class Msg_CheckVersion
{
    public String code;
    public String message;
    public DataInfo data;
	public class DataInfo
	{
		public String size;
		public String version;
		public String version_low;
		public String version_new;
	}
}
