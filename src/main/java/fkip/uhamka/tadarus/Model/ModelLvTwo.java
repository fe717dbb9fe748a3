/*
 * Holds the texts and flags of one list entry, set only by constructors and read back through
 * getters, with no setters. Each wider constructor first calls a narrower one and then sets its
 * own extra fields. Any field the chosen constructor does not take stays at its Java default of
 * null, zero or false.
 */
package fkip.uhamka.tadarus.Model;

import java.util.Date;

/**
 * One item of a level-two list. SharedPref and SharedPrefBookmark store lists of these as JSON,
 * so the field names are the stored keys.
 */
public class ModelLvTwo {

    private String title;
    private String subtitle;
    private String id;
    private String ayat;
    private String en;
    private String jp;
    private String taf;
    private boolean quran;
    private int num;
    private String menu;
    /**
     * The time the entry was stored with. RulesTest builds items whose dates lie from one second
     * to ten days in the past, and home turns them into relative times.
     */
    private Date date;
    private String node;
    /**
     * This is a packed ARGB int, such as 0xFF2E7D32 in RulesTest, with alpha in the top byte.
     */
    private int color;

    public ModelLvTwo(String title, String subtitle, boolean quran) {
        this.title = title;
        this.subtitle = subtitle;
        this.quran = quran;
    }

    public ModelLvTwo(String title, String subtitle, String id, String ayat, String en, String jp, String taf, boolean quran) {
        this(title, subtitle, quran);
        this.id = id;
        this.ayat = ayat;
        this.en = en;
        this.jp = jp;
        this.taf = taf;
    }

    /**
     * This sets num and leaves menu, date, node and color at their defaults. The constructor below
     * does the reverse, so no constructor fills num together with that group.
     */
    public ModelLvTwo(String title, String subtitle, String id, String ayat, String en, String jp, String taf, boolean quran, int num) {
        this(title, subtitle, id, ayat, en, jp, taf, quran);
        this.num = num;
    }

    /**
     * Used for history and bookmark entries, which need the menu, date, node and color that a
     * plain list row lacks.
     */
    public ModelLvTwo(String title, String subtitle, String id, String ayat, String en, String jp, String taf, boolean quran,
                      String menu, Date date, String node, int color) {
        this(title, subtitle, id, ayat, en, jp, taf, quran);
        this.menu = menu;
        this.date = date;
        this.node = node;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getId() {
        return id;
    }

    public String getAyat() {
        return ayat;
    }

    public String getEn() {
        return en;
    }

    public String getJp() {
        return jp;
    }

    public String getTaf() {
        return taf;
    }

    public boolean isQuran() {
        return quran;
    }

    public int getNum() {
        return num;
    }

    public String getMenu() {
        return menu;
    }

    public Date getDate() {
        return date;
    }

    public String getNode() {
        return node;
    }

    public int getColor() {
        return color;
    }
}
