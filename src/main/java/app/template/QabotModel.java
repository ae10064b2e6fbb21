/*
 * Flattens a Qabot instruction payload into public fields a view can read directly. parse branches
 * on the payload type: a WIKI answer keeps its abstracts and text, while every other type keeps
 * paragraphs, head and tail, paragraph type, video snapshot details and image type. Images, their
 * launch URL, and the title and subtitle are read for all types afterwards. Fields for the branch
 * not taken, and optional parts that are absent, stay null (or 0 for ints).
 */
package app.template;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.List;

public class QabotModel {
    public int type;

    public String text;

    public Integer imageType;

    public String head;
    public String tail;
    public String coverUrl;
    public String launchUrl;
    public String coverTitle;
    public int paragraphType;
    public String title;
    public String subTitle;
    public String videoLaunchUrl;

    public List<Template.QabotParagraph> paragraphs;
    public List<Template.AbstractItem> abstracts;

    public List<String> imageUrls;

    /**
     * Reads the payload once and returns a new model, so nothing is shared between calls.
     */
    public static QabotModel parse(Instruction<Template.Qabot> instruction) {
        Template.Qabot payload = instruction.getPayload();
        QabotModel model = new QabotModel();
        model.type = payload.getType().getId();
        // Only WIKI reads abstracts and text; text becomes "" when absent or empty, whereas
        // abstracts stays null when absent.
        if (payload.getType().getId() == Template.QabotType.WIKI.getId()) {
            if (payload.getAbstracts().isPresent()) {
                model.abstracts = payload.getAbstracts().get();
            }
            model.text = !payload.getText().isPresent() || TextUtils.isEmpty(payload.getText().get()) ? "" : payload.getText().get();
        } else {
            if (payload.getParagraphs().isPresent()) {
                model.paragraphs = payload.getParagraphs().get().getParagraphs();
                // head and tail are set only when present and non-empty, otherwise they remain
                // null rather than "".
                if (payload.getParagraphs().get().getHead().isPresent() && payload.getParagraphs().get().getHead().get().length() > 0) {
                    model.head = payload.getParagraphs().get().getHead().get();
                }
                if (payload.getParagraphs().get().getTail().isPresent() && payload.getParagraphs().get().getTail().get().length() > 0) {
                    model.tail = payload.getParagraphs().get().getTail().get();
                }
                model.paragraphType = payload.getParagraphs().get().getType().getId();
                // Video fields are read only when paragraphs are present, since this block sits
                // inside that check; each falls back to "" when its part is missing.
                if (payload.getVideoSnapshot().isPresent()) {
                    // Only the first cover source is used; a cover with no sources gives "".
                    model.coverUrl = payload.getVideoSnapshot().get().getCover().isPresent()
                            && !payload.getVideoSnapshot().get().getCover().get().getSources().isEmpty()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().get().getCover().get().getSources().get(0).getUrl()) ?
                            payload.getVideoSnapshot().get().getCover().get().getSources().get(0).getUrl() : "";
                    model.coverTitle = payload.getVideoSnapshot().get().getTitle().isPresent()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().get().getTitle().get().getMainTitle()) ?
                            payload.getVideoSnapshot().get().getTitle().get().getMainTitle() : "";
                    model.videoLaunchUrl = payload.getVideoSnapshot().get().getLauncher().isPresent()
                            && payload.getVideoSnapshot().get().getLauncher().get().getUrl().isPresent()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().get().getLauncher().get().getUrl().get()) ?
                            payload.getVideoSnapshot().get().getLauncher().get().getUrl().get() : "";
                    LogUtils.d("TemplateQabotModel","CoverUrl=" + model.coverUrl);
                    LogUtils.d("TemplateQabotModel","CoverTitle=" + model.coverTitle);
                }
            }
            // imageType is an Integer, so it stays null for WIKI payloads or when the payload has
            // none.
            if (payload.getImageType().isPresent()) {
                model.imageType = payload.getImageType().get().getId();
            }
        }
        if (payload.getImages().isPresent()) {
            if (!payload.getImages().get().getImages().isEmpty()
                    && payload.getImages().get().getImages().size() > 0) {
                // Created only for a non-empty image list, and images without a usable first
                // source are skipped, so the list can still end up empty.
                model.imageUrls = new ArrayList<>();
                for (Template.Image images : payload.getImages().get().getImages()) {
                    if (!images.getSources().isEmpty() && !TextUtils.isEmpty(images.getSources().get(0).getUrl())) {
                        model.imageUrls.add(images.getSources().get(0).getUrl());
                        LogUtils.d("TemplateQabotModel","ImagesUrl=" + images.getSources().get(0).getUrl());
                    }
                }
            }
            // launchUrl comes from the image group's launcher, not from any single image, and
            // stays null without a non-empty URL.
            if (payload.getImages().isPresent() && payload.getImages().get().getLauncher().isPresent()
                    && payload.getImages().get().getLauncher().get().getUrl().isPresent()
                    && !TextUtils.isEmpty((payload.getImages().get().getLauncher().get()).getUrl().get())) {
                model.launchUrl = payload.getImages().get().getLauncher().get().getUrl().get();
            }
        }
        // Title and subtitle are set for every type, with "" standing in for empty values.
        model.title = TextUtils.isEmpty(payload.getTitle().getMainTitle()) ? "" : payload.getTitle().getMainTitle();
        model.subTitle = TextUtils.isEmpty(payload.getTitle().getSubTitle()) ? "" : payload.getTitle().getSubTitle();
        return model;
    }
}
