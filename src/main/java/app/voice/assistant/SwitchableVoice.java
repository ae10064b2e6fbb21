/*
 * Contract for something switched active or inactive and queried for that state.
 */
package app.voice.assistant;

public interface SwitchableVoice {
    void setActive(boolean active);
    boolean isActive();
}
