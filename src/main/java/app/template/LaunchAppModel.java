/*
 * Converts a launch-app instruction into a model. It holds the instruction's dialog id, id and
 * name, together with the payload's identifier, type name and optional intent, third-party SDK and
 * key code. fromInstruction fills each optional part only when it is present, so type, intent, sdk
 * and keyCode stay null otherwise. A missing dialog id becomes an empty string instead.
 */
package app.template;

import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import optional.Optional;

public class LaunchAppModel {
    public String identifier;
    public String dialogId;
    public String id;
    public String name;
    public String type;
    public ThirdPartySdkModel sdk;
    public AlertData intent;
    public KeyCodeModel keyCode;

    public String getDialogId() {
        return dialogId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AlertData getIntent() {
        return intent;
    }

    public KeyCodeModel getKeyCode() {
        return keyCode;
    }

    public ThirdPartySdkModel getSdk() {
        return sdk;
    }

    public String getType() {
        return type;
    }

    public static LaunchAppModel fromInstruction(Instruction<Launcher.LaunchApp> instruction) {
        LaunchAppModel model = new LaunchAppModel();

        Optional<String> pid = instruction.getDialogId();
        // Handles a null Optional as well as an empty one; both give "" here, whereas
        // SwitchPanelModel uses null for the same case.
        String dialogId = pid == null || !pid.isPresent() ? "" : pid.get();
        model.setDialogId(dialogId);
        model.setId(instruction.getId());
        model.setName(instruction.getName());
        model.setIdentifier(instruction.getPayload().getIdentifier());

        if(instruction.getPayload().getType().isPresent()){
            // Stores the enum constant's name() text rather than the enum itself, so callers of
            // getType compare strings.
            model.setType(instruction.getPayload().getType().get().name());
        }
        Optional<Template.AndroidIntent> intentOptional = instruction.getPayload().getIntent();
        if(intentOptional.isPresent()){
            // The Android intent is converted by AlertData.fromAndroidIntent, the same conversion
            // the switch and progress models use.
            model.setIntent(AlertData.fromAndroidIntent(intentOptional.get()));
        }
        Optional<Launcher.ThirdPartySDK> sdkOptional = instruction.getPayload().getSdk();
        if(sdkOptional.isPresent()){
            model.setSdk(ThirdPartySdkModel.fromSdk(sdkOptional.get()));
        }
        Optional<Template.AndroidKeyCode> androidKeyCodeOptional = instruction.getPayload().getKeyCode();

        if(androidKeyCodeOptional.isPresent()){
            Template.AndroidKeyCode kc = androidKeyCodeOptional.get();
            String des = kc.getDescription().isPresent() ? kc.getDescription().get() : "";
            // keyCode has no setter and is assigned directly. A key code without a description
            // gets an empty string.
            model.keyCode = new KeyCodeModel(kc.getKeyCode(), des);
        }

        return model;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntent(AlertData intent) {
        this.intent = intent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSdk(ThirdPartySdkModel sdk) {
        this.sdk = sdk;
    }

    public void setType(String type) {
        this.type = type;
    }

}
