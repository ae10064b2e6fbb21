package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class Video {

    public static class ThirdPartyContentProvider {
        public ThirdPartyContentProvider() {
        }
    }

    public static class VideoSearchTags {
        public VideoSearchTags() {
        }
    }

    public static class VideoDetailItem {
        @Required
        private String id;

        public VideoDetailItem() {
        }

        @Required
        public String getId() {
            return id;
        }
    }

    /**
     * Open the detail page of a video.
     */
    @NamespaceName(name = "ShowDetailPage", namespace = "Video")
    public static class ShowDetailPage implements InstructionPayload {
        @Required
        private VideoDetailItem item;

        public ShowDetailPage() {
        }

        @Required
        public VideoDetailItem getItem() {
            return item;
        }
    }
}
