/*
 * Holds the operations built from one request, plus the state around them. buildOps turns
 * instructions into operations, expanding a Scenes instruction in place before parsing. The
 * results are appended to queuedOps and handed to the app callback for dispatch. Running
 * operations live in activeOps; notifyReady and cancelAndBackupOps move them into backupOps after
 * scheduling their result reports, so the previous round can still be looked up. queuedOps is a
 * plain LinkedList guarded by lock, while the two maps are concurrent and mostly read without it.
 */
package com.xiaomi.voiceassistant.instruction.base;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import app.operation.ExpectSpeechOperation;
import app.operation.ScenesInstructionExpander;
import app.operation.SpeakOperation;
import app.operation.ToastOperation;

import app.voice.assistant.AppRegistry;

import app.intent.FullDuplexUtils;

import app.card.BaseCardOperation;
import app.card.CardViewUtils;
import app.card.InstructionConverter;
import app.card.Operation;
import card.BaseCard;

import app.phonecall.OperationListener;

import suggestion.OneShotSuggestAdapter;

import app.settings.SettingsStore;

import report.ReportManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 为了维持当前请求的队列
 * 将开启，停止和重置的逻辑集中处理
 */

public class OperationsQueue {
    public int priority = Integer.MIN_VALUE;
    /**
     * Iteration order of this map is unspecified, so the find methods below return an arbitrary
     * match when several qualify, not the earliest added.
     */
    public ConcurrentHashMap<String, Operation> activeOps = new ConcurrentHashMap<>();
    /**
     * Previous round's operations; filled by clearOpsToBackup, emptied by cancelAndBackupOps and
     * clearAllOps.
     */
    public ConcurrentHashMap<String, Operation> backupOps = new ConcurrentHashMap<>();

    public OperationsCallback callback;
    public boolean isSilent;
    public boolean hasScenes;
    /**
     * LinkedList is not thread-safe on its own; every access in this class holds lock.
     */
    public LinkedList<Operation> queuedOps = new LinkedList<>();
    /**
     * Unlike queuedOps, this list is not guarded by lock.
     */
    public ArrayList<Instruction> waitingInstructions = new ArrayList<>();
    public int sceneIndex = 0;
    public Object lock = new Object();
    public boolean isLocked;
    public OneShotSuggestAdapter sessionInfo;
    public OperationListener currentSession;
    public String lastId = null;
    /**
     * Reset to zero by notifyReady and cancelAndBackupOps; incrementCount and getCount use the
     * instance monitor, not lock.
     */
    public int processedCount;
    public boolean isEnabled;
    public String sourceId;
    public boolean isSuspended;


    /**
     * Starts a new round only when activeOps is non-empty: the current ops are reported and moved
     * to backup, the counter is reset, then the callback hears that the queue started. An empty
     * map does nothing, not even the report.
     */
    public void notifyReady() {
        LogUtils.debug("OperationsQueue", "mOpConcurrentHashMap size: " + activeOps.size()
                + " mOpBackupHashMap size: " + backupOps.size());
        if (activeOps.size() > 0) {
            ReportManager.getInstance().onExecEnd();
            clearOpsToBackup();
            processedCount = 0;
            if (callback != null) {
                callback.onQueueStarted(this);
            }
        }
    }

    public void notifyStateChanged(Operation operation, OpEnums.OpState state) {
        if (callback != null) {
            callback.onOpStateChanged(operation, state);
        }
    }

    public Operation peekQueuedOp() {
        Operation op = null;
        synchronized (lock) {
            op = queuedOps.peek();
        }
        return op;
    }

    public Operation pollQueuedOp() {
        Operation op = null;
        synchronized (lock) {
            op = queuedOps.poll();
        }
        return op;
    }

    /**
     * Unlike peek and poll, which return null on an empty queue, pop throws
     * NoSuchElementException, so call it only when the queue is known to be non-empty.
     */
    public Operation popQueuedOp() {
        Operation op = null;
        synchronized (lock) {
            op = queuedOps.pop();
        }
        return op;
    }

