/*
 * Builds a list of switch rows, plus an icon and a launch uri, from a SwitchPanelList instruction.
 * fromInstruction creates one SwitchItemModel per payload item, binds it and keeps the items in
 * payload order, each pointing back to this list. The icon URL comes from the first skill icon
 * source and the uri from the launcher intent, when each is present.
 */
package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.List;

public class SwitchPanelListModel {
    public final List<SwitchItemModel> items = new ArrayList<>();
    public String iconUrl;
    public String iconDescription;
    public String intentUri;

    public static SwitchPanelListModel fromInstruction(Instruction<Template.SwitchPanelList> instruction) {
        SwitchPanelListModel model = new SwitchPanelListModel();
        Template.SwitchPanelList switchPanelList = instruction.getPayload();

        // An absent or empty item list leaves items empty; the size check only skips the loop.
        if (switchPanelList.getItems().isPresent() && switchPanelList.getItems().get().size() > 0) {
            List<Template.SwitchItem> switchItemList = switchPanelList.getItems().get();
            for (Template.SwitchItem switchItem : switchItemList) {
                SwitchItemModel temp = new SwitchItemModel(model);
                temp.bind(switchItem);
                model.items.add(temp);
            }
        }

        // A null icon, null source list, empty list or null first source all store null as the
        // icon URL instead of throwing.
        if (switchPanelList.getSkillIcon() != null
                && switchPanelList.getSkillIcon().getSources() != null
                && switchPanelList.getSkillIcon().getSources().size() > 0
                && switchPanelList.getSkillIcon().getSources().get(0) != null) {

            model.setIconUrl(switchPanelList.getSkillIcon().getSources().get(0).getUrl());
        } else {
            model.setIconUrl(null);
        }

        // The description is taken even when the icon has no usable source, so a row can have a
        // description without a URL.
        if (switchPanelList.getSkillIcon() != null) {
            model.setIconDescription(switchPanelList.getSkillIcon().getDescription());
        }



        // intentUri stays null unless both the launcher and its intent are present.
        if (switchPanelList.getLauncher().isPresent()) {
            Template.Launcher launcher = switchPanelList.getLauncher().get();
            if (launcher.getIntent().isPresent()) {
                model.setIntentUri(launcher.getIntent().get().getUri());
            }
        }

        return model;
    }

    public final void setIntentUri(String intentUri) {
        this.intentUri = intentUri;
    }

    public final void setIconDescription(String iconDescription) {
        this.iconDescription = iconDescription;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
