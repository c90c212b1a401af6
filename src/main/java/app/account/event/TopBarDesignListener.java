package app.account.event;

/**
 * Registered through AccountSdkFacade.setTopBarMaterialDesignListener. onRefresh does nothing
 * unless overridden.
 */
public abstract class TopBarDesignListener {

    public void onRefresh() {
        // default is do nothing
    }
}
