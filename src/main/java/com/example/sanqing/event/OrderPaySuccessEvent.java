/*
 * A final class with no members; its type is the only information an instance carries.
 */
package com.example.sanqing.event;

public final class OrderPaySuccessEvent {
}
