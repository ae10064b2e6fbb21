package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class PlaybackController {

    public enum AudioSourceType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LOCAL(0);

        private int id;

        AudioSourceType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Play (resume) the media.
     */
    @NamespaceName(name = "Play", namespace = "PlaybackController")
    public static class Play implements InstructionPayload {
        public Play() {
        }
    }

    /**
     * Continue what was playing.
     */
    @NamespaceName(name = "ContinuePlaying", namespace = "PlaybackController")
    public static class ContinuePlaying implements InstructionPayload {
        public ContinuePlaying() {
        }
    }

    /**
     * Pause the media.
     */
    @NamespaceName(name = "Pause", namespace = "PlaybackController")
    public static class Pause implements InstructionPayload {
        public Pause() {
        }
    }

    /**
     * Stop the media.
     */
    @NamespaceName(name = "Stop", namespace = "PlaybackController")
    public static class Stop implements InstructionPayload {
        public Stop() {
        }
    }

    /**
     * Next track.
     */
    @NamespaceName(name = "Next", namespace = "PlaybackController")
    public static class Next implements InstructionPayload {
        public Next() {
        }
    }

    /**
     * Previous track.
     */
    @NamespaceName(name = "Prev", namespace = "PlaybackController")
    public static class Prev implements InstructionPayload {
        public Prev() {
        }
    }

    /**
     * Set a player property (e.g. the play mode).
     */
    @NamespaceName(name = "SetProperty", namespace = "PlaybackController")
    public static class SetProperty implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String value;

        public SetProperty() {
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getValue() {
            return value;
        }
    }

    /**
     * Switch the audio source (e.g. to local media).
     */
    @NamespaceName(name = "SetAudioSource", namespace = "PlaybackController")
    public static class SetAudioSource implements InstructionPayload {
        @Required
        private AudioSourceType type;

        public SetAudioSource() {
        }

        @Required
        public AudioSourceType getType() {
            return type;
        }
    }
}
