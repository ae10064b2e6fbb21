/*
 * Turns an adjust-progress instruction payload into a flat model of a main title, a subtitle,
 * three icons and an optional launch intent. fromInstruction reads the payload once, wraps each
 * icon in an ImageInfo whether or not it is present, and stores every part through the setters.
 * The intent is filled only when the payload has a launcher and that launcher has an Android
 * intent, which AlertData.fromAndroidIntent converts.
 */
package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import optional.Optional;

public class AdjustProgressModel {
    public String mainTitle;
    public String subTitle;
    public ImageInfo skillIcon;
    public ImageInfo leftIcon;
    public ImageInfo rightIcon;
    public AlertData intent;

    /**
     * Keeps a description and a single URL per icon, never the full source list.
     */
    public static class ImageInfo {
        public String url;
        public String description;

        /**
         * A null image gives empty strings instead of null; otherwise the first source's URL is
         * used and an empty source list gives an empty URL.
         */
        public ImageInfo(Template.Image image) {
            this.description = image == null ? "" : image.getDescription();
            this.url = image == null || image.getSources().isEmpty() ? "" : image.getSources().get(0).getUrl();
        }
    }

    /**
     * The payload title is read without a presence check, unlike the side icons and launcher, so
     * the payload must carry a title.
     */
    public static AdjustProgressModel fromInstruction(Instruction<Template.AdjustProgress> instruction) {
        AdjustProgressModel model = new AdjustProgressModel();
        Template.AdjustProgress data = instruction.getPayload();

        String mainTitle = data.getTitle().getMainTitle();
        String subTitle = data.getTitle().getSubTitle();
        ImageInfo skillIcon = new ImageInfo(data.getSkillIcon());
        // An absent side icon is passed as null, so the ImageInfo constructor gives it an empty
        // URL and description instead of leaving the field null.
        ImageInfo leftIcon = new ImageInfo(data.getLeftIcon().isPresent() ? data.getLeftIcon().get() : null);
        ImageInfo rightIcon = new ImageInfo(data.getRightIcon().isPresent() ? data.getRightIcon().get() : null);

        model.setMainTitle(mainTitle);
        model.setSubTitle(subTitle);
        model.setSkillIcon(skillIcon);
        model.setLeftIcon(leftIcon);
        model.setRightIcon(rightIcon);

        // intent stays null unless both the launcher and its intent are present; a launcher
        // without an intent sets nothing here.
        Optional<Template.Launcher> launcherOptional = data.getLauncher();
        if(launcherOptional.isPresent()){
            Optional<Template.AndroidIntent> intentOptional = launcherOptional.get().getIntent();
            if(intentOptional.isPresent()){
                model.setIntent(AlertData.fromAndroidIntent(intentOptional.get()));
            }
        }

        return model;
    }

    public AlertData getIntent() {
        return intent;
    }

    public void setIntent(AlertData intent) {
        this.intent = intent;
    }

    public void setLeftIcon(ImageInfo leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setRightIcon(ImageInfo rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setSkillIcon(ImageInfo skillIcon) {
        this.skillIcon = skillIcon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
