/*
 * Turns a single switch panel instruction into a model of titles, icon, status, type, local target
 * and launch data. fromInstruction reads the instruction's dialog id and id, then each payload
 * part, filling defaults where parts are missing. Status and target identifier become empty
 * strings, type becomes UNKNOWN, and a missing target is replaced by a new empty LocalTarget.
 * isAlarm tests the stored target name against the text ALARM.
 */
package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import optional.Optional;

public class SwitchPanelModel {
    public String mainTitle;
    public String numberTitle;
    public String iconDescription;
    public String iconUrl;
    public String status;
    public String url;
    public String targetName;
    public String targetIdentifier;
    public Template.SwitchPanelType type;
    public String id;
    public String dialogId;
    public AlertData intent;
    public String subTitle;

    public SwitchPanelModel() {
    }

    public static SwitchPanelModel fromInstruction(Instruction<Template.SwitchPanel> instruction) {
        SwitchPanelModel model = new SwitchPanelModel();
        Optional<String> id = instruction.getDialogId();
        // A null or empty Optional gives a null dialog id here, unlike LaunchAppModel, which uses
        // an empty string.
        String dialogId = id == null || !id.isPresent() ? null : id.get();
        model.setDialogId(dialogId);
        model.setId(instruction.getId());
        // The title and the skill icon are read without presence checks, so the payload must carry
        // both.
        Template.Title title = instruction.getPayload().getTitle();
        model.setMainTitle(title.getMainTitle());
        model.setSubTitle(title.getSubTitle());

        Template.Image icon = instruction.getPayload().getSkillIcon();
        model.setIconDescription(icon.getDescription());
        // A skill icon with no sources leaves the icon URL null.
        if (!icon.getSources().isEmpty()) {
            model.setIconUrl(icon.getSources().get(0).getUrl());
        }

        // numberTitle stays null when absent, unlike status, which defaults to an empty string.
        if (instruction.getPayload().getNumberTitle().isPresent()) {
            model.setNumberTitle(instruction.getPayload().getNumberTitle().get());
        }
        Optional<Template.Launcher> launcherOptional = instruction.getPayload().getLauncher();
        // Intent and URL are read independently, so a launcher may supply either, both or neither;
        // with no launcher, both stay null.
        if(launcherOptional.isPresent()){
            Optional<Template.AndroidIntent> intentOptional = launcherOptional.get().getIntent();
            if(intentOptional.isPresent()){
                model.setIntent(AlertData.fromAndroidIntent(intentOptional.get()));
            }
            Optional<String> urlOptional = launcherOptional.get().getUrl();
            if(urlOptional.isPresent()){
                model.setUrl(urlOptional.get());
            }
        }

        String status = "";
        Optional<String> sopt = instruction.getPayload().getStatus();
        if (sopt.isPresent()) {
            status = sopt.get();
        }
        model.setStatus(status);

        Optional<Template.SwitchPanelType> stopt = instruction.getPayload().getType();
        // An absent type is stored as UNKNOWN rather than null.
        Template.SwitchPanelType type = stopt.isPresent() ? stopt.get() : Template.SwitchPanelType.UNKNOWN;
        model.setType(type);

        Optional<Template.LocalTarget> lopt = instruction.getPayload().getTarget();
        // A missing target is replaced by a fresh LocalTarget so the name and identifier reads
        // below need no null branch.
        Template.LocalTarget target = lopt.isPresent() ? lopt.get() : new Template.LocalTarget();
        model.setTargetName(target.getName());

        Optional<String> topt = target.getIdentifier();
        // A missing identifier becomes an empty string.
        String targetIdentifier = topt.isPresent() ? topt.get() : "";
        model.setTargetIdentifier(targetIdentifier);

        return model;
    }

    public AlertData getIntent() {
        return intent;
    }

    public String getTargetIdentifier() {
        return targetIdentifier;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getNumberTitle() {
        return numberTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Template.SwitchPanelType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Compares with the constant first, so a null targetName gives false instead of throwing.
     */
    public boolean isAlarm() {
        return "ALARM".equals(targetName);
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntent(AlertData intent) {
        this.intent = intent;
    }

    public void setTargetIdentifier(String targetIdentifier) {
        this.targetIdentifier = targetIdentifier;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setNumberTitle(String numberTitle) {
        this.numberTitle = numberTitle;
    }

    public void setIconDescription(String iconDescription) {
        this.iconDescription = iconDescription;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(Template.SwitchPanelType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
