/*
 * Orders city entries by sort letter, places "#" after every letter, and breaks ties on the full
 * pinyin string.
 */
package com.velneria.goyeah.util;

import com.velneria.goyeah.model.CityEntry;

import java.util.Comparator;

/**
 * 按城市拼音首字母排序，"#" 排在最后
 */
public class SortLetterComparator implements Comparator<CityEntry> {

	@Override
	public int compare(CityEntry o1, CityEntry o2) {
		// When the letters are the same, including two "#" entries, the order falls back to
		// pinyin.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return o1.getPinYin().compareTo(o2.getPinYin());
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
