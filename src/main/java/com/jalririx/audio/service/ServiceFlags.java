/*
 * Declares an empty final class; it holds no state or behavior.
 */
package com.jalririx.audio.service;

public final class ServiceFlags {
}
