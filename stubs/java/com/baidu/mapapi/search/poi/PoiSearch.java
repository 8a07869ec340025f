// Plain stand-in for the map SDK (no drawing, no GPS, no network); replaces the vendor's jar.
package com.baidu.mapapi.search.poi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

/**
 * Answers place searches from a small list kept in the project: stubs/map-places.tsv (relative to the
 * working directory; system property stub.places overrides the path). Columns, tab-separated: uid, name,
 * address, comma-separated keyword words, lat, lng; lines starting with # are comments. Answers reach the
 * listener on the main looper.
 */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private static class Place {
		PoiInfo info;
		String[] words;
		double distance;
	}

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Places whose name contains the keyword or that have it as a word, within the radius, nearest first. */
	public void searchNearby(PoiNearbySearchOption option) {
		String keyword = option.keyword.toLowerCase();
		List<Place> found = new ArrayList<Place>();
		for (Place p : loadPlaces()) {
			boolean match = p.info.name.toLowerCase().contains(keyword);
			for (String w : p.words) {
				match |= w.equalsIgnoreCase(keyword);
			}
			p.distance = distance(option.location, p.info.location);
			if (match && p.distance <= option.radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distance, b.distance);
			}
		});
		int from = option.pageNum * option.pageCapacity;
		final PoiResult result;
		if (from >= found.size()) {
			result = new PoiResult(ERRORNO.RESULT_NOT_FOUND, null, found.size(), 0);
		} else {
			List<PoiInfo> page = new ArrayList<PoiInfo>();
			for (Place p : found.subList(from, Math.min(from + option.pageCapacity, found.size()))) {
				page.add(p.info);
			}
			int pages = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
			result = new PoiResult(ERRORNO.NO_ERROR, page, found.size(), pages);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	/** The place with the given uid: its name and address. */
	public void searchPoiDetail(PoiDetailSearchOption option) {
		PoiDetailResult r = new PoiDetailResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		for (Place p : loadPlaces()) {
			if (p.info.uid.equals(option.uid)) {
				r = new PoiDetailResult(ERRORNO.NO_ERROR, p.info.name, p.info.address);
			}
		}
		final PoiDetailResult result = r;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
	}

	/** Drops the listener and every answer not yet delivered. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static List<Place> loadPlaces() {
		// The file is read again on every search, so edits to it show at the next search without a
		// restart.
		String path = System.getProperty("stub.places", "stubs/map-places.tsv");
		List<Place> places = new ArrayList<Place>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] f = line.split("\t");
					Place p = new Place();
					p.info = new PoiInfo();
					p.info.uid = f[0];
					p.info.name = f[1];
					p.info.address = f[2];
					p.words = f[3].split(",");
					p.info.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
					places.add(p);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read places file " + path, e);
		}
		return places;
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
		        * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
