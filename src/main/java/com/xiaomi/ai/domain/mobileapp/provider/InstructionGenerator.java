/*
 * Turns a mobile-app intention into an ordered list of client instructions and the reply text
 * spoken with them. A first pass over the intention's apps builds, for each app, its display
 * entry, an installed-check item, a launched-check item and an OPEN control. The action then picks
 * a branch: open or install, close, or any other action. Instructions are chained by dependencies
 * through InstructionUtil, and the reply comes from the prompt's hint map by hint tag. It is empty
 * when the tag is missing. The dialog id is set on the whole list before it is returned with the
 * reply.
 */
package com.xiaomi.ai.domain.mobileapp.provider;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.domain.mobileapp.common.MobileAppIntention;
import com.xiaomi.ai.domain.mobileapp.common.Prompt;
import com.xiaomi.ai.domain.mobileapp.util.InstructionUtil;
import com.xiaomi.ai.domain.mobileapp.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;


public class InstructionGenerator {

    /**
     * Maps a control type to its display name; only the OPEN entry is read here, for every app
     * control built in the loop.
     */
    public static final Map<String, String> controlTypeAndNameMap = new HashMap<String, String>() {
        {
            put("OPEN", "打开");
            put("DOWNLOAD", "下载");
        }
    };

    public static final Map<String, Integer> unlockAppAndVersion = new HashMap<String, Integer>() {
        {
            // cameraPackage is a constant expression, so its value is already set here even though
            // it is declared further down.
            put(cameraPackage, 0);
        }
    };

    public static final String EMPTY_STR = "";
    public static final String cameraPackage = "com.android.camera";
    private static final Gson gson = new Gson();

    /**
     * Wraps one URL in a single-source image with the given text; an empty URL is used for the
     * skill icon.
     */
    private static Template.Image getImage(String urlString, String text) {
        Template.ImageSource source = new Template.ImageSource(urlString);
        List<Template.ImageSource> sources = new ArrayList<>();
        sources.add(source);
        return new Template.Image(text, sources);
    }


