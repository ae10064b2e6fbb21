package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import java.util.List;

import optional.Optional;

public class Education {

    public static class EduSearchTag {
        public EduSearchTag() {
        }
    }

    /**
     * Show (or refresh) the education search page: its tags and the items to jump to.
     */
    @NamespaceName(name = "EduShowSearchPage", namespace = "Education")
    public static class EduShowSearchPage implements InstructionPayload {
        private Optional<List<EduSearchTag>> tags = Optional.empty();
        private Optional<List<Template.JumpItem>> jump_items = Optional.empty();
        private Optional<Integer> total_size = Optional.empty();
        private Optional<Common.PageLoadType> load_type = Optional.empty();

        public EduShowSearchPage() {
        }

        public Optional<List<EduSearchTag>> getTags() {
            return tags;
        }

        public Optional<List<Template.JumpItem>> getJumpItems() {
            return jump_items;
        }

        public Optional<Integer> getTotalSize() {
            return total_size;
        }

        public Optional<Common.PageLoadType> getLoadType() {
            return load_type;
        }
    }
}
