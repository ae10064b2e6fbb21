/*
 * Collects the display data of a general card from one of two template payloads and opens its link
 * on request. bindGeneral and bindGeneral2 each append images, subtitles and texts to the lists
 * and overwrite title, uri and type. Only bindGeneral also sets url, layoutType and abstracts.
 * launch prefers url, opened as a VIEW intent, over uri, parsed as an intent URI, and starts
 * either one in a new task through IntentUtilsWrapper.startActivityHideCard.
 */
package app.template;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;

import optional.Optional;

import java.util.ArrayList;
import java.util.List;

public class GeneralTemplateModel {
    /**
     * These three lists are only appended to, so binding twice on one model keeps the first call's
     * entries as well.
     */
    public List<String> imageUrls = new ArrayList<>();
    public List<String> subTitles = new ArrayList<>();
    public List<String> texts = new ArrayList<>();
    /**
     * Replaced rather than appended when a General payload carries abstracts; otherwise the empty
     * list stays.
     */
    public List<Template.AbstractItem> abstracts = new ArrayList<>();
    public String title;
    public String url;
    public String uri;
    public String type;
    public String layoutType;
    public TemplateAction parent;

    public GeneralTemplateModel(TemplateAction parent) {
        this.parent = parent;
    }


    /**
     * Does nothing when both url and uri are null or empty, because TextUtils.isEmpty treats null
     * as empty.
     */
    public void launch() {
        if (!TextUtils.isEmpty(url)) {
            Uri intentUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtilsWrapper.startActivityHideCard(intent, false);
        } else if (!TextUtils.isEmpty(uri)) {
            Intent intent = null;
            // A uri that fails to parse is logged and nothing is started.
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // setFlags replaces the whole flag set, so any flags encoded in the uri are
                // dropped and only FLAG_ACTIVITY_NEW_TASK remains.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                LogUtils.e("TemplateGeneralModelItem", "URISyntaxException", e);
            }

            if (intent != null) {
                IntentUtilsWrapper.startActivityHideCard(intent, false);
            }
        }
    }

    /**
     * This method never sets url, layoutType or abstracts, so for a General2 card launch can only
     * use uri unless an earlier bindGeneral set url.
     */
    public void bindGeneral2(Instruction<Template.General2> instruction) {
        if (instruction == null) {
            return;
        }
        // Checks only the first source's URL; if it is empty, no image is added even if later
        // sources have one, and an empty source list adds no image.
        if (!instruction.getPayload().getSkillIcon().getSources().isEmpty()
                && !instruction.getPayload().getSkillIcon().getSources().get(0).getUrl().isEmpty()) {
            // Adds every source URL of the skill icon, so one icon with several sources yields
            // several entries. bindGeneral, by contrast, takes one URL per image.
            for (Template.ImageSource imageSource : instruction.getPayload().getSkillIcon().getSources()) {
                imageUrls.add(imageSource.getUrl());
            }
        }
        title = instruction.getPayload().getMainTitle().getText();
        for (int i = 0; i < instruction.getPayload().getSubTitles().size(); i++) {
            // The HTML form is preferred over plain text when present, and each subtitle or text
            // adds exactly one entry.
            if (instruction.getPayload().getSubTitles().get(i).getHtml().isPresent()) {
                subTitles.add(instruction.getPayload().getSubTitles().get(i).getHtml().get());
            } else {
                subTitles.add(instruction.getPayload().getSubTitles().get(i).getText());
            }

        }
        for (int i = 0; i < instruction.getPayload().getTexts().size(); i++) {
            if (instruction.getPayload().getTexts().get(i).getHtml().isPresent()) {
                texts.add(instruction.getPayload().getTexts().get(i).getHtml().get());
            } else {
                texts.add(instruction.getPayload().getTexts().get(i).getText());
            }
        }

        // uri and type come from the same launcher intent and keep their earlier values when
        // either the launcher or its intent is absent.
        if (instruction.getPayload().getLauncher().isPresent()
                && instruction.getPayload().getLauncher().get().getIntent().isPresent()) {
            uri = instruction.getPayload().getLauncher().get().getIntent().get().getUri();
        }

        if (instruction.getPayload().getLauncher().isPresent()
                && instruction.getPayload().getLauncher().get().getIntent().isPresent()) {
            type = instruction.getPayload().getLauncher().get().getIntent().get().getType();
        }
    }

    public void bindGeneral(Instruction<Template.General> instruction) {
        if (instruction == null) {
            return;
        }
        // Takes only the first source URL of each image and skips images with no sources. For
        // example, three images, one of them without sources, give two URLs.
        if (!instruction.getPayload().getImages().isEmpty()) {
            for (Template.Image image : instruction.getPayload().getImages()) {
                if (!image.getSources().isEmpty()) {
                    imageUrls.add(image.getSources().get(0).getUrl());
                }
            }
        }

        Optional<Template.GeneralUIType> uiType = instruction.getPayload().getUiType();
        // layoutType stays as it was for any UI type other than COMPOSITION.
        if (uiType.isPresent() && uiType.get() == Template.GeneralUIType.COMPOSITION) {
            layoutType = "composition";
        }

        title = instruction.getPayload().getTitle().getMainTitle();
        // A General payload adds exactly one subtitle and one text per bind, even when they are
        // empty.
        subTitles.add(instruction.getPayload().getTitle().getSubTitle());
        texts.add(instruction.getPayload().getText());
        if (instruction.getPayload().getAbstracts().isPresent()) {
            abstracts = instruction.getPayload().getAbstracts().get();
        }
        // url is set only when the launcher carries a URL; launch tries url before uri.
        if (instruction.getPayload().getLauncher().isPresent() && instruction.getPayload().getLauncher().get().getUrl().isPresent()) {
            url = instruction.getPayload().getLauncher().get().getUrl().get();
        }

        if (instruction.getPayload().getLauncher().isPresent()
                && instruction.getPayload().getLauncher().get().getIntent().isPresent()) {
            uri = instruction.getPayload().getLauncher().get().getIntent().get().getUri();
        }

        if (instruction.getPayload().getLauncher().isPresent()
                && instruction.getPayload().getLauncher().get().getIntent().isPresent()) {
            type = instruction.getPayload().getLauncher().get().getIntent().get().getType();
        }
    }
}
