package com.fentazo.auctions.util;

/**
 * The title spinners show R.array.title_array in the user's language behind an empty prompt row;
 * the server stores the English title. This turns a spinner position into that stored value.
 */
public class SpinnerTitleLanguageUtil {

    /**
     * The English titles, in the order of R.array.title_array.
     */
    private static final String[] TITLES = {"Mr", "Mrs", "Ms", "Miss", "Dr"};

    private SpinnerTitleLanguageUtil() {
    }

    /**
     * @param position the spinner position, where 0 is the prompt row
     * @return the title, or null for the prompt row or a position past the list
     */
    public static String getTitle(int position) {
        int index = position - 1;
        if (index < 0 || index >= TITLES.length) {
            return null;
        }
        return TITLES[index];
    }
}
