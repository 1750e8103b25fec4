/*
 * Lists the 33 locale names whose lang/<locale>.yml files LanguageManager loads. They are in lower
 * case with underscores, the form normalize produces, so a player's client locale maps directly
 * onto a key.
 */
package de.norverix.simpleplayerhomes;

public final class SupportedLanguages {
    private SupportedLanguages() {
    }

    public static final String[] LOCALES = {
        "en_us", "en_gb", "de_de", "fr_fr", "es_es", "es_mx", "it_it", "pt_br", "pt_pt", "nl_nl",
        "pl_pl", "ru_ru", "uk_ua", "tr_tr", "cs_cz", "sk_sk", "hu_hu", "ro_ro", "bg_bg", "da_dk",
        "sv_se", "no_no", "fi_fi", "el_gr", "zh_cn", "zh_tw", "ja_jp", "ko_kr", "ar_sa", "he_il",
        "id_id", "vi_vn", "th_th"
    };
}
