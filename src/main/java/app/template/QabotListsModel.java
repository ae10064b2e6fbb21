/*
 * Turns a QabotLists instruction into QabotListItem objects, one per payload item in payload
 * order, each bound at once and pointing back to the model it joins.
 */
package app.template;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.List;

public class QabotListsModel {
    public List<QabotListItem> items = new ArrayList<>();

    public static QabotListsModel parse(Instruction<Template.QabotLists> instruction) {
        QabotListsModel model = new QabotListsModel();
        Template.QabotLists payload = instruction.getPayload();
        // An empty payload yields a model whose items list is empty but not null.
        if (!payload.getItems().isEmpty() && payload.getItems().size() > 0) {
            for (Template.ListsItem listItem : payload.getItems()) {
                QabotListItem item = new QabotListItem(model);
                item.bind(listItem);
                model.items.add(item);
            }
        }
        return model;
    }
}