    /**
     * Gives consecutive view types to cards of queued card operations, skipping other ops and null
     * cards. With hasScenes set the count resumes from sceneIndex and each card is flagged as
     * having a pending update; without it numbering starts at 0. Example: hasScenes true,
     * sceneIndex 3 and two cards give view types 3 and 4 and leave sceneIndex at 5; with hasScenes
     * false they get 0 and 1 and sceneIndex becomes 2.
     */
    public void updateSceneIndices() {
        synchronized (lock) {
            int index = 0;
            for (Operation operation : queuedOps) {
                if (!(operation instanceof BaseCardOperation)) {
                    continue;
                }
                BaseCardOperation baseCardOperation = (BaseCardOperation) operation;
                BaseCard baseCard = baseCardOperation.getCard();
                if (baseCard != null) {
                    if (hasScenes) {
                        index = sceneIndex;
                        baseCard.setHasPendingUpdate(true);
                    }
                    baseCard.setViewType(index++);
                    sceneIndex = index;
                }
            }
        }
    }

    public void cancelAllOps() {
        synchronized (lock) {
            cancelAndBackupOps();
        }
    }

    /**
     * Unfinished active ops are cancelled and flagged, older backup ops are flagged cancelled,
     * then backup and queue are emptied and the active ops moved into the empty backup, so
     * backupOps ends up holding exactly the cancelled round. Java monitors are reentrant, so
     * callers already holding lock can use this.
     */
    public final void cancelAndBackupOps() {
        LogUtils.debug("OperationsQueue", "removeOpsAndSetBackupOpsCancelAndClearBackupOps");
        processedCount = 0;
        for (Operation operation : activeOps.values()) {

            // Ops that already reported completion are not cancelled, but they still move to
            // backup below.
            if (!operation.isProcessDone()) {
                LogUtils.debug("OperationsQueue", "removeOpsAndSetBackupOpsCancelAndClearBackupOps not hasNotifyDone: " +
                        operation);
                operation.cancel();
                operation.setCancelled(true);
            }
        }
        for (Operation op : backupOps.values()) {
            op.setCancelled(true);
        }

        synchronized (lock) {
            backupOps.clear();
            queuedOps.clear();
            clearOpsToBackup();
        }
    }

    /**
     * Unlike cancelAndBackupOps, this drops everything without cancelling, flagging or reporting
     * any operation.
     */
    public void clearAllOps() {
        synchronized (lock) {
            backupOps.clear();
            queuedOps.clear();
            activeOps.clear();
        }
    }

