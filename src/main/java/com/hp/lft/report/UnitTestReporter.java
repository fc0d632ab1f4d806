/*
 * Builds an in-memory tree of report levels and events and keeps a cursor on the level being
 * filled. closeAllReportLevels writes the tree out as nested HTML lists. openReportLevel moves
 * into an existing child with the same key rather than adding a duplicate, and
 * closeCurrentReportLevel moves back up. Events attach to the current level, and a failure marks
 * that level and every ancestor Failed. init must run before any level is opened.
 */
package com.hp.lft.report;

import com.hp.lft.report.internal.RunUnitNodeType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class UnitTestReporter implements ReportProvider { // the run report: a tree of levels and their events

    /**
     * Hidden root with no key, type or title; only its children are written.
     */
    private final Node root = new Node(null, null, null, null, null);
    /**
     * Cursor into the tree: opening a level moves it down, closing moves it to the parent.
     */
    private Node current = root;
    private ReportConfiguration configuration;

    public void init(ReportConfiguration configuration) throws ReportException {
        this.configuration = configuration;
    }

    public void openReportLevel(String key, RunUnitNodeType type, String title) throws ReportException {
        openReportLevel(key, type, title, null);
    }

    public void openReportLevel(String key, RunUnitNodeType type, String title, String description) throws ReportException {
        if (configuration == null)
            throw new ReportException("The report is not initialized");

        // Only direct children are searched, so a second class of one package re-enters the
        // existing Package node. Events have a null key and never match.
        for (Node child : current.children) {
            if (key.equals(child.key)) {
                current = child;
                return;
            }
        }
        // The constructor adds the node to current's children, so creating it is enough to link
        // it.
        current = new Node(current, key, type, title, description);
    }

    public void closeCurrentReportLevel() throws ReportException {
        // At the root this does nothing, so extra closes cannot move above it.
        if (current != root)
            current = current.parent;
    }

    public void closeCurrentReportLevel(RunUnitNodeType type) throws ReportException {
        // Closes only if the current level has this type. For example, closing Test while a
        // ClassCase is current leaves the cursor unchanged.
        if (current.type == type)
            closeCurrentReportLevel();
    }

    public void closeAllReportLevels() {
        // The cursor resets even if nothing is written, so the next open starts at the root.
        current = root;
        // Without init there is no target folder, and no file is written.
        if (configuration == null)
            return;

        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Run results</title></head><body><ul>\n");
        for (Node child : root.children)
            write(html, child, "");
        html.append("</ul></body></html>\n");
        try {
            // createDirectories makes missing parents and accepts an existing folder. The file is
            // overwritten on each call, and IO failures escape unchecked.
            Path folder = Files.createDirectories(Path.of(configuration.getTargetDirectory()));
            Files.writeString(folder.resolve("runresults.html"), html);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void updateReportStatus(Status status) {
        // Only Failed is copied to every ancestor, root included, so a later Passed never clears a
        // failure higher up. Example: failing a Test also marks its Class and Package Failed.
        current.status = status;
        for (Node level = current.parent; status == Status.Failed && level != null; level = level.parent)
            level.status = status;
    }

    @Override
    public void reportEvent(String name, String description, Status status) {
        // An event is a child with no key and no type, and its status is set directly. Only a
        // Failed event goes on to fail the current level and its ancestors.
        new Node(current, null, null, name, description).status = status;
        if (status == Status.Failed)
            updateReportStatus(status);
    }

    private static void write(StringBuilder html, Node node, String indent) {
        // A node with no type prints as "Event". Title and description are escaped; the type
        // prints as its enum name.
        html.append(indent).append("<li>").append(node.type == null ? "Event" : node.type).append(": ").append(escape(node.title));
        if (node.description != null)
            html.append(" - ").append(escape(node.description));
        // Each item opens its own nested list, even an event, so each line reads "Type: title -
        // description [Status]".
        html.append(" [").append(node.status).append("]<ul>\n");
        for (Node child : node.children)
            write(html, child, indent + "  ");
        html.append(indent).append("</ul></li>\n");
    }

    private static String escape(String text) {
        // The ampersand is replaced first so the entities added after it are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static class Node { // a report level, or an event when it has no type
        private final Node parent;
        private final String key;
        private final RunUnitNodeType type;
        private final String title;
        private final String description;
        private final List<Node> children = new ArrayList<>();
        /**
         * Starts Passed; only updateReportStatus or reportEvent changes it.
         */
        private Status status = Status.Passed;

        Node(Node parent, String key, RunUnitNodeType type, String title, String description) {
            this.parent = parent;
            this.key = key;
            this.type = type;
            this.title = title;
            this.description = description;
            if (parent != null)
                parent.children.add(this);
        }
    }
}
