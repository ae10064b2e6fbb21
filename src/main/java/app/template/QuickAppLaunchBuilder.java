/*
 * Offers a static create method over quick-app launch info, a task, a string and full-screen data.
 */
package app.template;

import com.xiaomi.ai.api.Template;

public class QuickAppLaunchBuilder {

    public static QuickAppLaunchBuilder create(Template.QuickAppLaunchInfo quickAppLaunchInfo, Template.Task task, String str, Template.FullScreen fullScreen) {
        return null;
    }
}
