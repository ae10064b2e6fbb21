/*
 * Decides how the cards produced by a batch of operations are launched and shown.
 * buildLaunchInfo() scans the operations once to derive one shared CardLaunchInfo: display mode,
 * launch parameters and task, skill-bar style, and whether the batch is toast-only, query-only, an
 * H5 page or holds several standard cards. launchCardsWith() adjusts the move-to-back behaviour of
 * that info and gives each card operation its own copy as its action handler. handleNewCard()
 * later reads that handler, or builds one, to choose the text-card, large-card or small float
 * path. The taskId field links cards appended after the first to the task of an earlier card.
 */
package app.card;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.instruction.utils.CardParser;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.CardTaskManager;
import com.xiaomi.voiceassistant.widget.DataHolder;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import app.intent.CardStateHelper;
import app.operation.AttachmentOperation;
import app.operation.IndependentSuggestOperation;
import app.operation.LaunchQuickAppOperation;
import app.operation.RefreshH5PageInfoOperation;
import app.operation.SystemExceptionOperation;
import app.operation.TemplateH5ResultPageOperation;
import app.operation.TemplateQueryOperation;
import app.operation.ToastOperation;
import app.settings.SettingsStore;
import app.voice.assistant.AppRegistry;
import callback2.Listener;
import com.jalririx.common.BaseApplication;
import card.BaseCard;
import card.TextCard;
import toggle.Toggleable;

import java.util.List;

/**
 * 标准template启动控制
 */
public class CardModeControl {

    /**
     * Null until handleNewCard() sees a card whose view type is 0; cards with other view types are
     * appended to whatever task id this holds at that moment.
     */
    public String taskId;
    /**
     * Launch description shared by a batch; each card gets its own copy through copyLaunchInfo(),
     * so changing one card's mode does not touch the others.
     */
    public static class CardLaunchInfo {
        public CardTaskManager.LaunchParams params;
        public boolean onlyToast;
        public boolean onlyQuery;
        public boolean isH5Page;
        public ForceCardMode mode;
        public Instruction[] instructions;
        public boolean multipleStandard;
        public boolean interceptShow;
    }

    /**
     * The params are duplicated with the LaunchParams copy constructor, while the instructions
     * array is shared with the original. interceptShow is left at its default false in the copy. A
     * null input gives null.
     */
    public static CardLaunchInfo copyLaunchInfo(CardLaunchInfo orig) {
        if (orig != null) {
            CardLaunchInfo copy = new CardLaunchInfo();
            copy.mode = orig.mode;
            copy.onlyToast = orig.onlyToast;
            copy.onlyQuery = orig.onlyQuery;
            copy.isH5Page = orig.isH5Page;
            copy.params = (orig.params != null ? new CardTaskManager.LaunchParams(orig.params) : null);
            copy.instructions = orig.instructions;
            copy.multipleStandard = orig.multipleStandard;
            return copy;
        }
        return null;
    }

    public void launchCards(List<Operation> operations, Instruction[] instructions) {
        launchCardsWith(operations, instructions, null);
    }

