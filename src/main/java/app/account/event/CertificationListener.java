package app.account.event;

/**
 * Both callbacks default to no-ops, so subclasses override only the outcome they need.
 */
public abstract class CertificationListener {

    public void onSuccess(){
        //default is do nothing
    }

    public void onFailure(){
        //default is do nothing
    }
}
