package com.norronix.jobhunting_cdpfemt.utils;

/**
 * A city of the city picker with the letter it is sorted under (PinyinComparator): "A" to "Z",
 * or "#" for a name that does not start with a letter.
 */
public class CitySortModel {

    private String name;
    private String code;
    private String sortLetters;

    public CitySortModel(String name, String code, String sortLetters) {
        this.name = name;
        this.code = code;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