    public void launchCardsWith(List<Operation> operations, Instruction[] instructions, SettingsStore settings) {
        CardLaunchInfo info = buildLaunchInfo(operations, instructions);
        boolean shouldLaunchTaskBack = true;
        // buildLaunchInfo() always fills params, so this branch is always taken when called from
        // here.
        if (info.params != null) {
            if (settings != null) { // 如果settings非空，则settings中的标志优先
                // A non-null settings decides on its own whether the task moves to the back; a
                // ready settings also asks for the task to come to the front.
                boolean bShouldSuppress = settings.canMoveTaskToBack();
                info.params.setMoveTaskToBack(bShouldSuppress);
                shouldLaunchTaskBack = bShouldSuppress;
                if (settings.isReady()) {
                    info.params.moveTaskToFront();
                }
            } else {
                // Without settings, the task moves to the back only when the voice UI is not
                // showing.
                boolean bShouldSuppress = !AppRegistry.getVoiceUi().isShowing();
                info.params.setMoveTaskToBack(bShouldSuppress);
                shouldLaunchTaskBack = bShouldSuppress;
            }
        }
        // 为卡片设置action handler
        for (Operation op : operations) {
            if (op instanceof BaseCardOperation && !(op instanceof IndependentSuggestOperation)) {
                BaseCardOperation base = (BaseCardOperation) op;
                BaseCard card = base.getCard();
                LogUtils.d("CardModeControl", "baseOperation = " + base);
                // This changes the shared info before it is copied, so a card already shown also
                // keeps later cards in this loop from moving the task to the back.
                if (base.getShown()) {
                    info.params.setMoveTaskToBack(false);
                    LogUtils.d("CardModeControl", "setMoveShowedTaskToBack");
                }
                CardLaunchInfo copied = copyLaunchInfo(info);
                // Each card gets a copy carrying the whole instruction array and the card itself
                // as data, so its later launch has everything from this batch.
                if (copied.params != null && card != null) {
                    copied.params.addData(new DataHolder<>(DataHolder.Type.INSTRUCTIONS, info.instructions));
                    copied.params.addData(new DataHolder<>(DataHolder.Type.BASE_CARD, card));
                    card.setActionHandler(copied);
                }
                // When the batch holds more than one selectable card, every card starts collapsed.
                if (card != null && info.multipleStandard) {
                    card.setExpanded(false);
                }
                // The mode is cleared only on this card's copy: a card that is not selectable and
                // whose type id is not 1 falls back to the default path in handleNewCard().
                if (card != null && !card.isSelectable() && card.getTypeId() != 1) {
                    copied.mode = null;
                }
                if (card != null && info.params.isInteractive()) {
                    card.setInteractive(true);
                }
            }

            // When the task must not move to the back, for example with no settings while the
            // voice UI is showing, every Toggleable operation in the batch is disabled.
            if (op instanceof Toggleable && !shouldLaunchTaskBack) {
                ((Toggleable) op).setEnabled(false);
            }
        }
    }

    @NonNull
    public final CardLaunchInfo createLaunchInfo(BaseCard card) {
        /** 卡片没有对应的CardLaunchInfo时，手动创建原始信息 */
        LogUtils.w("CardModeControl", "This logic works as exception status occurs! you added BaseCardOperation after parse.");
        // Built from scratch with fresh params and no instructions or mode, so the card takes the
        // default path in handleNewCard() unless something else sets a mode later.
        final CardLaunchInfo launchInfo = new CardLaunchInfo();
        launchInfo.instructions = null;
        launchInfo.params = CardTaskManager.LaunchParams.create();
        launchInfo.onlyToast = false;
        launchInfo.onlyQuery = false;
        launchInfo.isH5Page = false;
        launchInfo.mode = null;
        launchInfo.params.addData(new DataHolder<>(DataHolder.Type.BASE_CARD, card));

        // Styles are compared by reference, so only a style object other than the shared default
        // is copied into the params.
        if (card.getStyle() != null && card.getStyle() != SkillBarParams.getDefault()) {
            launchInfo.params.setSkillBarParams(card.getStyle());
        }

        if (card.getWidgetConfig() != null && card.getWidgetConfig() != BackgroundParams.getDefault()) {
            launchInfo.params.setBackgroundParams(card.getWidgetConfig());
        }
        return launchInfo;
    }

    /**
     * The handler created here is stored on the card, so a second call for the same card returns
     * the same info.
     */
    public final CardLaunchInfo getOrCreateLaunchInfo(BaseCard card) {
        CardLaunchInfo actionHandler = card.getActionHandler();
        CardLaunchInfo launchInfo;
        if (actionHandler != null) {
            launchInfo = actionHandler;
        } else {
            launchInfo = createLaunchInfo(card);
            card.setActionHandler(launchInfo);
        }
        /**
         * 加载任务追加到后面
         */
        if (card.getViewType() != 0) {
            launchInfo.params.setLoadType(Template.TaskLoadType.APPEND);
            launchInfo.params.prepareTask();
            launchInfo.params.setTaskId(taskId);
            launchInfo.params.addData(new DataHolder<>(DataHolder.Type.BASE_CARD, card));
        } else {
            taskId = launchInfo.params.getTaskId();
        }
        return launchInfo;
    }

