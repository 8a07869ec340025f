package com.dorbenex.haofanghui.beans;

/**
 * 用于采集Json对象外的字节数据
 *
 */
public class JsonImg
{
    /**
     * Where the bytes in Img go in the JSON text; null until assigned.
     */
    public String Name;           //这个是用于标识将要转成的字符串的位置
    public byte[] Img;
}
