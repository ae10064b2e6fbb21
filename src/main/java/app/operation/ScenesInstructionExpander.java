/*
 * Flattens a Scenes template instruction into a list of instructions. For each scene group it
 * first adds a ScenesTitle instruction if the group has a name. It then parses every raw JSON
 * instruction in the group and moves it onto the scene's dialog. Toast and Music payloads also get
 * the scene's full-screen task as their display task. The list keeps group order, and instruction
 * order within each group; all of this is done by the static expandScenes.
 */
package app.operation;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.card.BaseOperation;
import com.fasterxml.jackson.databind.node.ArrayNode;
import payload.ScenesTitlePayload;

/**
 * 将Template.Scenes扩展为Template ScenesTitle/Toast/Music等
 */
public abstract class ScenesInstructionExpander extends BaseOperation<Instruction<Template.Scenes>> {
    public static List<Instruction> expandScenes(Instruction<Template.Scenes> ins) {
        List<Instruction> inss = new ArrayList<>();
        // Precondition: the incoming instruction must carry a dialog id, since no fallback is
        // given.
        String dialogId = ins.getDialogId().get();
        // The title is the display's full-screen task when every optional level is present, and an
        // empty string otherwise. For example, a display without fullScreen gives "".
        String title = ins.getPayload().getDisplay().isPresent() && ins.getPayload().getDisplay().get().getFullScreen().isPresent() && ins.getPayload().getDisplay().get().getFullScreen().get().getTask().isPresent() ? ins.getPayload().getDisplay().get().getFullScreen().get().getTask().get() : "";
        runBlock:
        {
            // Only the first named group gets isFirst true. An unnamed group adds no title and
            // does not use up the flag.
            boolean isFirst = true;
            Iterator it = ins.getPayload().getGroups().iterator();

            while (true) {
                if (!it.hasNext()) {
                    break runBlock;
                }

                Template.SceneGroup group = (Template.SceneGroup) it.next();
                String toastTitle = group.getName();
                if (!TextUtils.isEmpty(toastTitle)) {
                    Instruction<ScenesTitlePayload> instruction = new Instruction();
                    InstructionHeader header = new InstructionHeader("Template", "ScenesTitle");
                    header.setId(dialogId);
                    header.setDialogId("fakeTitleId");
                    instruction.setHeader(header);
                    instruction.setPayload(new ScenesTitlePayload(toastTitle, isFirst));
                    inss.add(instruction);
                    isFirst = false;
                }

                ArrayNode array2 = group.getInstructions();
                int size = array2.size();

                for (int i = 0; i < size; ++i) {
                    JsonNode node = array2.get(i);

                    Instruction ins1;
                    // A node that fails to parse or update is skipped silently, and the rest of
                    // the group is still expanded.
                    try {
                        // Each parsed instruction is moved onto the outer dialog id, so it joins
                        // the Scenes instruction's dialog.
                        ins1 = APIUtils.readInstruction(node.toString());
                        ((InstructionHeader) ins1.getHeader()).setDialogId(dialogId);
                        // A Toast gets a new display holding only the title, which replaces any
                        // display it had. A Music payload keeps its display, and only the
                        // full-screen part is replaced.
                        if (ins1.getPayload() instanceof Template.Toast) {
                            Template.DisplayCommon display = new Template.DisplayCommon();
                            Template.FullScreen fullScreen = new Template.FullScreen();
                            fullScreen.setTask(title);
                            display.setFullScreen(fullScreen);
                            ((Template.Toast) ins1.getPayload()).setDisplay(display);
                        } else if (ins1.getPayload() instanceof Template.Music) {
                            Template.Music music = (Template.Music) ins1.getPayload();
                            Template.DisplayCommon display = music.getDisplay().isPresent() ? music.getDisplay().get() : new Template.DisplayCommon();
                            Template.FullScreen fullScreen = new Template.FullScreen();
                            fullScreen.setTask(title);
                            display.setFullScreen(fullScreen);
                            ((Template.Music) ins1.getPayload()).setDisplay(display);
                        }

                        inss.add(ins1);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return inss;
    }

    protected ScenesInstructionExpander() {
        super(null);
    }
}
