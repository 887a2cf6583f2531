/*
 * Converts Uzbek text between Cyrillic and Latin script using static tables and a fixed sequence
 * of regex passes. translateToLatin first changes lone c/C to s/S and strips quotes. It then runs
 * the Cyrillic-to-Latin letter table and chooses the spelling of the letters that table skips
 * (uppercase Ё, Ч, Ш, Ю, Я and both cases of Ц and Е) from their neighbours, before tidying
 * apostrophes and date hyphens. translateToCyrillic normalizes apostrophes and applies fixed
 * fragments, a whole-word dictionary and suffix rules that write Cyrillic directly. It then runs
 * the Latin-to-Cyrillic table, whose keys are all Latin, so the Cyrillic written earlier passes
 * through unchanged, and finishes with the Е/Э choice and date and particle cleanup. Both
 * directions end by substituting brand names through replaceBrands.
 */
package matn.uz.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matn.uz.data.model.Brand;

/**
 * Holds no instance state; every method is static and works on the private tables below, which
 * nothing in the class modifies after they are built.
 */
public class CyrillicLatin {
    /**
     * Built-in whole-word dictionary for the Latin-to-Cyrillic direction, mapping lowercase Latin
     * spellings to Cyrillic ones; translateToCyrillic uses it only when it gets a null or empty
     * dictionary. A "[ь]" in a value marks a soft sign that replaceWordsL2C resolves. Keys are put
     * into a regex wrapped in \b, so a key containing a space or hyphen matches that phrase as
     * written. HashMap iteration order, not the order of these put calls, decides which word is
     * tried first.
     */
    private static HashMap<String, String> retranslit_words = new HashMap<String, String>() {
        {
            put("mesenat", "меценат");
            put("nuqtayi nazar", "нуқтаи назар");
            put("biolyuminessensiya", "биолюминесценция");
            put("differensiatsiya", "дифференциация");
            put("gallyutsinatsiya", "галлюцинация");
            put("teleinssenirovka", "телеинсценировка");
            put("lyuminessensiya", "люминесценция");
            put("rekognossirovka", "рекогносцировка");
            put("sitodiagnostika", "цитодиагностика");
            put("broneavtomobil", "бронеавтомобил[ь]");
            put("dissotsiatsiya", "диссоциация");
            put("nitroglitserin", "нитроглицерин");
            put("shtangensirkul", "штангенциркул[ь]");
            put("alma-terapiya", "альма-терапия");
            put("avtomagistral", "автомагистрал[ь]");
            put("geliotsentrik", "гелиоцентрик");
            put("koeffitsiyent", "коэффициент");
            put("politsmeyster", "полицмейстер");
            put("predoxranitel", "предохранител[ь]");
            put("radiospektakl", "радиоспектакл[ь]");
            put("reemigratsiya", "реэмиграция");
            put("reevakuatsiya", "реэвакуация");
            put("sivilizatsiya", "цивилизация");
            put("devalvatsiya", "девальвация");
            put("inssenirovka", "инсценировка");
            put("kapelmeyster", "капельмейстер");
            put("kinofestival", "кинофестивал[ь]");
            put("kinossenariy", "киносценарий");
            put("levomitsetin", "левомицетин");
            put("pulverizator", "пульверизатор");
            put("revalvatsiya", "ревальвация");
            put("sutemizuvchi", "сутэмизувчи");
            put("viklyuchatel", "виключател[ь]");
            put("yuriskonsult", "юрисконсульт");
            put("avtopritsep", "автоприцеп");
            put("bakteritsid", "бактерицид");
            put("brutsellyoz", "бруцеллёз");
            put("feldmarshal", "фельдмаршал");
            put("geotsentrik", "геоцентрик");
            put("glyatsiolog", "гляциолог");
            put("kinokonsert", "киноконцерт");
            put("konferansye", "конферансье");
            put("mikroinsult", "микроинсульт");
            put("monokultura", "монокультура");
            put("penitsillin", "пенициллин");
            put("press-papye", "пресс-папье");
            put("retsipiyent", "реципиент");
            put("shmutstitul", "шмуцтитул");
            put("vklyuchatel", "включател[ь]");
            put("xoletsistit", "холецистит");
            put("adyunktura", "адъюнктура");
            put("bolshevizm", "большевизм");
            put("bronenoses", "броненосец");
            put("cherepitsa", "черепица");
            put("eskadrilya", "эскадрилья");
            put("fizkultura", "физкультура");
            put("fortepyano", "фортепьяно");
            put("fotoatelye", "фотоателье");
            put("giposulfit", "гипосульфит");
            put("gipotsentr", "гипоцентр");
            put("gorizontal", "горизонтал[ь]");
            put("gotovalniy", "готовальний");
            put("kanserogen", "канцероген");
            put("kastryulka", "кастрюлька");
            put("kolonsifra", "колонцифра");
            put("konsepsiya", "концепция");
            put("konsessiya", "концессия");
            put("korrupsiya", "коррупция");
            put("litsenziya", "лицензия");
            put("marselyeza", "марсельеза");
            put("menshevizm", "меньшевизм");
            put("mikrorayon", "микрорайон");
            put("mizanssena", "мизансцена");
            put("munitsipal", "муниципал");
            put("oftalmolog", "офтальмолог");
            put("palpatsiya", "пальпация");
            put("pochtalyon", "почтальон");
            put("pulmonolog", "пульмонолог");
            put("qaynegachi", "қайнэгачи");
            put("retsenzent", "рецензент");
            put("retsenziya", "рецензия");
            put("sellyuloza", "целлюлоза");
            put("sentrifuga", "центрифуга");
            put("sitologiya", "цитология");
            put("ssintigraf", "сцинтиграф");
            put("tendensioz", "тенденциоз");
            put("uborshitsa", "уборшица");
            put("valeryanka", "валерьянка");
            put("valvatsiya", "вальвация");
            put("violonchel", "виолончел[ь]");
            put("xolodilnik", "холодильник");
            put("aryergard", "арьергард");
            put("atsetilen", "ацетилен");
            put("avianoses", "авианосец");
            put("avtomobil", "автомобил[ь]");
            put("biomitsin", "биомицин");
            put("bolshevik", "большевик");
            put("byulleten", "бюллетен[ь]");
            put("epitsentr", "эпицентр");
            put("feldyeger", "фельдъегер[ь]");
            put("fotoalbom", "фотоальбом");
            put("geraldika", "геральдика");
            put("gerbitsid", "гербицид");
            put("glitserin", "глицерин");
            put("gorchitsa", "горчица");
            put("gusenitsa", "гусеница");
            put("inyeksiya", "инъекция");
            put("katapulta", "катапульта");
            put("kompanyon", "компаньон");
            put("kompyuter", "компьютер");
            put("konferens", "конференц");
            put("konfutsiy", "конфуций");
            put("konslager", "концлагер[ь]");
            put("kulturizm", "культуризм");
            put("lyutetsiy", "лютеций");
            put("magistral", "магистрал[ь]");
            put("meditsina", "медицина");
            put("menshevik", "меньшевик");
            put("mikrofilm", "микрофильм");
            put("minonoses", "миноносец");
            put("ofitsiant", "официант");
            put("okkultizm", "оккультизм");
            put("ordinares", "ординарец");
            put("patsifist", "пацифист");
            put("patsifizm", "пацифизм");
            put("patsiyent", "пациент");
            put("pestitsid", "пестицид");
            put("platsdarm", "плацдарм");
            put("platskart", "плацкарт");
            put("plebissit", "плебисцит");
            put("selluloid", "целлулоид");
            put("siferblat", "циферблат");
            put("sirkulyar", "циркуляр");
            put("sitokimyo", "цитокимё");
            put("sotsiolog", "социолог");
            put("spetsifik", "специфик");
            put("texnetsiy", "технеций");
            put("ultimatum", "ультиматум");
            put("umivalnik", "умивальник");
            put("vermishel", "вермишел[ь]");
            put("vestibyul", "вестибюл[ь]");
            put("videofilm", "видеофильм");
            put("aksioner", "акционер");
            put("albatros", "альбатрос");
            put("alpinist", "альпинист");
            put("alpinizm", "альпинизм");
            put("amalgama", "амальгама");
            put("arergard", "арьергард");
            put("banderol", "бандерол[ь]");
            put("barelyef", "барельеф");
            put("batalyon", "батальон");
            put("batsilla", "бацилла");
            put("belveder", "бельведер");
            put("biofiltr", "биофильтр");
            put("brakoner", "браконьер");
            put("budilnik", "будильник");
            put("buldenej", "бульденеж");
            put("buldozer", "бульдозер");
            put("diagonal", "диагонал[ь]");
            put("dirijabl", "дирижабл[ь]");
            put("dvigatel", "двигател[ь]");
            put("emulsiya", "эмульсия");
            put("endshpil", "эндшпил[ь]");
            put("fagotsit", "фагоцит");
            put("falsifik", "фальсифик");
            put("feldsher", "фельдшер");
            put("festival", "фестивал[ь]");
            put("fitonsid", "фитонцид");
            put("gaubitsa", "гаубица");
            put("genotsid", "геноцид");
            put("giatsint", "гиацинт");
            put("gospital", "госпитал[ь]");
            put("intervyu", "интервью");
            put("inventar", "инвентар[ь]");
            put("kalendar", "календар[ь]");
            put("kalkulya", "калькуля");
            put("kastryul", "кастрюл[ь]");
            put("kinofilm", "кинофильм");
            put("konsentr", "концентр");
            put("konsulta", "консульта");
            put("konveyer", "конвейер");
            put("marganes", "марганец");
            put("matritsa", "матрица");
            put("medalyon", "медальон");
            put("modelyer", "модельер");
            put("monastir", "монастир[ь]");
            put("nimpalto", "нимпальто");
            put("parallel", "параллел[ь]");
            put("pavilyon", "павильон");
            put("pechenye", "печенье");
            put("petlitsa", "петлица");
            put("poyabzal", "пойабзал");
            put("poyafzal", "пойафзал");
            put("poyandoz", "пойандоз");
            put("poyustun", "пойустун");
            put("protsent", "процент");
            put("protsess", "процесс");
            put("rentabel", "рентабел[ь]");
            put("retsidiv", "рецидив");
            put("revolver", "револьвер");
            put("rubilnik", "рубильник");
            put("sekretar", "секретар[ь]");
            put("selderey", "сельдерей");
            put("sellofan", "целлофан");
            put("sentyabr", "сентябр[ь]");
            put("shifoner", "шифоньер");
            put("shnitsel", "шницел[ь]");
            put("shpindel", "шпиндел[ь]");
            put("shtempel", "штемпел[ь]");
            put("shtepsel", "штепсел[ь]");
            put("shveysar", "швейцар");
            put("silitsiy", "силиций");
            put("sisterna", "цистерна");
            put("spektakl", "спектакл[ь]");
            put("ssenariy", "сценарий");
            put("stronsiy", "стронций");
            put("tablitsa", "таблица");
            put("telefilm", "телефильм");
            put("teplitsa", "теплица");
            put("vedomost", "ведомост[ь]");
            put("abssess", "абсцесс");
            put("akvarel", "акварел[ь]");
            put("alkogol", "алкогол[ь]");
            put("ansambl", "ансамбл[ь]");
            put("apelsin", "апельсин");
            put("atseton", "ацетон");
            put("beletaj", "бельэтаж");
            put("belgiya", "бельгия");
            put("belting", "бельтинг");
            put("bilyard", "бильярд");
            put("bolonya", "болонья");
            put("botsman", "боцман");
            put("diafilm", "диафильм");
            put("dotsent", "доцент");
            put("ensefal", "энцефал");
            put("esmines", "эсминец");
            put("feleton", "фельетон");
            put("folklor", "фольклор");
            put("fransuz", "француз");
            put("gastrol", "гастрол[ь]");
            put("gelmint", "гельминт");
            put("gorelef", "горельеф");
            put("interer", "интерьер");
            put("italyan", "итальян");
            put("jenshen", "женьшен[ь]");
            put("kanifol", "канифол[ь]");
            put("kansler", "канцлер");
            put("kapsyul", "капсюл[ь]");
            put("karamel", "карамел[ь]");
            put("kartech", "картеч[ь]");
            put("karusel", "карусел[ь]");
            put("kokteyl", "коктейл[ь]");
            put("konsern", "концерн");
            put("konsert", "концерт");
            put("kontrol", "контрол[ь]");
            put("konyunktura", "конъюнктура");
            put("konyuktivit", "коньюктивит");
            put("kulmina", "кульмина");
            put("kultiva", "культива");
            put("lotsman", "лоцман");
            put("mayonez", "майонез");
            put("melxior", "мельхиор");
            put("molbert", "мольберт");
            put("ofitser", "офицер");
            put("oktyabr", "октябр[ь]");
            put("partyer", "партьер");
            put("penalti", "пенальти");
            put("plastir", "пластир[ь]");
            put("porshen", "поршен[ь]");
            put("portfel", "портфел[ь]");
            put("premyer", "премьер");
            put("pristan", "пристан[ь]");
            put("pritsep", "прицеп");
            put("razyezd", "разъезд");
            put("retsept", "рецепт");
            put("sentner", "центнер");
            put("senzura", "цензура");
            put("sesarka", "цесарка");
            put("seytnot", "цейтнот");
            put("shagren", "шагрен[ь]");
            put("shampun", "шампун[ь]");
            put("shpatel", "шпател[ь]");
            put("shpilka", "шпилька");
            put("shtapel", "штапел[ь]");
            put("silindr", "цилиндр");
            put("sitoliz", "цитолиз");
            put("skalpel", "скальпел[ь]");
            put("sterjen", "стержен[ь]");
            put("subyekt", "субъект");
            put("tekstil", "текстил[ь]");
            put("vaksina", "вакцина");
            put("varyete", "варьете");
            put("vernyer", "верньер");
            put("vinetka", "виньетка");
            put("vodevil", "водевил[ь]");
            put("volfram", "вольфрам");
            put("xrustal", "хрустал[ь]");
            put("aksent", "акцент");
            put("aksiya", "акция");
            put("alyans", "альянс");
            put("artikl", "артикл[ь]");
            put("asfalt", "асфальт");
            put("atelye", "ателье");
            put("balneo", "бальнео");
            put("balzam", "бальзам");
            put("baryer", "барьер");
            put("barrel", "баррел[ь]");
            put("bazalt", "базальт");
            put("binokl", "бинокл[ь]");
            put("buldog", "бульдог");
            put("bulyon", "бульон");
            put("bulvar", "бульвар");
            put("chizel", "чизел[ь]");
            put("dalton", "дальтон");
            put("dekabr", "декабр[ь]");
            put("delfin", "дельфин");
            put("fakult", "факульт");
            put("fevral", "феврал[ь]");
            put("galvan", "гальван");
            put("gantel", "гантел[ь]");
            put("garmon", "гармон[ь]");
            put("gersog", "герцог");
            put("grifel", "грифел[ь]");
            put("impuls", "импульс");
            put("insult", "инсульт");
            put("kalsiy", "кальций");
            put("karate", "каратэ");
            put("karyer", "карьер");
            put("kartel", "картел[ь]");
            put("kobalt", "кобальт");
            put("konyak", "коньяк");
            put("krovat", "кроват[ь]");
            put("kuryer", "курьер");
            put("lanset", "ланцет");
            put("litsey", "лицей");
            put("losyon", "лосьон");
            put("migren", "мигрен[ь]");
            put("moyupa", "мойупа");
            put("nippel", "ниппел[ь]");
            put("noyabr", "ноябр[ь]");
            put("oblast", "област[ь]");
            put("obyekt", "объект");
            put("patrul", "патрул[ь]");
            put("pechat", "печат[ь]");
            put("pinset", "пинцет");
            put("pitssa", "пицца");
            put("pleyer", "плейер");
            put("povest", "повест[ь]");
            put("profil", "профил[ь]");
            put("pulpit", "пульпит");
            put("rantye", "рантье");
            put("relyef", "рельеф");
            put("retush", "ретуш[ь]");
            put("ritsar", "рицар[ь]");
            put("selsiy", "цельсий");
            put("sement", "цемент");
            put("senyor", "сеньор");
            put("senzor", "цензор");
            put("shinel", "шинел[ь]");
            put("shpris", "шприц");
            put("sirkul", "циркул[ь]");
            put("sirroz", "цирроз");
            put("sistit", "цистит");
            put("sitata", "цитата");
            put("sitrus", "цитрус");
            put("slanes", "сланец");
            put("slesar", "слесар[ь]");
            put("spiral", "спирал[ь]");
            put("statya", "статья");
            put("stayer", "стайер");
            put("stelka", "стелька");
            put("sulfat", "сульфат");
            put("sunami", "цунами");
            put("syomka", "съёмка");
            put("terset", "терцет");
            put("tonnel", "тоннел[ь]");
            put("tunnel", "туннел[ь]");
            put("tyulen", "тюлен[ь]");
            put("veksel", "вексел[ь]");
            put("velvet", "вельвет");
            put("ventil", "вентил[ь]");
            put("vimpel", "вимпел[ь]");
            put("volost", "волост[ь]");
            put("vulgar", "вульгар");
            put("yanvar", "январ[ь]");
            put("yogurt", "йогурт");
            put("abzas", "абзац");
            put("aksiz", "акциз");
            put("albom", "альбом");
            put("aprel", "апрел[ь]");
            put("artel", "артел[ь]");
            put("delta", "дельта");
            put("detal", "детал[ь]");
            put("dizel", "дизел[ь]");
            put("filtr", "фильтр");
            put("folga", "фольга");
            put("fonar", "фонар[ь]");
            put("gavan", "гаван[ь]");
            put("gilza", "гильза");
            put("guash", "гуаш[ь]");
            put("kabel", "кабел[ь]");
            put("kafel", "кафел[ь]");
            put("kalka", "калька");
            put("kisel", "кисел[ь]");
            put("kitel", "кител[ь]");
            put("knyaz", "княз[ь]");
            put("konki", "коньки");
            put("kreml", "кремл[ь]");
            put("kvars", "кварц");
            put("lager", "лагер[ь]");
            put("latun", "латун[ь]");
            put("losos", "лосос[ь]");
            put("mayor", "майор");
            put("mebel", "мебел[ь]");
            put("medal", "медал[ь]");
            put("model", "модел[ь]");
            put("motel", "мотел[ь]");
            put("multi", "мульти");
            put("nenes", "ненец");
            put("nikel", "никел[ь]");
            put("palma", "пальма");
            put("palto", "пальто");
            put("panel", "панел[ь]");
            put("parol", "парол[ь]");
            put("pedal", "педал[ь]");
            put("polka", "полька");
            put("pulpa", "пульпа");
            put("pyesa", "пьеса");
            put("ranes", "ранец");
            put("rayon", "район");
            put("reket", "рэкет");
            put("rezba", "резьба");
            put("riyel", "риел[ь]");
            put("royal", "роял[ь]");
            put("saldo", "сальдо");
            put("salto", "сальто");
            put("sanga", "цанга");
            put("sapfa", "цапфа");
            put("sedra", "цедра");
            put("seriy", "церий");
            put("seziy", "цезий");
            put("singa", "цинга");
            put("sinka", "синька");
            put("siren", "сирен[ь]");
            put("sobol", "собол[ь]");
            put("sokol", "цокол[ь]");
            put("sudya", "судья");
            put("syezd", "съезд");
            put("tabel", "табел[ь]");
            put("tigel", "тигел[ь]");
            put("tokar", "токар[ь]");
            put("ultra", "ультра");
            put("vanil", "ванил[ь]");
            put("yakor", "якор[ь]");
            put("alfa", "альфа");
            put("bron", "брон[ь]");
            put("drel", "дрел[ь]");
            put("duel", "дуэл[ь]");
            put("emal", "эмал[ь]");
            put("film", "фильм");
            put("foye", "фойе");
            put("fris", "фриц");
            put("gers", "герц");
            put("golf", "гольф");
            put("iyul", "июл[ь]");
            put("iyun", "июн[ь]");
            put("kyat", "кьят");
            put("neft", "нефт[ь]");
            put("otel", "отел[ь]");
            put("pech", "печ[ь]");
            put("puls", "пульс");
            put("pult", "пульт");
            put("rels", "рельс");
            put("rubl", "рубл[ь]");
            put("seld", "сельд[ь]");
            put("sent", "цент");
            put("senz", "ценз");
            put("sian", "циан");
            put("sikl", "цикл");
            put("sink", "цинк");
            put("sirk", "цирк");
            put("stil", "стил[ь]");
            put("talk", "тальк");
            put("tyul", "тюл[ь]");
            put("util", "утил[ь]");
            put("vals", "вальс");
            put("verf", "верф[ь]");
            put("volt", "вольт");
            put("yoga", "йога");
            put("yuan", "юан[ь]");
            put("alt", "альт");
            put("mil", "мил[ь]");
            put("nol", "нол[ь]");
            put("rol", "рол[ь]");
            put("rul", "рул[ь]");
            put("sex", "цех");
            put("yana-da", "янада");
        }
    };
    /**
     * Latin-to-Cyrillic letter table, applied by replaceArray in index order, with index i here
     * replaced by index i of c_letters_l2c. Multi-letter keys come before their single letters, so
     * "sh" becomes ш before "s" and "h" are mapped on their own; since every output is Cyrillic,
     * no later key can rematch it. E and e have no entry and are settled afterwards by the Е/Э
     * passes, and c and C sit last and map to с and С. "S'H" uses a plain apostrophe, which
     * translateToCyrillic restores just before this table runs.
     */
    private static String[] l_letters_l2c = {"w", "W", "YO'", "Yo'", "yo'", "YO", "Yo", "yo", "YA", "Ya", "ya", "YE", "Ye", "ye", "YU", "Yu", "yu", "CH",
        "Ch", "ch", "S'H", "S'h", "s'h", "SH", "Sh", "sh", "A", "a", "B", "b", "D", "d", "F", "f", "G", "g", "H", "h", "I", "i", "J", "j", "K", "k", "L", "l", "M", "m", "N", "n", "O", "o", "P", "p", "Q", "q", "R", "r", "S", "s", "T", "t", "U", "u", "V", "v", "X", "x", "Y", "y", "Z", "z", "c", "C"};
    /**
     * Must stay the same length as l_letters_l2c (74 entries each), because each string is the
     * output for the Latin key at the same index.
     */
    private static String[] c_letters_l2c = {"в", "В", "ЙЎ", "Йў", "йў", "Ё", "Ё", "ё", "Я", "Я", "я", "Е", "Е", "е", "Ю", "Ю", "ю", "Ч", "Ч", "ч", "СҲ", "Сҳ", "сҳ", "Ш", "Ш", "ш", "А", "а", "Б", "б", "Д", "д", "Ф", "ф", "Г", "г", "Ҳ", "ҳ", "И", "и", "Ж", "ж", "К", "к", "Л", "л", "М", "м", "Н", "н", "О", "о", "П", "п", "Қ", "қ", "Р", "р", "С", "с", "Т", "т", "У", "у", "В", "в", "Х", "х", "Й", "й", "З", "з", "с", "С"};
    /**
     * Cyrillic-to-Latin keys, paired by index with l_letters_c2l and applied in order. Two-letter
     * groups such as ЬЁ, ЪЕ or СҲ come first, so the sign and its letter are mapped together.
     * Uppercase Ё, Ч, Ш, Ю, Я and both cases of Е and Ц have no entry of their own. They stay
     * Cyrillic through this table so that later passes can choose YO or Yo, TS or S, YE or E from
     * the surrounding letters.
     */
    private static String[] c_letters_c2l = {"ы", "Ы", "ЕЪ", "Еъ", "еъ", "СҲ", "Сҳ", "сҳ", "ЪЮ", "ъю", "ЬЮ", "ью", "ЬО", "ьо", "ЬЕ", "ье", "ЬЁ", "ьё", "ЪЕ", "ъе", "ЪЁ", "ъё", "А", "а", "Б", "б", "В", "в", "Г", "г", "Д", "д", "ё", "Ж", "ж", "З", "з", "И", "и", "Й", "й", "К", "к", "Л", "л", "М", "м", "Н", "н", "О", "о", "П", "п", "Р", "р", "С", "с", "Т", "т", "У", "у", "Ф", "ф", "Х", "х", "ч", "ш", "Э", "э", "ю", "я", "Ў", "ў", "Қ", "қ", "Ғ", "ғ", "Ҳ", "ҳ", "Ъ", "ъ", "Ь", "ь"};
    /**
     * Latin outputs for c_letters_c2l, with 83 entries in each array. Ь and ь map to the empty
     * string, so the soft sign is dropped, and Ъ and ъ become the ʼ mark. Ў, ў, Ғ and ғ take the ʻ
     * mark, which the apostrophe passes of translateToLatin later rewrite.
     */
    private static String[] l_letters_c2l = {"i", "I", "Eʼ", "Eʼ", "eʼ", "SʼH", "Sʼh", "sʼh", "YU", "yu", "YU", "yu", "YO", "yo", "YE", "ye", "YO", "yo", "YE", "ye", "YO", "yo", "A", "a", "B", "b", "V", "v", "G", "g", "D", "d", "yo", "J", "j", "Z", "z", "I", "i", "Y", "y", "K", "k", "L", "l",
        "M", "m", "N", "n", "O", "o", "P", "p", "R", "r", "S", "s", "T", "t", "U", "u", "F", "f", "X", "x", "ch", "sh", "E", "e", "yu", "ya", "Oʻ", "oʻ", "Q", "q", "Gʻ", "gʻ", "H", "h", "ʼ", "ʼ", "", ""};
    /**
     * Fragments that translateToCyrillic writes straight into Cyrillic before the dictionary and
     * the letter table, so the later ц rules and letter mapping leave them alone. Keys are regexes
     * run without word boundaries, so they also match inside longer words. Each case form is
     * listed separately because matching is case-sensitive. The (?<!t) lookbehind stops sikl from
     * firing right after a t, leaving tsikl to post_retranslit.
     */
    private static final HashMap<String, String> pre_retranslit = new HashMap<String, String>() {
        {
            put("sirka", "сирка");
            put("singari", "сингари");
            put("prinsip", "принцип");
            put("detsi", "деци");
            put("(?<!t)sikl", "цикл");
            put("vitse", "вице");
            put("devalvatsiya", "девальвация");
            put("valvatsiya", "вальвация");
            put("pensiya", "пенсия");
            put("versiya", "версия");
            put("jinsiyat", "жинсият");
            put("Sirka", "Сирка");
            put("Singari", "Сингари");
            put("Prinsip", "Принцип");
            put("Detsi", "Деци");
            put("Sikl", "Цикл");
            put("Vitse", "Вице");
            put("Devalvatsiya", "Девальвация");
            put("Valvatsiya", "Вальвация");
            put("Pensiya", "Пенсия");
            put("Versiya", "Версия");
            put("Jinsiyat", "Жинсият");
            put("SIRKA", "СИРКА");
            put("SINGARI", "СИНГАРИ");
            put("PRINSIP", "ПРИНЦИП");
            put("DETSI", "ДЕЦИ");
            put("(?<!T)SIKL", "ЦИКЛ");
            put("VITSE", "ВИЦЕ");
            put("DEVALVATSIYA", "ДЕВАЛЬВАЦИЯ");
            put("VALVATSIYA", "ВАЛЬВАЦИЯ");
            put("PENSIYA", "ПЕНСИЯ");
            put("VERSIYA", "ВЕРСИЯ");
            put("JINSIYAT", "ЖИНСИЯТ");
        }
    };
    /**
     * Suffix and fragment rules applied after the dictionary: a consonant followed by siya or sion
     * takes ц, and ts before the listed endings becomes ц. For example, funksiya matches ksiya and
     * becomes funкция, and the letter table then gives функция. The (?<!t) keys skip letters
     * preceded by t, so they never overlap the tsia and tsiu keys, whatever order the HashMap
     * yields. Only lowercase and all-caps forms are listed.
     */
    private static final HashMap<String, String> post_retranslit = new HashMap<String, String>() {
        {
            put("bsiya", "бция");
            put("bsion", "бцион");

            put("ksiya", "кция");
            put("ksion", "кцион");

            put("nsiya", "нция");
            put("nsion", "нцион");

            put("rsiya", "рция");
            put("rsion", "рцион");

            put("psiya", "пция");
            put("psion", "пцион");

            put("tsiya", "ция");
            put("tsist", "цист");
            put("tsizm", "цизм");
            put("tsit", "цит");
            put("tsevt", "цевт");
            put("tsept", "цепт");
            put("tser", "цер");
            put("tsia", "циа");
            put("(?<!t)sia", "циа");
            put("tsikl", "цикл");
            put("tsio", "цио");
            put("tsiu", "циу");
            put("(?<!t)siu", "циу");


            put("BSIYA", "БЦИЯ");
            put("BSION", "БЦИОН");

            put("KSIYA", "КЦИЯ");
            put("KSION", "КЦИОН");

            put("NSIYA", "НЦИЯ");
            put("NSION", "НЦИОН");

            put("RSIYA", "РЦИЯ");
            put("RSION", "РЦИОН");

            put("PSIYA", "ПЦИЯ");
            put("PSION", "ПЦИОН");

            put("TSIYA", "ЦИЯ");
            put("TSIST", "ЦИСТ");
            put("TSIZM", "ЦИЗМ");
            put("TSIT", "ЦИТ");
            put("TSEVT", "ЦЕВТ");
            put("TSEPT", "ЦЕПТ");
            put("TSER", "ЦЕР");
            put("TSIA", "ЦИА");
            put("(?<!T)SIA", "ЦИА");
            put("TSIKL", "ЦИКЛ");
            put("TSIO", "ЦИО");
            put("TSIU", "ЦИУ");
            put("(?<!T)SIU", "ЦИУ");
        }
    };

