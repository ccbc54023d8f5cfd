/*
 * Orders city entries by their sort-letter strings, putting "@" before everything and "#" after
 * everything, and comparing all other strings lexicographically.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import java.util.Comparator;
import java.util.function.ToIntFunction;

public class PinyinComparator implements Comparator<CitySortModel> {

	@Override
	public int compare(CitySortModel o1, CitySortModel o2) {
			// Equality is checked first so that two "@" or two "#" entries compare as 0 instead of
			// falling into the -1 branch. The resulting order is "@" < "A" < "Z" < "#".
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			}
			if (o1.getSortLetters().equals("@")
					|| o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#")
					|| o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	@Override
	public Comparator<CitySortModel> reversed() {
		return null;
	}

	@Override
	public Comparator<CitySortModel> thenComparingInt(ToIntFunction<? super CitySortModel> keyExtractor) {
		return null;
	}

}
