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
     * WIKI payloads fill abstracts and text; every other type fills paragraphs, head, tail, video
     * and imageType instead. Images, launchUrl and titles are read for all types.
     */
    public static QabotModel parse(Instruction<Template.Qabot> instruction) {
        Template.Qabot payload = instruction.getPayload();
        QabotModel model = new QabotModel();
        model.type = payload.getType().getId();
        if (payload.getType().getId() == Template.QabotType.WIKI.getId()) {
            if (payload.getAbstracts().c()) {
                model.abstracts = payload.getAbstracts().b();
            }
            // Text defaults to "" so WIKI models never carry null text.
            model.text = TextUtils.isEmpty(payload.getText().b()) ? "" : payload.getText().b();
        } else {
            if (payload.getParagraphs().c()) {
                model.paragraphs = payload.getParagraphs().b().getParagraphs();
                // Head and tail stay null when absent or empty, so null means nothing to show.
                if (payload.getParagraphs().b().getHead().c() && payload.getParagraphs().b().getHead().b().length() > 0) {
                    model.head = payload.getParagraphs().b().getHead().b();
                }
                if (payload.getParagraphs().b().getTail().c() && payload.getParagraphs().b().getTail().b().length() > 0) {
                    model.tail = payload.getParagraphs().b().getTail().b();
                }
                model.paragraphType = payload.getParagraphs().b().getType().getId();
                // Video snapshot is read only when paragraphs are present; without paragraphs the
                // cover fields stay null.
                if (payload.getVideoSnapshot().c()) {
                    // Only the first cover source is used, and a cover with no sources would
                    // throw.
                    model.coverUrl = payload.getVideoSnapshot().b().getCover().c()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().b().getCover().b().getSources().get(0).getUrl()) ?
                            payload.getVideoSnapshot().b().getCover().b().getSources().get(0).getUrl() : "";
                    model.coverTitle = payload.getVideoSnapshot().b().getTitle().c()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().b().getTitle().b().getMainTitle()) ?
                            payload.getVideoSnapshot().b().getTitle().b().getMainTitle() : "";
                    model.videoLaunchUrl = payload.getVideoSnapshot().b().getLauncher().c()
                            && !TextUtils.isEmpty(payload.getVideoSnapshot().b().getLauncher().b().getUrl().b()) ?
                            payload.getVideoSnapshot().b().getLauncher().b().getUrl().b() : "";
                    LogUtils.d("TemplateQabotModel","CoverUrl=" + model.coverUrl);
                    LogUtils.d("TemplateQabotModel","CoverTitle=" + model.coverTitle);
                }
            }
            if (payload.getImageType().c()) {
                // Left null when the payload has no image type, which is why this field is an
                // Integer.
                model.imageType = payload.getImageType().b().getId();
            }
        }
        if (payload.getImages().c()) {
            if (!payload.getImages().b().getImages().isEmpty()
                    && payload.getImages().b().getImages().size() > 0) {
                // imageUrls is null when there are no images, and may be empty if no image has a
                // usable first URL.
                model.imageUrls = new ArrayList<>();
                for (Template.Image images : payload.getImages().b().getImages()) {
                    if (!images.getSources().isEmpty() && !TextUtils.isEmpty(images.getSources().get(0).getUrl())) {
                        model.imageUrls.add(images.getSources().get(0).getUrl());
                        LogUtils.d("TemplateQabotModel","ImagesUrl=" + images.getSources().get(0).getUrl());
                    }
                }
            }
            // launchUrl is taken from the image group launcher, not from any single image.
            if (payload.getImages().c() && payload.getImages().b().getLauncher().c()
                    && !TextUtils.isEmpty((payload.getImages().b().getLauncher().b()).getUrl().b())) {
                model.launchUrl = payload.getImages().b().getLauncher().b().getUrl().b();
            }
        }
        model.title = TextUtils.isEmpty(payload.getTitle().getMainTitle()) ? "" : payload.getTitle().getMainTitle();
        model.subTitle = TextUtils.isEmpty(payload.getTitle().getSubTitle()) ? "" : payload.getTitle().getSubTitle();
        return model;
    }
}