    public static Pair<List<Instruction>, String> getInstructionCommon(String dialogId,
                                                                       String vendorKey,
                                                                       MobileAppIntention mobileAppIntention,
                                                                       Prompt prompt,
                                                                       Pair<String, Integer> packageOrVersion,
                                                                       List<Template.AppEntity> appEntities) {
        List<Template.AndroidApp> androidApps = new ArrayList<>();
        List<Application.CheckAppItem> items = new ArrayList<>();
        List<Application.CheckAppItem> launchItems = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        List<Template.AppEntity> totalAppEntities = new ArrayList<>();
        List<Application.AppExtra> totalAppExtras = new ArrayList<>();
        String controlName = controlTypeAndNameMap.get("OPEN");
        // Each app adds one entry to each parallel list, so index i refers to the same app in all
        // of them; packages is read only by the close branch.
        for (int i = 0; i < mobileAppIntention.getApps().size(); i++) {
            MobileAppIntention.ShowApp showApp = mobileAppIntention.getApps().get(i);
            Template.Image image = getImage(showApp.getIconUrl(), EMPTY_STR);
            Template.AndroidApp androidApp = new Template.AndroidApp(showApp.getDisplayName(), showApp.getPackageName(), image);
            androidApps.add(androidApp);
            Application.CheckAppItem item = new Application.CheckAppItem(showApp.getPackageName(), 0);
            items.add(item);
            Application.CheckAppItem launchItem = new Application.CheckAppItem(showApp.getPackageName(), 0).setLaunched(true);
            launchItems.add(launchItem);
            Template.AppControl temp = new Template.AppControl("OPEN", controlName);
            totalAppEntities.add(new Template.AppEntity(androidApp, temp));
            totalAppExtras.add(new Application.AppExtra(showApp.getPackageName()).setControl(temp));
            packages.add(showApp.getPackageName());
        }

        Application.ApplicationOp op = PromptGenerator.parseIntentionAction(mobileAppIntention.getAction());
        // Only the exact action CLOSE_CURRENT selects the close-current path; other close actions
        // go through the package checks.
        boolean isClose = "CLOSE_CURRENT".equals(mobileAppIntention.getAction());
        Application.CheckApps checkLaughed = new Application.CheckApps(launchItems);
        Application.CheckApps checkInstalled = new Application.CheckApps(items);
        Sys.CheckScreenUnlocked checkUnlock = new Sys.CheckScreenUnlocked();
        Template.SetDisplayProperty displayProperty = new Template.SetDisplayProperty().setDurationInMs(0);
        SpeechRecognizer.ExpectSpeech expectSpeech = new SpeechRecognizer.ExpectSpeech();
        String replyText;
        Pair<List<Application.Hint>, Map<String, String>> hintToastPair = PromptGenerator.genHints(prompt);
        List<Application.Hint> hints = hintToastPair.getLeft();
        Map<String, String> hintToastMap = hintToastPair.getRight();
        // Uses the parsed op and all apps; only the close branch issues it.
        Application.Operate appOp = new Application.Operate(op, androidApps, mobileAppIntention.getKeyword(), mobileAppIntention.isUseLocalApp(), hints);
        Template.Image skillIcon = getImage(EMPTY_STR, EMPTY_STR);
        Instruction checkInstalledIns = InstructionUtil.buildInstruction(checkInstalled);
        List<MobileAppIntention.ShowApp> numShowDisplays = mobileAppIntention.getApps();
        List<Instruction> instructions = new ArrayList<>();

        /** 发送指令有依赖关系，下发指令都会检查是否有依赖，有依赖则会被添在依赖指令之后，没有则当成根节点直接放在 instructions 中 **/
        if (op == Application.ApplicationOp.OPEN || op == Application.ApplicationOp.INSTALL) {
            // Always OPEN, so an INSTALL intention is also sent as an open request.
            Application.Operate openApp = new Application.Operate(Application.ApplicationOp.OPEN, androidApps, mobileAppIntention.getKeyword(),
                                          mobileAppIntention.isUseLocalApp(), hints);
            Template.Application application = new Template.Application().setSkillIcon(skillIcon);
            // With no given entities, the extras and card use the per-app OPEN entries from the
            // loop. Otherwise the extras are rebuilt from the given entities, so the package and
            // control of each extra match the card.
            if (appEntities == null) {
                openApp.setAppExtras(totalAppExtras);
                application.setApps(totalAppEntities);
            } else {
                // 保持 AppExtra 与 apps 一致
                List<Application.AppExtra> appExtras = new ArrayList<>();
                for (int i = 0; i < appEntities.size(); i++) {
                    Template.AppEntity appEntity = appEntities.get(i);
                    Application.AppExtra appExtra = new Application.AppExtra(appEntity.getApp().getPkgName()).setControl(appEntity.getControl());
                    appExtras.add(appExtra);
                }
                openApp.setAppExtras(appExtras);
                application.setApps(appEntities);
            }

            // One app: the installed check is the root, the unlock check depends on it, and the
            // display, reply and open all depend on the unlock check.
            if (numShowDisplays.size() == 1) {
                replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.EXECUTE.toString(), EMPTY_STR);
                instructions.add(checkInstalledIns);
                // The camera does not wait for the screen unlock check
                Instruction unlockPre = null;
                // For the camera, unlockPre stays null, so the next three are appended with a null
                // dependency instead of after an unlock check.
                if (!StringUtils.equals(numShowDisplays.get(0).getPackageName(), cameraPackage)) {
                    unlockPre = InstructionUtil.appendInstructionWithDepend(instructions, checkUnlock, checkInstalledIns);
                }
                InstructionUtil.appendInstructionWithDepend(instructions, displayProperty, unlockPre);
                InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey, unlockPre);
                InstructionUtil.appendInstructionWithDepend(instructions, openApp, unlockPre);
            } else if (numShowDisplays.size() > 1) {
                replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.TOO_MANY.toString(), EMPTY_STR);
                instructions.add(checkInstalledIns);
                Instruction speakIns =
                    InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey, checkInstalledIns)
                        .getLeft();
                InstructionUtil.appendInstructionWithDepend(instructions, application, checkInstalledIns);
                InstructionUtil.appendInstructionWithDepend(instructions, expectSpeech, speakIns);
            } else {
                replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.NOT_SUPPORTED.toString(), EMPTY_STR);
                InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey);
            }
        } else if (op == Application.ApplicationOp.CLOSE) {
            // Only the pair's key, the package name, is read; the app is closed with an empty name
            // and the blank skill icon, after a reply that has no dependency.
            if (isClose && packageOrVersion != null) {
                replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.EXECUTE.toString(), EMPTY_STR);
                InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey);
                Template.AndroidApp singleApp = new Template.AndroidApp(EMPTY_STR, packageOrVersion.getKey(), skillIcon);
                List<Template.AndroidApp> singleApps = new ArrayList<>();
                singleApps.add(singleApp);
                Application.Operate operate = new Application.Operate(Application.ApplicationOp.CLOSE, singleApps, mobileAppIntention.getKeyword(),
                                              mobileAppIntention.isUseLocalApp(), hints);
                instructions.add(InstructionUtil.buildInstruction(operate));
            } else if (packageOrVersion != null && packages.contains(packageOrVersion.getKey())) {
                replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.EXECUTE.toString(), EMPTY_STR);
                InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey);
                instructions.add(InstructionUtil.buildInstruction(appOp));
            } else {
                if (numShowDisplays.size() >= 1) {
                    replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.EXECUTE.toString(), EMPTY_STR);
                    // The launched check is the root; the reply and the close wait for it.
                    Instruction checkDepend = InstructionUtil.appendInstructionWithDepend(instructions, checkLaughed);
                    InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey, checkDepend);
                    InstructionUtil.appendInstructionWithDepend(instructions, appOp, checkDepend);
                } else {
                    replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.NOT_INSTALLED.toString(), EMPTY_STR);
                    InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey);
                }
            }
        } else {
            replyText = Tool.getOrDefault(hintToastMap, Application.HintTag.EXECUTE.toString(), EMPTY_STR);
            InstructionUtil.appendInstructionWithDepend(instructions, (InstructionPayload) displayProperty, (Instruction) null);
            InstructionUtil.appendSpeakAndToastWithDepend(instructions, replyText, replyText, vendorKey);
        }

        // Runs last, so every appended instruction, dependent ones included, gets the dialog id.
        InstructionUtil.setDialogForInstructions(instructions, dialogId);
        return Pair.of(instructions, replyText);
    }

}
