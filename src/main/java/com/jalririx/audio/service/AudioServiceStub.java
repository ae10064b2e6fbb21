/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalririx.audio.service;

public final class AudioServiceStub {
}
