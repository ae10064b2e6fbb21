/*
 * Holds a prompt's enabled flag, title and message, all set by the constructor; the fields are
 * public and can be changed afterwards.
 */
package app.prompt;

public class PromptConfig {
    public String message;
    public boolean enabled;
    public String title;

    public PromptConfig(boolean enable, String title, String message) {
        this.title = title;
        this.enabled = enable;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