    public void resetSceneIndex() {
        sceneIndex = 0;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setSuspended(boolean suspended) {
        isSuspended = suspended;
    }

    public void setHasScenes(boolean hasScenes) {
        this.hasScenes = hasScenes;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setSessionInfo(OneShotSuggestAdapter sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setCallback(OperationsCallback callback) {
        this.callback = callback;
    }

    public void setCurrentSession(OperationListener currentSession) {
        LogUtils.debug("OperationsQueue", "*******************");
        new RuntimeException().printStackTrace();
        LogUtils.debug("OperationsQueue", "*******************");

        this.currentSession = currentSession;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * True as soon as one active op reports isSilent; an empty map gives false.
     */
    public boolean hasActiveOp() {
        boolean hasActiveOp = false;
        for (Operation op : activeOps.values()) {
            if (op.isSilent()) {
                hasActiveOp = true;
                break;
            }
        }
        return hasActiveOp;
    }

    /**
     * Ops are queued under lock, but dispatch happens after the lock is released, with no
     * instructions passed along.
     */
    public void enqueueOps(List<Operation> operations) {
        synchronized (lock) {
            queuedOps.addAll(operations);
        }
        AppRegistry.getAppCallback().dispatchOps(operations, null);
    }

    public void enqueueInstructions(Instruction[] instructions) {
        enqueueInstructionsWithCallback(instructions, null);
    }

    /**
     * A null settings selects plain dispatchOps, otherwise dispatchOpsWithCallback also receives
     * the settings. Both get the original instruction array, not the expanded scene list.
     */
    public void enqueueInstructionsWithCallback(Instruction[] instructions, SettingsStore settings) {
        LinkedList<Operation> baseOps = buildOps(instructions, settings);
        LogUtils.debug("OperationsQueue", "baseOperations = " + baseOps);
        Instruction[] finalInstructions = instructions;
        synchronized (lock) {
            queuedOps.addAll(baseOps);
        }
        if (settings == null) {
            AppRegistry.getAppCallback().dispatchOps(baseOps, finalInstructions);
        } else {
            AppRegistry.getAppCallback().dispatchOpsWithCallback(baseOps, finalInstructions, settings);
        }
    }

    /**
     * A null array is ignored; otherwise each element is appended in order.
     */
    public void addWaitingInstructions(Instruction[] instructions) {
        if (instructions == null)
            return;
        LogUtils.debug("OperationsQueue", "addWaitingInstructions: " + instructions.length);
        for (int i = 0; i < instructions.length; i++) {
            Instruction instruction = instructions[i];
            waitingInstructions.add(instruction);
        }
    }

    /**
     * Needs a non-null callback, which runs under lock before cancellation, so the listener still
     * sees the ops as active.
     */
    public void abortAndNotify() {
        synchronized (lock) {
            callback.onQueueCleared(this);
            cancelAndBackupOps();
        }
    }

    public void pauseOps() {
        for (Operation operation : activeOps.values()) {
            if (operation instanceof ExpectSpeechOperation) {
                ((ExpectSpeechOperation) operation).setBlocked(true);
            }
        }
    }

    /**
     * Each report runs on the thread pool, so it may finish after the op has moved to backupOps.
     * putAll overwrites backup entries with the same key.
     */
    public final void clearOpsToBackup() {
        LogUtils.debug("OperationsQueue", "clearOpsMapAndPutToBackup");
        for (Operation op : activeOps.values()) {
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    op.reportResult();
                }
            });
        }
        backupOps.putAll(activeOps);
        activeOps.clear();
    }

    public void clearWaitingInstructions() {
        LogUtils.debug("OperationsQueue", "clearWaitingInstructions: " + waitingInstructions.size());
        waitingInstructions.clear();
    }

    /**
     * Uses exact class equality, so instances of subclasses of cls do not match; returns null when
     * nothing does.
     */
    public Operation findBackupOpByClass(Class<? extends Operation> cls) {
        Operation operation = null;
        for (Operation op : backupOps.values()) {
            if (op.getClass().equals(cls)) {
                operation = op;
                break;
            }
        }
        return operation;
    }

    public SpeakOperation findProcessingOp() {
        SpeakOperation operation = null;
        for (Operation op : activeOps.values()) {
            if (op instanceof SpeakOperation) {
                if (op.getState() == OpEnums.OpState.STATE_PROCESSING) {
                    operation = (SpeakOperation) op;
                    break;
                }
            }
        }
        return operation;
    }

    /**
     * Any SpeakOperation in activeOps; with unspecified map order this is not necessarily the
     * first one added.
     */
    public SpeakOperation findFirstOp() {
        SpeakOperation operation = null;
        for (Operation op : activeOps.values()) {
            if (op instanceof SpeakOperation) {
                operation = (SpeakOperation) op;
                break;
            }
        }
        return operation;
    }

    public ToastOperation findSpecialOp() {
        ToastOperation operation = null;
        for (Operation op : activeOps.values()) {
            if (op instanceof ToastOperation) {
                operation = (ToastOperation) op;
                break;
            }
        }
        return operation;
    }

    /**
     * A null opId never matches and yields null.
     */
    public Operation findOpById(String opId) {
        Operation operation = null;
        for (Operation op : activeOps.values()) {
            if (opId != null && opId.equals(op.getId())){
                operation = op;
                break;
            }
        }
        return operation;
    }


    public Operation findActiveOpByClass(Class<? extends Operation> cls) {
        Operation operation = null;
        for (Operation op : activeOps.values()) {
            if (op.getClass().equals(cls)) {
                operation = op;
                break;
            }
        }
        return operation;
    }

    public synchronized int getCount() {
        return processedCount;
    }

    public OneShotSuggestAdapter getSessionInfo() {
        return sessionInfo;
    }

    public ConcurrentHashMap<String, Operation> getActiveOps() {
        return activeOps;
    }

    public OperationListener getCurrentSession() {
        return currentSession;
    }

    /**
     * Copies queuedOps while holding lock.
     */
    public List<Operation> getQueuedOpsList() {
        List<Operation> list = new LinkedList<>();
        synchronized (lock) {
            list.addAll(queuedOps);
        }
        return list;
    }

    /**
     * Returns a copy as an array, taken without holding lock.
     */
    public Instruction[] getWaitingInstructions() {
        return waitingInstructions.toArray(new Instruction[waitingInstructions.size()]);
    }

    @Override
    public String toString() {
        synchronized (lock) {
            return queuedOps.toString();
        }
    }

    /**
     * Clears hasScenes, then looks for a Template Scenes instruction. If one is found, it is
     * replaced at the same position by its expanded instructions before parsing. Every parsed card
     * is then made visible and, when the scene has a skill icon, styled with it. Without a Scenes
     * instruction the array is parsed as given.
     */
    public final LinkedList<Operation> buildOps(Instruction[] instructions, SettingsStore settings) {
        hasScenes = false;
        FullDuplexUtils.shouldExitFullDuplex(instructions);
        Instruction<Template.Scenes> scenesInstruction = APIUtils.findInstructionOrNull(Arrays.asList(instructions),
                "Template", "Scenes");

        LinkedList<Operation> baseOperations = null;
        if (scenesInstruction != null) {
            List<Instruction> allInstructions = new ArrayList<>();
            for (Instruction instruction: instructions) {
                // Identity comparison, so only the found instance is replaced; any other Scenes
                // instruction stays in the list unexpanded.
                if (instruction != scenesInstruction) {
                    allInstructions.add(instruction);
                } else {
                    allInstructions.addAll(ScenesInstructionExpander.expandScenes(scenesInstruction));
                }
            }
            baseOperations = InstructionConverter.parseInstructions(this,
                    allInstructions.toArray(new Instruction[0]));

            SkillBarParams skillParams = null;
            if (scenesInstruction.getPayload().getSkillIcon().isPresent()) {
                skillParams = new SkillBarParams(CardViewUtils.parseImage(scenesInstruction.getPayload().getSkillIcon().get()));
            }
            for (Operation operation : baseOperations) {
                if (operation instanceof BaseCardOperation) {
                    BaseCardOperation baseCardOperation = (BaseCardOperation) operation;
                    if (baseCardOperation.getCard() != null) {
                        baseCardOperation.getCard().setVisible(true);
                        if (skillParams != null) {
                            baseCardOperation.getCard().setStyle(skillParams);
                        }
                    }
                }
            }

        } else {
            baseOperations = InstructionConverter.parseInstructions(this, instructions);
        }
        return baseOperations;
    }

    public synchronized void incrementCount() {
        processedCount++;
    }

    /**
     * An empty activeOps counts as all finished; the loop stops at the first unfinished op and
     * logs it.
     */
    public boolean isAllFinished() {
        boolean allFinished = true;
        for (Operation op : activeOps.values()) {
            if (!op.isFinished()) {
                LogUtils.debug("OperationsQueue", "not finished: " + op);
                allFinished = false;
                break;
            }
        }
        return allFinished;
    }

    public boolean isQueueEmpty() {
        synchronized (lock) {
            return queuedOps.isEmpty();
        }
    }

    public boolean isSuspended() {
        return isSuspended;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * notifyReady and notifyStateChanged skip a null callback, but abortAndNotify calls it
     * unconditionally.
     */
    public interface OperationsCallback {
        void onQueueStarted(OperationsQueue queue);

        void onQueueCleared(OperationsQueue queue);

        void onOpStateChanged(Operation op, OpEnums.OpState state);
    }


}
