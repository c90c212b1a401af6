/*
 * Parameter type taking a single text string; it declares no fields.
 */
package account.params;

/**
 * 只有文本
 */
public class TextHolder {

    public TextHolder(String text) {

    }
}
