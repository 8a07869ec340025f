// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.search.poi;

import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/** One page of a nearby search. */
public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;
	private final int totalPoiNum;
	private final int totalPageNum;

	PoiResult(ERRORNO error, List<PoiInfo> pois, int totalPoiNum, int totalPageNum) {
		this.error = error;
		this.pois = pois;
		this.totalPoiNum = totalPoiNum;
		this.totalPageNum = totalPageNum;
	}

	/** The places on this page, nearest first (null when nothing was found). */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPoiNum() {
		return totalPoiNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
