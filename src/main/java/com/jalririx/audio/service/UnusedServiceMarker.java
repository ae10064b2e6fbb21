/*
 * Declares a final class that has no members and no behaviour.
 */
package com.jalririx.audio.service;

public final class UnusedServiceMarker {
}
