/*
 * Field-less type with a no-argument constructor; an instance conveys only its class.
 */
package account.params;

// 一个空的类
public class BareHolder {

    public BareHolder() {

    }

}
