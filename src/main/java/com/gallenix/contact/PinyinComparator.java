package com.gallenix.contact;

import java.util.Comparator;

/**
 * Orders contacts by the letter they are filed under: "@" first, then A to Z, then "#".
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
	}

	private static String rank(String letter) {
		return "@".equals(letter) ? "" : "#".equals(letter) ? "\uffff" : letter;
	}
}
