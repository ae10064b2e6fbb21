/*
 * Empty final class with no members, fields or methods declared.
 */
package com.jalririx.audio.service;

public final class ServiceMarkerOne {
}
