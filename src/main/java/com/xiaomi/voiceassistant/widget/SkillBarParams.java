package com.xiaomi.voiceassistant.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Objects;

/**
 * Skill bar look of a card: the skill icon url and the skill name shown beside it. DEFAULT (no
 * icon, no name) marks a card that keeps the bar as it is.
 */
public class SkillBarParams {
    public static final SkillBarParams DEFAULT = new SkillBarParams("", "");

    public final String url;
    public final String name;

    public SkillBarParams(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public SkillBarParams(SkillBarParams params) {
        this(params != null ? params.url : "", params != null ? params.name : "");
    }

    public static SkillBarParams getDefault() {
        return DEFAULT;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /**
     * Loads the skill icon into the view; an empty url clears it.
     */
    public static void loadImage(ImageView view, SkillBarParams params) {
        if (view == null) {
            return;
        }
        if (params == null || TextUtils.isEmpty(params.url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(params.url).into(view);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SkillBarParams)) return false;
        SkillBarParams other = (SkillBarParams) o;
        return TextUtils.equals(url, other.url) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, name);
    }

    @Override
    public String toString() {
        return "SkillBarParams url=" + url + ",name=" + name;
    }
}