    /**
     * Maps a single c to s and C to S, and any other string to the empty string. It compares with
     * equals on the argument, so a null argument throws NullPointerException. translateToLatin
     * performs the same c/C mapping inline.
     */
    public static String doReplace(String unparsed) {
        if (unparsed.equals("c")) {
            return "s";
        }
        if (unparsed.equals("C")) {
            return "S";
        }
        return "";
    }

    /**
     * Converts Cyrillic Uzbek text to Latin; a null content throws when the matcher is created.
     * The letter table must run before the neighbour-based passes, because those look at letters
     * that are already Latin to decide between forms such as YO and Yo. When brands is non-null
     * and non-empty, it is applied last, against the Latin result.
     */
    public static String translateToLatin(String content, ArrayList<Brand> brands) {
        // Latin "c" is not used in Uzbek Latin; replace it with "s" unless part of "ch"
        Matcher matcher = Pattern.compile("ch|cH|CH|Ch|c|C").matcher(content);
        // Each lone c or C is replaced by exactly one letter, so the builder's offsets stay equal
        // to the matcher's offsets in the unchanged content. Because the digraph alternatives are
        // tried first, cH is matched and kept as it is. Example: "Chac" keeps its Ch and ends as
        // "Chas".
        StringBuilder stringBuilder = new StringBuilder(content);
        while (matcher.find()) {
            if (matcher.group().equals("c")) {
                stringBuilder.replace(matcher.start(), matcher.end(), "s");
            } else if (matcher.group().equals("C")) {
                stringBuilder.replace(matcher.start(), matcher.end(), "S");
            }
        }
        content = stringBuilder.toString();
        // Removes straight double quotes that enclose a passage and keeps the text between them; a
        // final unpaired quote has no partner and stays. The next pass does the same for «…» with
        // at least one character inside.
        content = content.replaceAll("\"([^\"]*)\"", "$1");
        content = content.replaceAll("«([^»]+)»", "$1");

        // After this table the letters it skips (Ё, Ч, Ш, Ю, Я, Е, е, Ц, ц) are still Cyrillic and
        // are handled by the passes below.
        content = replaceArray(content, c_letters_c2l, l_letters_c2l);
        // Each pair of passes handles one skipped capital: next to an uppercase Latin letter it is
        // written in all caps, otherwise in title case. Example: ЁЛ becomes ЁL after the table and
        // then YOL, while Ёл becomes Ёl and then Yol. Every pass also deletes each occurrence of
        // the text null from the whole string.
        content = content.replaceAll("([A-Z])Ё|Ё([A-Z])", "$1YO$2").replace("null", "");
        content = content.replaceAll("Ё([a-z])|Ё(\\s+)|Ё", "Yo$1$2").replace("null", "");
        // The same rule for Ч: ЧА becomes ЧA after the table and then CHA, while Ча becomes Чa and
        // then Cha.
        content = content.replaceAll("([A-Z])Ч|Ч([A-Z])", "$1CH$2").replace("null", "");
        content = content.replaceAll("Ч([a-z])|Ч(\\s+)|Ч", "Ch$1$2").replace("null", "");
        content = content.replaceAll("([A-Z])Ш|Ш([A-Z])", "$1SH$2").replace("null", "");
        content = content.replaceAll("Ш([a-z])|Ш(\\s+)|Ш", "Sh$1$2").replace("null", "");
        content = content.replaceAll("([A-Z])Ю|Ю([A-Z])", "$1YU$2").replace("null", "");
        content = content.replaceAll("Ю([a-z])|Ю(\\s+)|Ю", "Yu$1$2").replace("null", "");
        content = content.replaceAll("([A-Z])Я|Я([A-Z])", "$1YA$2").replace("null", "");
        content = content.replaceAll("Я([a-z])|Я(\\s+)|Я", "Ya$1$2").replace("null", "");
        // Ц between two of the listed vowels becomes ts or TS; every other Ц becomes s or S.
        // Example: ацидоз is aцidoz after the table, and because ц sits between a and i it ends as
        // atsidoz. In цирк there is no vowel before ц, so it ends as sirk.
        content = content.replaceAll("([AOUЕI])Ц([AOUЕI])", "$1TS$2").replace("null", "");
        content = content.replaceAll("([aouеi])ц([aouеi])", "$1ts$2").replace("null", "");
        content = content.replaceAll("Ц", "S").replace("null", "");
        content = content.replaceAll("ц", "s").replace("null", "");
        // An uppercase Е followed by a capital becomes YE when it stands at the start of the text,
        // after a non-word character or after a capital vowel; for example, ЕР becomes ЕR after
        // the table and then YER. Here \w is ASCII only, so a Cyrillic letter that is still
        // present counts as a non-word character.
        content = content.replaceAll("([^\\w])Е([A-Z])|([AOUEI])Е([A-Z])|^Е([A-Z])", "$1$3YE$2$4$5").replace("null", "");
        // The title-case counterpart: Е becomes Ye at a word start when followed by a lowercase or
        // non-word character, or after a non-word character whatever follows. For example, Ер
        // becomes Еr and then Yer. Any Е still left after this is written as E.
        content = content.replaceAll("([^\\w])Е([a-z])|([^\\w])Е([^\\w])|^Е([a-z])|^Е([^\\w])'|([^\\w])Е", "$1$3$7Ye$2$4$5$6").replace("null", "");
        content = content.replaceAll("Е", "E").replace("null", "");
        // Lowercase е becomes ye at the start of the text, after a non-word character or after one
        // of the listed vowels; otherwise it becomes e. Example: поезд is poеzd after the table,
        // and since е follows o the result is poyezd, while телефон gives telefon.
        content = content.replaceAll("^е|([^\\w])е|([aouei])е", "$1$2ye").replace("null", "");
        content = content.replaceAll("е", "e").replace("null", "");
        // Unifies every apostrophe-like mark, including the ʻ that the table wrote for Ў, ў, Ғ and
        // ғ, to ‘, and collapses a run of them to one. The two passes that follow fold such a
        // mark, when followed by the ʼ from a hard sign, into a single ʻ, so ўъ ends as oʻ.
        content = content.replaceAll("[ʻ’'`‘]+", "‘").replace("null", "");
        content = content.replaceAll("ʻʼ", "ʻ").replace("null", "");
        content = content.replaceAll("‘ʼ", "ʻ").replace("null", "");
        // Joins a number and a following month name with a hyphen, so 5 may becomes 5-may. The
        // next pass does the same for a three- or four-digit year before yil or y., giving
        // 1991-yil. translateToCyrillic turns these hyphens back into spaces.
        content = content.replaceAll("(\\d+)\\s+(yanvar|fevral|mart|aprel|may|iyun|iyul|avgust|sentyabr|oktyabr|noyabr|dekabr|YANVAR|FEVRAL|MART|APREL|MAY|IYUN|IYUL|AVGUST|SENTYABR|OKTYABR|NOYABR|DEKABR)", "$1-$2").replace("null", "");
        content = content.replaceAll("(\\d{3,4})\\s+(yil|YIL|y\\.)", "$1-$2").replace("null", "");
        // Fixed phrase spellings for the Latin output: nuqtai nazar and tarjimai hol gain a y, and
        // a standalone yanada is written yana-da.
        content = content.replaceAll("\\bnuqtai nazar", "nuqtayi nazar").replace("null", "");
        content = content.replaceAll("\\btarjimai hol", "tarjimayi hol").replace("null", "");
        content = content.replaceAll("\\byanada\\b", "yana-da").replace("null", "");
        // Brand keys are matched against the finished Latin text, so they must be spelled the way
        // this method outputs them.
        if (brands != null && !brands.isEmpty()) {
            content = replaceBrands(content, brands, true);
        }
        return content;
    }

