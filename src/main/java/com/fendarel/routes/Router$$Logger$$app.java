package com.fendarel.routes;

/**
 * Loader of one module's providers, called by {@link com.fendarel.Router#getInstance()}.
 */
public class Router$$Logger$$app {
    /**
     * This module registers no providers, but the router still calls this loader.
     */
    public void loadInto() {
    }
}
