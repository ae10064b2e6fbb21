/*
 * Holds one list entry's display fields, filled by bind from a Template.ListsItem. Missing or
 * empty text fields become empty strings, and owner links back to the containing QabotListsModel.
 */
package app.template;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;

public class QabotListItem {
    public String title;
    public String text;
    public String imageUrl;
    public String iconDescription;
    public String launchUri;
    public QabotListsModel owner;

    public QabotListItem(QabotListsModel owner) {
        this.owner = owner;
    }

    /**
     * Overwrites every field except owner, but imageUrl keeps its previous value (null on a fresh
     * item) when no usable image is found.
     */
    public void bind(Template.ListsItem listItem) {

        this.title = TextUtils.isEmpty(listItem.getTitle().getMainTitle()) ? "" : listItem.getTitle().getMainTitle();
        this.text = TextUtils.isEmpty(listItem.getText()) ? "" : listItem.getText();
        // Empty string when there is no skill icon or when its description is null.
        this.iconDescription = listItem.getSkillIcon().isPresent() ?
                ((listItem.getSkillIcon().get()).getDescription() == null ? ""
                        : (listItem.getSkillIcon().get()).getDescription()) : "";

        // Only the first source of the first image is used; an image with no sources is skipped
        // here.
        if (!listItem.getImages().isEmpty() && listItem.getImages().size() > 0
                && !(listItem.getImages().get(0)).getSources().isEmpty()
                && !TextUtils.isEmpty((listItem.getImages().get(0)).getSources().get(0).getUrl())) {
            this.imageUrl = (listItem.getImages().get(0)).getSources().get(0).getUrl();
            LogUtils.d("TemplateQabotItemModel", "ImagePaths=" + imageUrl);
        }
        // Set only when the launcher is present with a non-empty URL, otherwise launchUri is "".
        this.launchUri = listItem.getLauncher().isPresent()
                && (listItem.getLauncher().get()).getUrl().isPresent()
                && !TextUtils.isEmpty((listItem.getLauncher().get()).getUrl().get()) ?
                (listItem.getLauncher().get()).getUrl().get() : "";
        LogUtils.d("TemplateQabotItemModel", "uri=" + this.launchUri);
    }
}
