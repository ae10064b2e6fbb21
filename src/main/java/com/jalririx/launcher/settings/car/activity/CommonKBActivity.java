package com.jalririx.launcher.settings.car.activity;

import com.jalririx.common.activity.CarCommonActivity;

/**
 * Base of the settings screens shown on the car display; UCarActivityManagerService counts its
 * subclasses as car activities.
 */
public abstract class CommonKBActivity extends CarCommonActivity {
}
