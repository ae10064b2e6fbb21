package app.intent;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassistant.widget.SkillBarParams;
import com.xiaomi.voiceassistant.widget.WordInfo;
import app.template.AlertData;
import optional.Optional;

import java.util.ArrayList;
import java.util.List;

public class WidgetParser {

    /**
     * Builds WordInfo entries from a full-screen template's extra items. Returns null when the
     * screen is null or has no items. Each item needs an icon source and a launcher intent. An
     * item missing either throws inside its own try, is logged and skipped, so the list can end up
     * empty but not null.
     */
    public static List<WordInfo> parseMoreItems(Template.FullScreen screen) {
        List<WordInfo> moreItems = null;
        if (screen != null && screen.getMoreItems().isPresent() && ((List) screen.getMoreItems().get()).size() > 0) {
            moreItems = new ArrayList();
            for (Template.ListsItem item: screen.getMoreItems().get()) {
                try {
                    String url = item.getSkillIcon().get().getSources().get(0).getUrl();
                    AlertData play = AlertData.parseIntent(item.getLauncher().get().getIntent().get());
                    moreItems.add(new WordInfo(url, item.getTitle().getMainTitle(), item.getText(), play));
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable("UiUtils", "paserMoreItems failed ", e);
                }
            }
        }
        LogUtils.logError("UiUtils", "MoreItems = " + ((moreItems != null) ? moreItems.size() : 0));

        return moreItems;
    }

    /**
     * Accepts a Template.Image or an Optional wrapping one; anything else, or an empty Optional,
     * gives null.
     */
    public static SkillBarParams parseImageWidget(Object widget) {
        String url = null;
        String word = null;
        if (widget == null) {
            return null;
        } else {
            Template.Image image = null;
            if (widget instanceof Template.Image) {
                image = (Template.Image) widget;
            } else if (widget instanceof Optional) {
                Optional option = (Optional) widget;
                if (option.isPresent()) {
                    image = (Template.Image) option.get();
                }
            }
            if (image == null) {
                return null;
            } else {
                // Only the first image source's URL is used.
                if (!image.getSources().isEmpty()) {
                    url = image.getSources().get(0).getUrl();
                }
                if (!TextUtils.isEmpty(image.getDescription())) {
                    word = image.getDescription();
                }
                // Both a URL and a non-empty description are required; otherwise null is returned.
                if (word != null && url != null) {
                    return new SkillBarParams(url, word);
                }
                return null;
            }
        }
    }
}