    /**
     * Converts Latin Uzbek text to Cyrillic. A non-empty dictionary replaces the built-in
     * retranslit_words entirely rather than adding to it; a null or empty one falls back to the
     * built-in map. Cyrillic letters already in the input pass through the letter table unchanged,
     * because its keys are all Latin.
     */
    public static String translateToCyrillic(String content, HashMap<String, String> dictionary, ArrayList<Brand> brands) {
        // G or O followed by any apostrophe-like mark becomes Ғ/ғ or Ў/ў at once, and every other
        // such mark becomes ʼ, so later rules need to test for only one character. Words starting
        // with moʻj or moʻt get a hard sign after Ў: moʻjiza becomes mўjiza and then мўъжiza.
        // Curly “…” quotes become «…», and the hyphen before the particles da, ku, chi, yu and u
        // is removed so the particle joins the word before it.
        content = content.replaceAll("G[ʻʼ’'`‘]|Ғ", "Ғ")
                .replaceAll("g[ʻʼ’'`‘]|ғ", "ғ")
                .replaceAll("O[ʻʼ’'`‘]|Ў", "Ў")
                .replaceAll("o[ʻʼ’'`‘]|ў", "ў")
                .replaceAll("[ʻ’'`‘]", "ʼ").replaceAll("\\bMЎJ", "МЎЪЖ").replaceAll("\\bMўj", "Мўъж").replaceAll("\\bmўj", "мўъж").replaceAll("\\bMЎT", "МЎЪТ").replaceAll("\\bMўt", "Мўът").replaceAll("\\bmўt", "мўът").replaceAll("“([^“”]+)”", "«$1»").replaceAll("[\\\\[\\\\]\\\"]([^\"]+)[\\\\[\\\\]\\\"]", "«$1»").replaceAll("-da\\b", "dа").replaceAll("-ku\\b", "ku").replaceAll("-chi\\b", "chi").replaceAll("-yu\\b", "yu").replaceAll("-u\\b", "u");
        // Fragments, then whole words, then suffix rules all run before the letter table. Each
        // writes Cyrillic, so a dictionary word converted here is no longer seen by the suffix
        // rules or by the table.
        content = replaceParts(content, pre_retranslit);
        if (dictionary == null || dictionary.isEmpty()) {
            content = replaceWordsL2C(content, retranslit_words);
        } else {
            content = replaceWordsL2C(content, dictionary);
        }
        content = replaceParts(content, post_retranslit);
        // s'h keeps a plain apostrophe for the letter table's СҲ; elsewhere the apostrophe becomes the hard sign
        content = content.replaceAll("([Ss])ʼ([Hh])", "$1'$2");
        // Any ʼ still left is a separator sign. Before a letter it becomes Ъ or ъ to match that
        // letter's case, and after the listed O and E letters it becomes Ъ or ъ. Example: maʼno
        // becomes maъno here and маъно after the table.
        content = content.replaceAll("ʼ([A-Z])", "Ъ$1");
        content = content.replaceAll("ʼ([a-z])", "ъ$1");
        content = content.replaceAll("([ОЕOE])ʼ", "$1Ъ");
        content = content.replaceAll("([оеoe])ʼ", "$1ъ");
        // Every Latin letter except e and E has a key in this table, so after it those two are the
        // only Latin letters the passes below still have to place.
        content = replaceArray(content, l_letters_l2c, c_letters_l2c);
        // an optional soft sign "[ь]" is dropped inside a word and kept at its end
        content = content.replaceAll("\\[ь]([a-zа-яўқғҳ])", "$1");
        content = content.replaceAll("\\[Ь]([A-ZА-ЯЎҚҒҲ])", "$1");
        content = content.replaceAll("\\[ь]([^\\w])|\\[ь]$", "ь$1");
        content = content.replaceAll("\\[Ь]([^\\w])|\\[Ь]$", "Ь$1");
        // Latin E or e becomes Э or э at the start of the text, after whitespace or +, or after
        // any character that is not a listed Cyrillic letter; after a Cyrillic letter it falls
        // through to Е or е. Example: ekran is eкран after the table and ends as экран, while
        // telefon becomes тeлeфон and then телефон.
        content = content.replaceAll("^E|([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])E|([\\s+])E", "$1$2Э").replace("null", "");
        content = content.replaceAll("^e|([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])e|([\\s+])e", "$1$2э").replace("null", "");
        // Every remaining Latin e or E becomes the Cyrillic letter of the same shape.
        content = content.replaceAll("e", "е");
        content = content.replaceAll("E", "Е");

        // After а, о or у, a э directly followed by в is written е, in both lowercase and
        // uppercase forms.
        content = content.replaceAll("([аоу])эв", "$1ев");
        content = content.replaceAll("([АаОоУу])ЭВ", "$1ЕВ");

        // Reverses the hyphenated Latin dates: 5-май becomes 5 май and 1991-йил becomes 1991 йил.
        // Month names match as prefixes, so 5-январь is split too.
        content = content.replaceAll("(\\d+)-(январ|феврал|март|апрел|май|июн|июл|август|сентябр|октябр|ноябр|декабр|ЯНВАР|ФЕВРАЛ|МАРТ|АПРЕЛ|МАЙ|ИЮН|ИЮЛ|АВГУСТ|СЕНТЯБР|ОКТЯБР|НОЯБР|ДЕКАБР)", "$1 $2");
        content = content.replaceAll("(\\d+)-(йил|ЙИЛ|й\\.)", "$1 $2");
        // Rejoins yana-da as янада only when a non-Cyrillic character, such as a space, stands on
        // both sides; at the very start or end of the text there is no such character and the
        // hyphen stays.
        content = content.replaceAll("([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])Яна-да([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])", "$1Янада$2");
        content = content.replaceAll("([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])яна-да([^БВГДЕЁЖЗИЙКЛМНПРСТФХЦЧШЪЫЬЭЮЯЎҚҒҲбвгдеёжзийклмнпрстфхцчшъыьэюяўқғҳ])", "$1янада$2");
        // Brand keys for this direction come from getC_key and are matched against the Cyrillic
        // result.
        if (brands != null && !brands.isEmpty()) {
            content = replaceBrands(content, brands, false);
        }
        return content;
    }

