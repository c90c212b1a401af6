/*
 * Parameter type taking an int index and a text string; it declares no fields.
 */
package account.params;

public class IndexedTextHolder {

    public IndexedTextHolder(int index, String text) {

    }
}
