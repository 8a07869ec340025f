/*
 * Ranks "#" after every other letter and equal to another "#", and compares everything else in
 * String order; for example, "#" against "A" gives 1.
 */
package com.talrovik.haofanghui.citys;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, "#" last.
 */
public class PinyinComparator implements Comparator<SortModle> {

	@Override
	public int compare(SortModle o1, SortModle o2) {
		if (o1.getSortLetters().equals("#")) {
			return o2.getSortLetters().equals("#") ? 0 : 1;
		}
		if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
