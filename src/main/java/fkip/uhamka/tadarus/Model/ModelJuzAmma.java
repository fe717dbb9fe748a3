package fkip.uhamka.tadarus.Model;

/**
 * One surah of data/juzamma. The field names match the keys of the database node, so a snapshot
 * can be read into this class directly.
 */
public class ModelJuzAmma {

    private String ayat;
    private int id;
    private String name;

    public ModelJuzAmma() {
    }

    public ModelJuzAmma(String ayat, int id, String name) {
        this.ayat = ayat;
        this.id = id;
        this.name = name;
    }

    public String getAyat() {
        return ayat;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
