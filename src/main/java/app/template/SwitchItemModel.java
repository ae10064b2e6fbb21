/*
 * Builds one switch row from a SwitchItem payload and keeps a reference to the panel list that
 * owns it. bind copies the titles and status, the local target's identifier and name, the launcher
 * intent's uri and package name, and an AlertData built from that intent. It also copies the
 * launcher URL and the number title. Parts whose source is absent are left as they were, which is
 * null on a fresh item.
 */
package app.template;

import com.xiaomi.ai.api.Template;

import optional.Optional;

public class SwitchItemModel {
    public String numberTitle;
    public String targetIdentifier;
    public String targetName;
    public String status;
    public String mainTitle;
    public String subTitle;
    public String uri;
    public String pkgName;
    /**
     * Owner set once at construction; SwitchPanelListModel passes itself for each item it creates.
     */
    public final SwitchPanelListModel panel;
    public AlertData intent;
    public String url;

    public SwitchItemModel(SwitchPanelListModel switchPanelListModel) {
        this.panel = switchPanelListModel;
    }

    /**
     * The title is read without a presence check, so every item must carry one.
     */
    public void bind(Template.SwitchItem switchItem) {
        mainTitle = switchItem.getTitle().getMainTitle();
        subTitle = switchItem.getTitle().getSubTitle();
        Optional<String> OptionalStatus = switchItem.getStatus();
        // An item with no status leaves status null.
        status = OptionalStatus.isPresent() ? OptionalStatus.get() : null;

        // targetIdentifier needs both the target and its identifier to be present, while
        // targetName below needs only the target.
        if (switchItem.getTarget().isPresent()) {
            Template.LocalTarget target = switchItem.getTarget().get();
            if (target.getIdentifier().isPresent()) {
                targetIdentifier = target.getIdentifier().get();
            }
        }

        if (switchItem.getTarget().isPresent()) {
            Template.LocalTarget target = switchItem.getTarget().get();
            targetName = target.getName();
        }

        // uri, pkgName and intent all come from the same launcher intent, so they are set together
        // or not at all.
        if (switchItem.getLauncher().isPresent()) {
            Template.Launcher launcher = switchItem.getLauncher().get();
            if (launcher.getIntent().isPresent()) {
                uri = launcher.getIntent().get().getUri();
            }
        }

        if (switchItem.getLauncher().isPresent()) {
            Template.Launcher launcher = switchItem.getLauncher().get();
            if (launcher.getIntent().isPresent()) {
                pkgName = launcher.getIntent().get().getPkgName();
            }
        }

        if (switchItem.getNumberTitle().isPresent()) {
            numberTitle = switchItem.getNumberTitle().get();
        }

        Optional<Template.Launcher> launcherOptional = switchItem.getLauncher();
        if (launcherOptional.isPresent()) {
            Template.Launcher launcher = launcherOptional.get();
            Optional<Template.AndroidIntent> intentOptional = launcher.getIntent();
            if (intentOptional.isPresent()) {
                setIntent(AlertData.fromAndroidIntent(intentOptional.get()));
            }

            // The URL is read even when the launcher has no intent, so an item can have a url but
            // no uri.
            Optional<String> urlOptional = launcher.getUrl();
            if (urlOptional.isPresent()) {
                setUrl(urlOptional.get());
            }
        }
    }

    public void setIntent(AlertData intent) {
        this.intent = intent;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
