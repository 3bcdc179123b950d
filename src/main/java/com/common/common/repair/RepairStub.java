/*
 * Empty final class with no members, fields or behavior.
 */
package com.common.common.repair;

public final class RepairStub {
}
