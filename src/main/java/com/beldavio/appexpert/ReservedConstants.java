/*
 * Empty final class with no members; it declares nothing for other code to use.
 */
package com.beldavio.appexpert;

public final class ReservedConstants {
}
