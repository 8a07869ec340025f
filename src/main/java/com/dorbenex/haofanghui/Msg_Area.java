/*
 * Holds a response code and message plus a list of titled area entries.
 */
package com.dorbenex.haofanghui;

import java.util.List;

public class Msg_Area {
	public String code, message;
	public DataInfo data;

	public class DataInfo {
		public List<ListInfo> list;

		public class ListInfo {
			public String title, area_id;
		}
	}
}
