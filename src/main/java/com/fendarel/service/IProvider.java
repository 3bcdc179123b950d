package com.fendarel.service;

/**
 * Marker for every provider that a module registers with {@link com.fendarel.Router} and that
 * callers look up by its interface.
 */
public interface IProvider {
}
