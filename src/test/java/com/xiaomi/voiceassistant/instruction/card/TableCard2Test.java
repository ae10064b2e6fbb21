package com.xiaomi.voiceassistant.instruction.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassist.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The squad table card: its list shows a header and a row per entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class)
public class TableCard2Test {
    @Test
    public void theTablesListShowsTheHeaderAndEachRow() {
        Application app = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(app).inflate(R.layout.card_table, new FrameLayout(app), false);
        TableCard2.TableViewHolder holder = new TableCard2.TableViewHolder(card);
        holder.recyclerView.setAdapter(new TableCard2.TableAdapter(app, Collections.singletonList(new Template.TableData(
                Collections.singletonList(new Template.TableHeader()), Arrays.asList(
                        Arrays.asList(new Template.TableCell("1"), new Template.TableCell("FW"), new Template.TableCell("A")),
                        Arrays.asList(new Template.TableCell("2"), new Template.TableCell("GK"), new Template.TableCell("B")))))));

        holder.recyclerView.getLayoutParams().height = 300; // bindViewHolder sizes the list
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, holder.recyclerView.getChildCount());
    }
}
