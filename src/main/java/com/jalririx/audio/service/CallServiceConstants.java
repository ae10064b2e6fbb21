/*
 * Declares an empty final class; it defines no constants or other members.
 */
package com.jalririx.audio.service;

public final class CallServiceConstants {
}
