package app.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The languages the solver offers. Each language has assets/DATA/&lt;code&gt;12.db (one word a
 * line, UTF-8) and assets/Flags/&lt;flag file&gt;; codes in {@link #indicLanguages} also have DATA/&lt;code&gt;22.db.
 */
public final class WordList {

    private WordList() {
    }

    /** Codes that load a second file (the characters that count half): the Indic path. */
    public static List<String> indicLanguages = Arrays.asList("hi");

    /** Rows of the language list: recent header, recent rows, all header, all rows (MainActivity.loadWordLists). */
    public static ArrayList<Object[]> languageRows = new ArrayList<>();

    /** Recently used languages, filled by MainActivity.loadWordLists. */
    public static List<Object[]> recentLanguages = new ArrayList<>();

    /** Every language: {code, example pattern, name, flag file under Flags/, native name}. At least six rows. */
    public static ArrayList<Object[]> allLanguages = new ArrayList<>(Arrays.asList(
            new Object[]{"en", "C?T", "English", "en.png", "English"},
            new Object[]{"fr", "?\u00CATE", "French", "fr.png", "Fran\u00E7ais"},
            new Object[]{"de", "?AUS", "German", "de.png", "Deutsch"},
            new Object[]{"es", "M?SA", "Spanish", "es.png", "Espa\u00F1ol"},
            new Object[]{"it", "?ATTO", "Italian", "it.png", "Italiano"},
            new Object[]{"hi", "\u0915?\u0932", "Hindi", "hi.png", "\u0939\u093F\u0928\u094D\u0926\u0940"}));
}
