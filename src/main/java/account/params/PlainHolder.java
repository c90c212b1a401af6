/*
 * Field-less type with a no-argument constructor; an instance conveys only its class.
 */
package account.params;

public class PlainHolder {


    public PlainHolder() {
    }
}
