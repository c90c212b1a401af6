/*
 * Orders section letters so "@" sorts before others and "#" after them; other strings compare
 * lexicographically, so "B" comes before "C".
 */
package app.account.city.data;

import java.util.Comparator;

public class SortLetterComparator implements Comparator {

    @Override
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        if (str.equals("@") || str2.equals("#")) {
            return -1;
        }
        return (str.equals("#") || str2.equals("@")) ? 1 : str.compareTo(str2);
    }

}
