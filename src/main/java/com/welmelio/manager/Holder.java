/*
 * An empty final class with no fields or methods.
 */
package com.welmelio.manager;

public final class Holder {
}
