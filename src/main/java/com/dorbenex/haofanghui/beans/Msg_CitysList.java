/*
 * Reply listing cities, with code as an int here where most sibling replies use a string. data
 * splits entries into a hot list, a ListInfo grouped by letter, and zimu, a list of strings.
 */
package com.dorbenex.haofanghui.beans;

import java.util.List;

/**
 * 所有城市列表的实体类
 */
public class Msg_CitysList
{
    public int code;
    public String message;
    public DataInfo data;
	
	public class DataInfo
	{
		public List<Hot> hot;
		public ListInfo list;
		public List<String> zimu;
		
		public class Hot
		{
			public String id;
			public String pinyin;
			public String title;
		}
		
		public class ListInfo
		{
			/**
			 * One list per letter from A to Z, all of the same Info type; a letter with no entries
			 * stays null unless it is filled.
			 */
			public List<Info> A;
			public List<Info> B;
			public List<Info> C;
			public List<Info> D;
			public List<Info> E;
			public List<Info> F;
			public List<Info> G;
			public List<Info> H;
			public List<Info> I;
			public List<Info> J;
			public List<Info> K;
			public List<Info> L;
			public List<Info> M;
			public List<Info> N;
			public List<Info> O;
			public List<Info> P;
			public List<Info> Q;
			public List<Info> R;
			public List<Info> S;
			public List<Info> T;
			public List<Info> U;
			public List<Info> V;
			public List<Info> W;
			public List<Info> X;
			public List<Info> Y;
			public List<Info> Z;
			
			public class Info
			{
				public String id;
				public String pinyin;
				public String title;
			}
		}
	}
}
