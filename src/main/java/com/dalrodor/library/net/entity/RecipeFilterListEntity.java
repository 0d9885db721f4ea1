/*
 * Describes recipe filters as a list of RecipeFilterEntity. Each filter has an identifier, name,
 * icon url, type, an integer from/to pair and a list of OptionEntity choices. Both nested classes
 * implement Comparable on their order field, so Collections.sort or List.sort puts the lower order
 * first. OptionEntity.getName decodes HTML from the stored name, while RecipeFilterEntity.getName
 * returns its name unchanged.
 */
package com.dalrodor.library.net.entity;

import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipeFilterListEntity {
    /**
     * Starts as an empty ArrayList, so getFilters returns a non-null list unless setFilters is
     * given null.
     */
    private List<RecipeFilterEntity> filters = new ArrayList<>();

    public List<RecipeFilterEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<RecipeFilterEntity> filters) {
        this.filters = filters;
    }

    public static class OptionEntity implements Serializable, Comparable<OptionEntity> {
        private  String iconPressUrl;
        private  String iconUrl;
        private  String identifier;
        private  String name;
        private int order;


        /**
         * Returns the difference of the two order values. Order 2 against order 5 gives -3, so the
         * option with order 2 sorts first. Equal orders give 0, which leaves ties to the stability
         * of the sort.
         */
        @Override
        public int compareTo(OptionEntity entity) {
            return this.order - entity.order;
        }

        public String getIconPressUrl() {
            return iconPressUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            // Strips HTML markup and decodes entities on every call, so "A&amp;B" becomes "A&B".
            // The stored name stays raw, so setName followed by getName does not round-trip.
            return Html.fromHtml(name,    Html.FROM_HTML_MODE_LEGACY).toString();
        }

        public int getOrder() {
            return order;
        }

        public void setIconPressUrl(String iconPressUrl) {
            this.iconPressUrl = iconPressUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }


    public static class RecipeFilterEntity implements Serializable,Comparable<RecipeFilterEntity> {
        private int from;
        private String iconUrl;
        private String identifier;
        private String name;
        /**
         * Null until setOptions is called. Unlike the outer filters field it has no empty-list
         * default, so code that iterates options must handle null.
         */
        private List<OptionEntity> options;
        private int order;
        /**
         * from and to are primitive ints that read as 0 when unset, and nothing here checks that
         * from is at most to.
         */
        private int to;
        private String type;


        /**
         * Uses the same ordering rule as OptionEntity: order 1 against order 4 returns -3, which
         * places this filter first in an ascending sort.
         */
        @Override
        public int compareTo(RecipeFilterEntity entity) {
            return this.order - entity.order;
        }

        public int getFrom() {
            return from;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }

        public List<OptionEntity> getOptions() {
            return options;
        }

        public int getOrder() {
            return order;
        }

        public int getTo() {
            return to;
        }

        public String getType() {
            return type;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOptions(List<OptionEntity> options) {
            this.options = options;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
