/*
 * Handles a query template: createCard shows the reply text on a text card and logs it with the
 * dialog id, while execute logs the query set through setQuery and, when the reply text contains a
 * fixed exit-navigation phrase, cancels an active navigation or shows a not-navigating hint before
 * deferring to the base execute. isSupported always returns false.
 */
package app.operation;

import android.text.TextUtils;

import app.card.BaseCardOperation;
import app.mapproxy.MapExecuteUtil;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import card.TextCard;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

public class TemplateQueryOperation extends BaseCardOperation<Instruction<Template.Query>> {
    /**
     * Stays null until setQuery is called; execute skips all its extra work while it is null or
     * empty.
     */
    public String query;
    public String text;

    public TemplateQueryOperation(Instruction<Template.Query> instruction){
        super(instruction);
        Template.Query payload = instruction.getPayload();
        // Captured once at construction; execute checks this copy, whereas createCard rereads the
        // payload.
        text = payload.getText();
    }

    @Override
    public boolean isSupported(){
        return false;
    }

    @Override
    public BaseCard createCard(int channelId){
        Instruction<Template.Query> instruction = getInstruction();
        TextCard textCard = new TextCard(channelId);
        Template.Query payload = instruction.getPayload();
        if (!TextUtils.isEmpty(payload.getText())){
            String replyText = payload.getText();
            // An absent dialog id becomes the empty string.
            String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
            textCard.setTitleAndSubtitle(replyText,dialogId);
            AppRegistry.getLogger().recordQueryText(replyText,dialogId);
        }
        return textCard;
    }

    public final String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String getName() {
        return "TemplateQueryOperation";
    }

    @Override
    public OpEnums.OpState execute(){
        if (!TextUtils.isEmpty(getQuery())){
            AppRegistry.getLogger().recordQuery(getQuery());
            // The phrase check only runs when a query was set, so a reply text alone never cancels
            // navigation.
            if (!TextUtils.isEmpty(text) && text.contains("退出导航")) {
                if (MapExecuteUtil.isNavigating()){
                    MapExecuteUtil.cancelNavigation();
                    AppRegistry.getAppCallback().showMessage("好");
                } else {
                    AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.no_navigation_hint));
                }
            }
        }
        return super.execute();
    }
}