    /**
     * 处理新的卡片
     *
     * @param card 卡片
     */
    public void handleNewCard(final BaseCard card, String dialogId) {
        LogUtils.log("CardModeControl", "handleNewCard card name:" + card.getClass().getSimpleName());
        boolean floatMode = true;
        final CardLaunchInfo launchInfo = getOrCreateLaunchInfo(card);
        launchInfo.params.setDialogId(dialogId);
        // A forced FULLSCREEN or FLOAT_VIEW mode wins over car mode and card mode; floatMode stays
        // true for it.
        if (launchInfo.mode == ForceCardMode.FULLSCREEN || launchInfo.mode == ForceCardMode.FLOAT_VIEW) {
            LogUtils.log("CardModeControl", "[FLOAT_VIEW]");
        } else if (BaseApplication.isCarMode()) {
            floatMode = true;
            LogUtils.log("CardModeControl", "[CARD_MODE]");
        } else if (AppRegistry.getVoiceUi().isCardModeEnabled()) {
            // In card mode, floatMode becomes false: a full-width card in a toast-only batch is
            // shown as a text card, and every other card is launched as a large card.
            if (card.isFullWidth() && launchInfo.onlyToast) {
                floatMode = false;
                DataHolder<BaseCard> cardHolder = new DataHolder<>(DataHolder.Type.BASE_CARD, card);
                AppRegistry.getVoiceUi().showTextCard(cardHolder);
                LogUtils.log("CardModeControl", "[CARD_MODE]" + "only text card.");
            } else {
                floatMode = false;
                launchInfo.params.setLaunchType(CardTaskManager.LaunchParams.LaunchType.LARGE_CARD);
                AppRegistry.getVoiceUi().launchLargeCard(launchInfo.params);
                LogUtils.log("CardModeControl", "[CARD_MODE]" + "other card or not only text."
                        + launchInfo.params.getLaunchType() + "," + "task _id"
                        + launchInfo.params.getTaskId());
            }
        }
        LogUtils.log("CardModeControl", "handleNewCard CardName:" + card.getClass().getSimpleName() + "," + "floatMode:" + floatMode + ","
                + "preMode:" + BaseApplication.isCarMode() + "," + "onlyToast:" + launchInfo.onlyToast + ","
                + "isH5Page:" + launchInfo.isH5Page + "," + "onlyQuery:" + launchInfo.onlyQuery);
        if (floatMode) {
            // 在小窗口模式
            launchInfo.params.setLaunchType(CardTaskManager.LaunchParams.LaunchType.SMALL_CARD);
            // Cards that implement Listener handle their own display after the float view is
            // prepared; other cards take the path below.
            if (card instanceof Listener) {
                AppRegistry.getVoiceUi().prepareFloatView();
                ((Listener) card).process();
            } else {
                LogUtils.d("CardModeControl", "handleNewCard isTextCard:" + card.isFullWidth() + ", onlyToast:" + launchInfo.onlyToast
                        + ",onlyQuery:" + launchInfo.onlyQuery);

                // A full-width card is cast to TextCard, so any other full-width card type would
                // fail here with a ClassCastException. The span is chosen in order: expanded 3,
                // query-only 2, toast-only 1, otherwise 0.
                if (card.isFullWidth()) {
                    if (((TextCard) card).isExpandedFlag()) {
                        card.setSpan(3);
                    } else if (launchInfo.onlyQuery) {
                        card.setSpan(2);
                    } else if (launchInfo.onlyToast) {
                        card.setSpan(1);
                    } else {
                        card.setSpan(0);
                    }
                } else {
                    AppRegistry.getVoiceUi().launchSmallCard(launchInfo.params);
                }
                // H5 page batches are not shown through showCard() here.
                if (!launchInfo.isH5Page) {
                    AppRegistry.getVoiceUi().showCard(card);
                }
            }
        } else {
            // Outside float mode a Listener card is reset, since its process() was not called.
            if (card instanceof Listener) {
                ((Listener) card).reset();
            }
        }
        // Called on every path once the card has been handed on.
        card.onRecycled();
    }

