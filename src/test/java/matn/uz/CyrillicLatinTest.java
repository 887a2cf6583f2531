/*
 * Pins CyrillicLatin's transliteration on fixed words in both directions. It covers letters that
 * depend on their neighbours, the apostrophe letters and hard sign, case, built-in word spellings
 * and how an Istisno map replaces them, brands kept as written, and dates and quotes. The two
 * helpers pass neither exceptions nor brands.
 */
package matn.uz;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matn.uz.data.model.Brand;
import matn.uz.utils.CyrillicLatin;

import static org.junit.Assert.assertEquals;

public class CyrillicLatinTest {

    private static String latin(String cyrillic) {
        return CyrillicLatin.translateToLatin(cyrillic, null);
    }

    private static String cyrillic(String latin) {
        return CyrillicLatin.translateToCyrillic(latin, null, null);
    }

    @Test
    public void tseAndYeFollowTheirNeighbours() {
        assertEquals("militsiya", latin("милиция"));
        assertEquals("sirk", latin("цирк"));
        assertEquals("yer", latin("ер"));
        assertEquals("poyezd", latin("поезд"));
        assertEquals("telefon", latin("телефон"));
        // Case follows the source word: an all-caps word stays all caps, while a capitalized one
        // keeps only its first letter upper.
        assertEquals("Yer SHAHAR Shahar", latin("Ер ШАҲАР Шаҳар"));
        assertEquals("Choy", latin("Чой"));
    }

    @Test
    public void oAndGWithApostropheAndTheHardSign() {
        // Three different apostrophe marks on input give the same Cyrillic letter.
        assertEquals("ўзбек ғалаба Ўзбек", cyrillic("o'zbek g‘alaba O`zbek"));
        assertEquals("o‘zbek g‘alaba", latin("ўзбек ғалаба"));
        assertEquals("мўъжиза санъат", cyrillic("mo'jiza san'at"));
        assertEquals("moʻjiza sanʼat", latin("мўъжиза санъат"));
        // A round trip through Latin returns the original word, so both directions agree on it.
        assertEquals("Исҳоқ", cyrillic(latin("Исҳоқ")));
    }

    @Test
    public void eIsEAtAWordStartOrAfterAVowel() {
        assertEquals("поэт театр эл", cyrillic("poet teatr el"));
        assertEquals("ер", cyrillic("yer"));
        assertEquals("ТЕЛЕФОН ЭЛ", cyrillic("TELEFON EL"));
    }

    @Test
    public void tsBeforeIaAndIklIsOneLetter() {
        assertEquals("инициатива ассоциация мотоцикл", cyrillic("initsiativa assotsiatsiya mototsikl"));
        assertEquals("ИНИЦИАТИВА МОТОЦИКЛ", cyrillic("INITSIATIVA MOTOTSIKL"));
    }

    @Test
    public void builtInWordsUnlessIstisnoIsGiven() {
        assertEquals("автомобиль Меценат функция", cyrillic("avtomobil Mesenat funksiya"));
        HashMap<String, String> istisno = new HashMap<>();
        istisno.put("kino", "кино");
        // A given map replaces the built-in words altogether: avtomobil gains the soft sign when
        // the map is null but not once a map is passed.
        assertEquals("автомобил кино", CyrillicLatin.translateToCyrillic("avtomobil kino", istisno, null));
    }

    @Test
    public void brandsKeepTheirSpellingInBothScripts() {
        Brand brand = new Brand();
        brand.setKey("Humo");
        brand.setC_key(cyrillic("Humo"));
        brand.setContent("HUMO");
        List<Brand> brands = new ArrayList<>();
        brands.add(brand);
        // The brand matches its key in Latin and its c_key in Cyrillic, and both directions write
        // its content, HUMO.
        assertEquals("карта HUMO", CyrillicLatin.translateToCyrillic("karta Humo", null, new ArrayList<>(brands)));
        assertEquals("karta HUMO", CyrillicLatin.translateToLatin("карта Ҳумо", new ArrayList<>(brands)));
    }

    @Test
    public void datesAndQuotes() {
        // In Latin, a space between a number and the next word becomes a hyphen; converting back
        // to Cyrillic turns the hyphen into a space again.
        assertEquals("5-yanvarda 2020-yil", latin("5 январда 2020 йил"));
        assertEquals("5 январда 2020 йил", cyrillic("5-yanvarda 2020-yil"));
        // Straight double quotes are dropped, and Latin input passes through except that c becomes
        // s.
        assertEquals("Olma", latin("\"Olma\""));
        assertEquals("Uzsard", latin("Uzcard"));
    }
}
