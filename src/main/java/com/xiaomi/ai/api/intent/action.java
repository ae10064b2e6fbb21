/*
 * Models action names of the form category.subCategory.action<entity@name[prop],...>.
 * ActionName.newInstance(String) parses such a string with two regular expressions into a
 * category, a subcategory, an action and a list of entity/name pairs, and toString and intentName
 * rebuild the text from those parts. The two-argument newInstance rebuilds the intent text from an
 * action and its entities and looks it up in ActionFormatRegistry. Without a match it falls back
 * to empty category and subcategory. EntityName holds one entity's name and optional property and
 * renders them as name or name[prop].
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import optional.Optional;

public class action {
    public static class ActionName {
        /**
         * Group 1 is the dotted prefix and group 2 is the comma-separated text between the angle
         * brackets. The pattern is applied with find, so any text around the match is ignored.
         */
        protected static Pattern actonPattern = Pattern.compile("([\\w\\.]+)<([^>]+)>");
        /**
         * Group 1 is the entity, group 2 is the name after @, and group 3 is the optional
         * bracketed property, which is null when absent.
         */
        protected static Pattern entityPattern = Pattern.compile("([\\w]+)@([\\w]+)(?:\\[([\\w]+)\\])?");

        private String category;
        private String subCategory;
        private String action;
        private List<Pair<String, EntityName>> entities;

        public ActionName(String category, String subCategory, String action, List<Pair<String, EntityName>> entities) {
            this.category = category;
            this.subCategory = subCategory;
            this.action = action;
            this.entities = entities;
        }


        /**
         * Joins entities as entity@name[prop] with commas and puts them after the action. For
         * example, play with the pair (song, title[x]) gives play<song@title[x]>, and an empty
         * list gives play<>.
         */
        private static String intent(String action, List<Pair<String, EntityName>> entities) {
            StringBuilder intentBuilder = new StringBuilder();
            for (Pair<String, EntityName> pair : entities) {
                if (!intentBuilder.toString().equals("")) {
                    intentBuilder.append(",");
                }
                intentBuilder.append(pair.getLeft())
                        .append("@")
                        .append(pair.getRight().toString());
            }
            return action + "<" + intentBuilder + ">";
        }

        /**
         * 解析形如 category.subCategory.action&lt;entity@name[prop],...&gt; 的格式化串
         */
        public static ActionName newInstance(String action) {
            Matcher matcher = actonPattern.matcher(action);
            if (!matcher.find()) {
                throw new IllegalArgumentException("action name " + action + " is illegal");
            }

            List<Pair<String, EntityName>> entities = new ArrayList<>();
            for (String group : matcher.group(2).split(",")) {
                Matcher entityMatcher = entityPattern.matcher(group.trim());
                // An entity that does not match is printed and the action name is rejected.
                if (!entityMatcher.find()) {
                    System.out.println(group.trim());
                    throw new IllegalArgumentException("action name " + action + " is illegal");
                }
                String entity = entityMatcher.group(1);
                String name = entityMatcher.group(2);
                // A missing bracketed property becomes an empty Optional.
                Optional<String> prop = Optional.ofNullable(entityMatcher.group(3));
                entities.add(Pair.of(entity, new EntityName(name, prop)));
            }
            // For a.b.c<x@y> the parts are a, b and c. A prefix with two or four dotted pieces is
            // rejected.
            String[] parts = matcher.group(1).split("\\.");
            if (parts.length != 3) {
                throw new IllegalArgumentException("action name " + action + " is illegal");
            }
            return new ActionName(parts[0], parts[1], parts[2], entities);
        }

        public static ActionName newInstance(String action, List<Pair<String, EntityName>> entities) {
            Optional<ActionName> actionName = ActionFormatRegistry.findActionName(intent(action, entities));
            if (!actionName.isPresent()) {
                return new ActionName("", "", action, entities);
            } else {
                return actionName.get();
            }
        }

        public String getAction() {
            return action;
        }

        public String getCategory() {
            return category;
        }

        public List<Pair<String, EntityName>> getEntities() {
            return entities;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public String intentName() {
            return intent(action, entities);
        }

        @Override
        public String toString() {
            // An ActionName built by the fallback has an empty category and subcategory, so its
            // text starts with two dots, for example ..play<song@title>.
            return category + "." + subCategory + "." + intent(action, entities);
        }
    }


    public static class EntityName {
        private String name;
        private Optional<String> prop;

        public EntityName(String name, Optional<String> prop) {
            this.name = name;
            this.prop = prop;
        }

        public String getName() {
            return name;
        }

        public Optional<String> getProp() {
            return prop;
        }

        @Override
        public String toString() {
            if (prop.isPresent()) {
                return name + "[" + prop.get() + "]";
            } else {
                return name;
            }
        }
    }
}
