/*
 * Mutable holder for one question: its text, a single option string, explanation, difficulty,
 * score, points, id, title, count, chapter and tableName. The accessors only store and return
 * values, with no checks and nothing derived. Score and points are separate fields, and no code
 * here links them. Because one String holds option, any splitting into separate choices happens
 * outside this class. Unset ints read 0 and unset Strings read null, and tableName is plain text
 * that nothing here checks.
 */
package com.solnerel.data;

public class Question {
    private String text;
    private String option;
    private String explanation;
    private int difficulty;
    private int score;
    private int points;
    private int id;
    private String title;
    private int count;
    private int chapter;
    private String tableName;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getChapter() {
        return chapter;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
