/*
 * Converts text between a Cyrillic alphabet and a Latin one in either direction, using two static
 * lookup maps that the static initializer fills once from pair arrays. convert counts the letters
 * of each script to choose the direction. Latin-to-Cyrillic scans left to right and tries a
 * two-character key before a single character. Cyrillic-to-Latin maps one char at a time.
 * Characters missing from a map are copied through unchanged.
 */
package com.mivovex.transliterator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LatinCyrillicTransliterator {
    // Регулярные выражения для определения алфавита
    private static final Pattern CYR_PATTERN = Pattern.compile("[А-Яа-яЁёӘәҒғҢңҚқҰұҮүӨөІіҺһ]");
    private static final Pattern LAT_PATTERN = Pattern.compile("[A-Za-zÄäĞğÑñÖöŞşÜüŪūİı]");

    // Таблица транслитерации
    private static final Map<String, String> CYR_TO_LAT = new HashMap<>();
    private static final Map<String, String> LAT_TO_CYR = new HashMap<>();

    static {
        // Flat key/value pairs: an even index holds the Cyrillic key and the next index its Latin
        // value. Several keys share a value (Е and Э give E, С and Ц give S, Х and Һ give H), and
        // Ь and Ъ map to an empty string. Converting to Latin and back therefore may not give the
        // original text.
        String[] cyrToLatTable = {
                "А", "A", "а", "a",
                "Ә", "Ä", "ә", "ä",
                "Б", "B", "б", "b",
                "В", "V", "в", "v",
                "Д", "D", "д", "d",
                "Е", "E", "е", "e",
                "Ё", "Ö", "ё", "ö",
                "Ж", "J", "ж", "j",
                "З", "Z", "з", "z",
                "И", "İ", "и", "i",
                "Й", "İ", "й", "i",
                "К", "K", "к", "k",
                "Қ", "Q", "қ", "q",
                "Л", "L", "л", "l",
                "М", "M", "м", "m",
                "Н", "N", "н", "n",
                "Ң", "Ñ", "ң", "ñ",
                "О", "O", "о", "o",
                "Ө", "Ö", "ө", "ö",
                "П", "P", "п", "p",
                "Р", "R", "р", "r",
                "С", "S", "с", "s",
                "Т", "T", "т", "t",
                "У", "U", "у", "u",
                "Ұ", "Ū", "ұ", "ū",
                "Ү", "Ü", "ү", "ü",
                "Ф", "F", "ф", "f",
                "Х", "H", "х", "h",
                "Һ", "H", "һ", "h",
                "Ц", "S", "ц", "s",
                "Ч", "Ch", "ч", "ch",
                "Ш", "Ş", "ш", "ş",
                "Щ", "Şş", "щ", "şş",
                "Ы", "Y", "ы", "y",
                "І", "I", "і", "ı",
                "Ь", "", "ь", "",
                "Ъ", "", "ъ", "",
                "Ю", "Iu", "ю", "iu",
                "Я", "Ia", "я", "ia",
                "Г", "G", "г", "g",
                "Ғ", "Ğ", "ғ", "ğ",
                "Э", "E", "э", "e"
        };
        // Steps by two, so the array must have an even length or i + 1 runs past its end; a
        // repeated key keeps the value put last.
        for (int i = 0; i < cyrToLatTable.length; i += 2) {
            CYR_TO_LAT.put(cyrToLatTable[i], cyrToLatTable[i + 1]);
        }

        // Keys of length two, such as "ai", turn Latin "i" after a vowel back into й. latToCyr
        // looks keys up by length, so their order here does not set precedence.
        String[] latToCyrTable = {
                "iu", "ю", "Ia", "Я", "IA", "Я", "ia", "я",
                "Iu", "Ю", "IU", "Ю",
                "ai", "ай", "Ai", "Ай",
                "äi", "әй", "Äi", "Әй",
                "ei", "ей", "Ei", "Ей",
                "oi", "ой", "Oi", "Ой",
                "ıi", "ій", "Ii", "Ій",
                "öi", "өй", "Öi", "Өй",
                "ui", "уй", "Ui", "Уй",
                "ūi", "ұй", "Ūi", "Ұй",
                "üi", "үй", "Üi", "Үй",
                "yi", "ый", "Yi", "Ый",
                "şş", "щ", "Şş", "Щ",
                "ch", "ч", "Ch", "Ч", "CH", "Ч",
                "Ä", "Ә", "ä", "ә",
                "Ö", "Ө", "ö", "ө",
                "Ü", "Ү", "ü", "ү",
                "Ū", "Ұ", "ū", "ұ",
                "Ñ", "Ң", "ñ", "ң",
                "Ğ", "Ғ", "ğ", "ғ",
                "Ş", "Ш", "ş", "ш",
                "Q", "Қ", "q", "қ",
                "J", "Ж", "j", "ж",
                "A", "А", "a", "а",
                "B", "Б", "b", "б",
                "D", "Д", "d", "д",
                "E", "Е", "e", "е",
                "Z", "З", "z", "з",
                "K", "К", "k", "к",
                "L", "Л", "l", "л",
                "M", "М", "m", "м",
                "N", "Н", "n", "н",
                "O", "О", "o", "о",
                "P", "П", "p", "п",
                "R", "Р", "r", "р",
                "S", "С", "s", "с",
                "T", "Т", "t", "т",
                "U", "У", "u", "у",
                "F", "Ф", "f", "ф",
                "H", "Х", "h", "х",
                "V", "В", "v", "в",
                "G", "Г", "g", "г",
                "İ", "И", "i", "и",
                "I", "І", "ı", "і",
                "Y", "Ы", "y", "ы"
        };
        for (int i = 0; i < latToCyrTable.length; i += 2) {
            LAT_TO_CYR.put(latToCyrTable[i], latToCyrTable[i + 1]);
        }
    }

    // Определяем, кириллица ли это
    public static boolean isCyrillic(String text) {
        int cyr = 0, lat = 0;
        // Walks by code point and tests each one as its own string; digits, spaces and other
        // unmatched characters add to neither count.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (CYR_PATTERN.matcher(ch).matches()) {
                cyr++;
            } else if (LAT_PATTERN.matcher(ch).matches()) {
                lat++;
            }
            i += Character.charCount(cp);
        }
        // A tie goes to Cyrillic, so an empty string or one with no letters is sent to cyrToLat.
        return cyr >= lat;
    }

    // Латиница в кириллицу: сначала пробуем двухсимвольные сочетания
    public static String latToCyr(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            // The candidate two-character key, or null at the last char.
            String next = (i + 1 < text.length()) ? ch + text.charAt(i + 1) : null;
            // A matching pair wins and i++ skips its second char. Example: "Chai" gives "Ch"→Ч,
            // then "ai"→ай, for "Чай".
            if (next != null && LAT_TO_CYR.containsKey(next)) {
                result.append(LAT_TO_CYR.get(next));
                i++;
            } else {
                // No pair matched, so the single char is mapped, or kept if it has no entry.
                result.append(LAT_TO_CYR.getOrDefault(ch, ch));
            }
        }
        return result.toString();
    }

    // Кириллица в латиницу
    public static String cyrToLat(String text) {
        StringBuilder result = new StringBuilder();
        // Goes char by char with no lookahead; one letter may give several ("Ч"→"Ch") or none (Ь).
        // Example: "Чай" gives "Chai".
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            result.append(CYR_TO_LAT.getOrDefault(ch, ch));
        }
        return result.toString();
    }

    /**
     * Text with at least as many Cyrillic letters as Latin ones goes to Latin, and all other text
     * goes to Cyrillic.
     */
    public static String convert(String text) {
        return isCyrillic(text) ? cyrToLat(text) : latToCyr(text);
    }
}
