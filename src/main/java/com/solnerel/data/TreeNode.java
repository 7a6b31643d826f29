/*
 * Mutable node of a tree. Each node keeps its own list of children, so a tree is walked from a
 * root through getChildren. Nothing here sets depth, index, count or hasChildren from the children
 * list, so callers keep those consistent themselves. The expanded and selected fields are plain
 * flags with no link to each other or to the children.
 */
package com.solnerel.data;

import java.util.List;

public class TreeNode {
    private String name;
    private int depth;
    private int index;
    private boolean expanded;
    private boolean selected;
    private String label;
    private String value;
    private int order;
    /**
     * Stored by reference: setChildren keeps the caller's list and getChildren returns that same
     * list, so changes through either one are shared. It is null until set, so a leaf may return
     * null rather than an empty list.
     */
    private List<TreeNode> children;
    private String title;
    private int id;
    private int count;
    /**
     * Has a setter but no getter here, and it is not updated when the children list changes.
     */
    private boolean hasChildren;
    /**
     * Parent id kept as a plain int; nothing here checks that it matches a node's id or that the
     * parent's children list holds this node.
     */
    private int fatherId;

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public int getFatherId() {
        return fatherId;
    }
}
