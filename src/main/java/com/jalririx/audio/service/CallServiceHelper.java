/*
 * Declares an empty final class; it defines no helper methods or other members.
 */
package com.jalririx.audio.service;

public final class CallServiceHelper {
}
