package com.xiaomi.voiceassistant.widget;

import android.content.Intent;

import com.xiaomi.ai.api.Template;

import java.util.ArrayList;
import java.util.List;

import app.voice.assistant.AppRegistry;

import suggestion.OneShotSuggestAdapter;

/**
 * Launches of voice cards; LaunchParams describes one launch.
 */
public class CardTaskManager {

    /**
     * Describes one card launch. The copy constructor shares most references but gets its own Intent
     * and data list.
     */
    public static class LaunchParams {
        public String name;
        public BackgroundParams backgroundParams;
        public Intent intent;
        public boolean autoStart;
        public SkillBarParams skillBarParams;
        public OneShotSuggestAdapter suggestAdapter;
        public List<DataHolder> dataHolders;
        public Template.TaskLoadType loadType = Template.TaskLoadType.REFRESH;
        public boolean finished;

        public List<WordInfo> wordInfos;
        public String tag;
        public String source = null;
        public LaunchType launchType = LaunchType.SMALL_CARD;
        public boolean enabled;

        public boolean pinned = false;
        public boolean moveTaskToBack;
        public boolean moveTaskToFront;
        public boolean interactive;
        public String taskId;
        public String dialogId;
        public Runnable callback;

        public LaunchParams(String name, BackgroundParams backgroundParams, Intent intent,
                            boolean autoStart, SkillBarParams skillBarParams) {
            this.name = name;
            this.backgroundParams = backgroundParams;
            this.intent = intent;
            this.autoStart = autoStart;
            this.skillBarParams = skillBarParams;
            // fillDefaults runs after the fields are set, so only the arguments that were passed as
            // null get replaced.
            this.dataHolders = new ArrayList<>();
            fillDefaults();
            enabled = true;
        }

        /**
         * tag, wordInfos, loadType, launchType, source, finished and pinned are not copied and start
         * from their field defaults.
         */
        public LaunchParams(Intent intent) {
            this("main", null, intent, false, null);
        }

        public LaunchParams(LaunchParams other) {
            this.name = other.name;
            this.backgroundParams = other.backgroundParams;
            // Throws if other.intent is null; instances built by the main constructor always have one.
            this.intent = new Intent(other.intent);
            this.autoStart = other.autoStart;
            this.skillBarParams = other.skillBarParams;
            this.suggestAdapter = other.suggestAdapter;
            // 注意复制列表，避免后续加入的数据影响到默认LaunchParams的dataholders数据
            this.dataHolders = new ArrayList<>(other.dataHolders);
            this.enabled = other.enabled;
        }

        public Template.TaskLoadType getLoadType() {
            return loadType;
        }

        public void markFinished(){
            this.finished = true;
        }

        public boolean isFinished(){
            return this.finished;
        }

        public SkillBarParams getSkillBarParams() {
            return skillBarParams;
        }

        public void setLoadType(Template.TaskLoadType loadType) {
            this.loadType = loadType;
        }

        public void addData(DataHolder dataHolder) {
            dataHolders.add(dataHolder);
        }

        public void clearData(){
            dataHolders.clear();
        }

        public void setBackgroundParams(BackgroundParams backgroundParams) {
            this.backgroundParams = backgroundParams;
        }

        public void setSkillBarParams(SkillBarParams skillBarParams) {
            this.skillBarParams = skillBarParams;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLaunchType(LaunchType launchType) {
            this.launchType = launchType;
        }

        public void setWordInfos(List<WordInfo> wordInfos) {
            this.wordInfos = wordInfos;
        }

        public String getName() {
            return name;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setMoveTaskToBack(boolean moveTaskToBack) {
            this.moveTaskToBack = moveTaskToBack;
        }

        public void moveTaskToFront() {
            this.moveTaskToFront = true;
        }

        public boolean isInteractive() {
            return interactive;
        }

        /**
         * Makes the launch a fresh one, whatever it carried before.
         */
        public void prepareTask() {
            this.finished = false;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setDialogId(String dialogId) {
            this.dialogId = dialogId;
        }

        public LaunchType getLaunchType() {
            return launchType;
        }

        public void setCallback(Runnable callback) {
            this.callback = callback;
        }

        /**
         * Built lazily once and never handed out directly. Callers always receive a copy, so changes
         * to a returned instance do not leak into the template.
         */
        public static LaunchParams defaultParams;

        /**
         * Creates default launch parameters
         */
        public static LaunchParams create() {
            if (defaultParams == null) {
                defaultParams = new LaunchParams("main", null, null, false, null);
            }
            return new LaunchParams(defaultParams);
        }

        public final void fillDefaults() {
            if (backgroundParams == null) {
                backgroundParams = BackgroundParams.getDefault();
            }
            if (intent == null) {
                // Without an explicit intent the launch targets NativeLargeCardActivity.
                intent = new Intent(AppRegistry.getAppContext(), NativeLargeCardActivity.class);
            }
            if (skillBarParams == null) {
                skillBarParams = SkillBarParams.getDefault();
            }
        }
        public enum LaunchType{
            LARGE_CARD,
            SMALL_CARD,
            LARGE_FROM_SMALL
        }
    }
}
