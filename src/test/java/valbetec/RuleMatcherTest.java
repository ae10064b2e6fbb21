package valbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.typesafe.config.ConfigFactory;
import com.xiaomi.ai.nlp.lattice.rule.RuleApplyPhase;
import com.xiaomi.ai.nlp.lm.core.LanguageModel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lattice.Lattice;
import lattice.LatticeNode;
import me.ResourceIndex;
import search.intent.ScoredIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class RuleMatcherTest {

    private static List<String> bestPath(Lattice lattice) {
        List<String> path = new ArrayList<>();
        for (LatticeNode n = lattice.getBos().getNext(); n != null && n != lattice.getEos(); n = n.getNext()) {
            path.add(n.getEntity().getToken() + "/" + n.getEntity().getSlot());
        }
        return path;
    }

    @Test
    public void rulesRewriteTheLatticeAndTheLanguageModelPicksTheSlotReadings() throws Exception {
        String entities = "{\"slot\":\"card_one\",\"token\":\"卡一\",\"norm_token\":\"卡一\"}\n";
        ResourceIndex resources = new ResourceIndex(new ByteArrayInputStream(entities.getBytes(StandardCharsets.UTF_8)));
        LanguageModel lm = new LanguageModel(getClass().getResourceAsStream("/lm-dict.dic"),
                getClass().getResourceAsStream("/lm-prop.dic"));
        RuleMatcher before = new RuleMatcher();
        before.loadRulesFrom(ConfigFactory.parseString(
                "r = [ { type = transform, before = [ { token = 打给, ref_slot = eps } ],"
                        + " after = [ { token = 打电话, ref_slot = operation } ] } ]"), "r", resources);
        RuleMatcher after = new RuleMatcher();
        after.loadRulesFrom(ConfigFactory.parseString(
                "r = [ { type = action, value = CALL, score = 0.9, before = [ { token = <any>, ref_slot = operation } ] } ]"),
                "r", resources);

        Lattice lattice = Lattice.fromWords("用卡一打给张三", false, resources, Arrays.asList("用", "卡一", "打给", "张三"));
        ScoredIntent intent = new ScoredIntent();
        assertEquals(1, before.applyRules(lattice, intent, RuleApplyPhase.BEFORE_DECODING, lm));
        lattice.scoreAndMark(lm);
        assertEquals(Arrays.asList("用/eps", "卡一/card_one", "打给/operation", "张三/eps"), bestPath(lattice));

        after.applyRules(lattice, intent, RuleApplyPhase.AFTER_DECODING, lm);
        assertEquals("CALL", intent.getAction());
        assertEquals(0.9, intent.getScore(), 1e-9);
        assertTrue(intent.getDebugInfo().toString(), intent.getDebugInfo().get("rules").toString().contains("action_rule"));
    }

    @Test
    public void aRuleTokenWithoutRefSlotMatchesAnUntaggedWord() throws Exception {
        ResourceIndex resources = new ResourceIndex(new ByteArrayInputStream(new byte[0]));
        RuleMatcher before = new RuleMatcher();
        before.loadRulesFrom(ConfigFactory.parseString(
                "r = [ { type = transform, before = [ { token = 打给 } ],"
                        + " after = [ { token = 打电话, ref_slot = operation } ] } ]"), "r", resources);

        LanguageModel lm = new LanguageModel(getClass().getResourceAsStream("/lm-dict.dic"),
                getClass().getResourceAsStream("/lm-prop.dic"));

        Lattice lattice = Lattice.fromWords("打给张三", false, resources, Arrays.asList("打给", "张三"));
        assertEquals(1, before.applyRules(lattice, new ScoredIntent(), RuleApplyPhase.BEFORE_DECODING, lm));
        lattice.scoreAndMark(lm);
        assertEquals(Arrays.asList("打给/operation", "张三/eps"), bestPath(lattice));
    }
}
