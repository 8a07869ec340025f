/*
 * Holds a city name and its index letter. PinyinComparator reads sortLetters, which must be
 * non-null.
 */
package com.talrovik.haofanghui.citys;

/**
 * A city name and the letter it is listed under.
 */
public class SortModle {
	public String FName;
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