    /**
     * Applies each brand in list order as a whole-word regex replacement: toLatin selects getKey,
     * otherwise getC_key is used, and both directions write getContent. Keys are read as regex
     * syntax and the content as a replacement string, so $ and backslash in it are treated as
     * group references and escapes. The output of an earlier brand can be matched by the key of a
     * later one.
     */
    private static String replaceBrands(String content, ArrayList<Brand> brands, boolean toLatin) {
        for (Brand brand : brands) {
            if (toLatin) {
                content = content.replaceAll("\\b" + brand.getKey() + "\\b", brand.getContent());
            } else {
                content = content.replaceAll("\\b" + brand.getC_key() + "\\b", brand.getContent());
            }
        }
        return content;
    }

    /**
     * Runs each key of the map as a regex over the whole text, in HashMap iteration order, with
     * its value as the replacement string; used for pre_retranslit and post_retranslit.
     */
    private static String replaceParts(String content, HashMap<String, String> dictionary) {
        for (String key : dictionary.keySet()) {
            content = content.replaceAll(key, dictionary.get(key));
        }
        return content;
    }

    /**
     * Replaces keys[i] with vals[i] in index order, each as a regex over the whole text, so
     * earlier entries take precedence where keys overlap. vals must be at least as long as keys,
     * or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static String replaceArray(String content, String[] keys, String[] vals) {
        for (int i = 0; i < keys.length; i++) {
            content = content.replaceAll(keys[i], vals[i]);
        }
        return content;
    }

    // Replaces whole dictionary words, keeping the case of the found word
    private static String replaceWordsL2C(String content, HashMap<String, String> dictionary) {
        // For each dictionary word, finds every case-insensitive whole-word hit and takes the
        // output case from the hit itself: all lowercase gives the lowercase value, all caps the
        // uppercase value, and anything else title case. Example with avtomobil: AVTOMOBIL gives
        // АВТОМОБИЛ[Ь] and Avtomobil gives Автомобил[ь], and the pass after the loop resolves the
        // marker.
        for (String word : dictionary.keySet()) {
            String value = dictionary.get(word);
            Pattern p = Pattern.compile("\\b" + word + "\\b", Pattern.CASE_INSENSITIVE);
            // The matcher keeps scanning the text as it was before this word's replacements, while
            // each hit rewrites every whole-word occurrence of its exact spelling in the current
            // text. A repeated spelling is therefore replaced at its first hit, and later hits
            // find nothing left to change.
            Matcher m = p.matcher(content);
            while (m.find()) {
                if (m.group().equals(m.group().toLowerCase())) {
                    content = content.replaceAll("\\b" + m.group() + "\\b", value.toLowerCase());
                } else if (m.group().equals(m.group().toUpperCase())) {
                    content = content.replaceAll("\\b" + m.group() + "\\b", value.toUpperCase());
                } else {
                    // Title case uppercases only the first character and lowercases the rest, so a
                    // multi-word value such as нуқтаи назар keeps its second word in lowercase.
                    String titleCase = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
                    content = content.replaceAll("\\b" + m.group() + "\\b", titleCase);
                }
            }
        }
        // Turns a [ь] or [Ь] marker into a plain soft sign when the letter before it falls in
        // these Latin or Cyrillic ranges. A marker after any other character is left for the
        // soft-sign passes in translateToCyrillic.
        content = content.replaceAll("([a-zа-яўқғҳ])\\[(ь)]", "$1$2").replaceAll("([A-ZА-ЯЎҚҒҲ])\\[(Ь)]", "$1$2");
        return content;
    }
}