    // 构建LaunchInfo对象
    public final CardLaunchInfo buildLaunchInfo(List<Operation> operations, Instruction[] instructions) {
        // Each value below keeps the first non-null result found while scanning the operations in
        // order.
        ForceCardMode mode = null;
        CardTaskManager.LaunchParams launchParams = null;
        SkillBarParams skillBarParams = null;
        // Starts true and becomes false at the first selectable card, at an H5 operation met in a
        // card operation, or at a SystemExceptionOperation.
        boolean onlyToast = true;
        boolean onlyQuery = false;
        boolean isH5Page = false;
        boolean attachmentDone = false;
        int standardCardCount = 0;

        AttachmentOperation attachmentOperation = (AttachmentOperation) OperationManager.getInstance().findOperation(AttachmentOperation.class);
        Template.Task task = null;
        for (Operation operation : operations) {
            final Instruction instruction = operation.getInstruction();
            // An H5 operation marks the whole batch as an H5 page, even when it comes after the
            // card operations.
            if (operation instanceof TemplateH5ResultPageOperation ||
                    operation instanceof RefreshH5PageInfoOperation) {
                isH5Page = true;
            }
            BaseCard card = null;
            if (operation instanceof BaseCardOperation && !(operation instanceof IndependentSuggestOperation)) {
                card = ((BaseCardOperation) operation).getCard();
                if (card != null && card.isSelectable()) {
                    ++standardCardCount;
                }
                // Once any selectable card has been counted, both flags are cleared on every later
                // card operation. For example, a TemplateQueryOperation before the first
                // selectable card sets onlyQuery, and that card then clears it again.
                if (standardCardCount > 0 || isH5Page) {
                    LogUtils.v("CardModeControl", operation.getName() + " is standard card.");
                    onlyToast = false;
                    onlyQuery = false;
                } else if (!onlyQuery && operation instanceof TemplateQueryOperation) {
                    onlyQuery = true;
                }

                // Display data is parsed only while mode or launch parameters are still missing;
                // an operation after both are found never reaches CardParser.
                if (mode == null || launchParams == null) {
                    Template.DisplayCommon displayCommon = CardParser.getDisplayCommon(instruction);
                    if (displayCommon != null && displayCommon.getFullScreen().isPresent()) {
                        if (displayCommon.getFullScreen().get().getTask().isPresent()) {
                            task = new Template.Task();
                            task.setId(displayCommon.getFullScreen().get().getTask().get());
                        }
                    }
                    if (mode == null) {
                        // A card's forced mode takes priority over the display mode in the
                        // instruction.
                        if (card != null && card.getForceMode() != null) {
                            mode = card.getForceMode();
                        } else if (displayCommon != null) {
                            mode = CardParser.parseDisplayMode(displayCommon.getDisplayMode());
                        }
                    }

                    if (launchParams == null && displayCommon != null) {
                        final String dialogId = instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
                        launchParams = CardParser.buildLaunchParams(displayCommon.getFullScreen(), task, dialogId);
                    }

                    // A quick-app operation supplies its own launch parameters only when the
                    // instruction had no display data.
                    if (launchParams == null && operation instanceof LaunchQuickAppOperation) {
                        launchParams = ((LaunchQuickAppOperation) operation).getLaunchParams();
                    }
                }

                // The first card operation that is not a ToastOperation decides the skill bar; if
                // its card is null the value stays null and a later operation may still set it.
                if (skillBarParams == null && !(operation instanceof ToastOperation)) {
                    skillBarParams = card != null ? card.getStyle() : null;
                }
            }

            // Only the first instruction matching the attachment type receives the card callback,
            // and that card is null when the operation is not a card operation.
            if (!attachmentDone && attachmentOperation != null
                    && attachmentOperation.isAttachmentOfType(instruction.getId())) {
                attachmentOperation.setCardCallback(card);
                attachmentDone = true;
            }

            // The operation's own card mode is used only as a last fallback when neither card nor
            // display data set a mode.
            if (mode == null) {
                if (operation.getCardMode() != null) {
                    mode = operation.getCardMode();
                }
            }
            if (operation instanceof SystemExceptionOperation && onlyToast) {
                LogUtils.v("CardModeControl", operation.getName());
                onlyToast = false;
            }
        }

        // The params are never null after this, which launchCardsWith() relies on.
        if (launchParams == null) {
            launchParams = CardTaskManager.LaunchParams.create();
        }
        // The task id from the last full-screen task found is applied even when the params were
        // already built with an earlier task.
        if (task != null) {
            launchParams.setTaskId(task.getId());
        }

        if (skillBarParams != null && !skillBarParams.equals(launchParams.getSkillBarParams())) {
            launchParams.setSkillBarParams(skillBarParams);
        }

        final CardLaunchInfo info = new CardLaunchInfo();
        info.params = launchParams;
        info.onlyToast = onlyToast;
        info.onlyQuery = onlyQuery;
        info.isH5Page = isH5Page;
        info.mode = mode;
        info.instructions = instructions;
        // For example, two operations whose cards are both selectable give a count of 2, so
        // multipleStandard is true and launchCardsWith() collapses every card.
        info.multipleStandard = standardCardCount > 1;
        return info;
    }
}
