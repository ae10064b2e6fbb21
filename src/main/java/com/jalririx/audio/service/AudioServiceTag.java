/*
 * Declares an empty final class that has no members or behavior.
 */
package com.jalririx.audio.service;

public final class AudioServiceTag {
}
