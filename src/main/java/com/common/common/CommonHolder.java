/*
 * Empty final class; it declares no fields, constructors or methods.
 */
package com.common.common;

public final class CommonHolder {
}
