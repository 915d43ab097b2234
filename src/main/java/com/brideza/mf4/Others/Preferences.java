package com.brideza.mf4.Others;

/**
 * Klasa zawiera wszystkie ustawienia globalne oraz stałe używane w programie
 */
public class Preferences {
    /**
     * Jeżeli zmienna logiczna ma wartość false oznacza to, że przeglądarka nie używa
     * trybu 'Free'
     */
    public static boolean FREE_MODE;
    /**
     * Jeżeli zmienna logiczna ma wartość true oznacza to, że aplikacja używa trybu
     * 'Mobile'
     */
    public static boolean MOBILE_MODE;
    /**
     * Jeżeli zmienna logiczna ma wartość true oznacza to, że aplikacja używa technologii
     * 'Akceleracja sprzętowa'
     */
    public static boolean HARDWARE_ACCELERATION;
    /**
     * Włącza / wyłącza powiadomienia wysyłane przez serwis aplikacji
     */
    public static boolean NOTIFICATIONS;
    /**
     * Jeżeli zmienna logiczna ma wartość true oznacza to, że aplikacja wyłączyła
     * pobieranie zdjęć i obrazów
     */
    public static boolean DISABLE_IMAGES;
    /**
     * Jeżeli zmienna logiczna ma wartość true oznacza to, że opcja 'Auto kasowanie cache'
     * jest włączona. Zmienna posiada ustawioną domyślnie wartość true.
     */
    public static boolean AUTO_CLEAR_CACHE;

    /*###############       Zmienne programowe          ###############*/

    /**
     * Wartość jest zmienna i używana do zliczania ile razy program uruchomił się
     */
    public static int C_APP_START_SHARE_OR_RATE;
    /**
     * Jeżeli zmienna logiczna ma wartość true, nie zostanie pokazane okno
     * 'Zachęta do udostępnienia'
     */
    public static boolean IS_SHARE;

    /*###############       Stałe programowe            ###############*/

    public static final String DESKTOP_USER_AGENT = ("Mozilla/5.0 (Windows NT 6.1) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
    /**
     * Stała ta informuje aplikacje co ile 'C_TO_SHARE_OR_RATE' uruchomień wyświetla
     * zachętę do udostępnienia lub oceny
     */
    public static final int C_TO_SHARE_OR_RATE = 10;
    /**
     * Jest stała a informuje serwis co ile 'DELAY_SERVICE_CYCLE' milisekund ma ponawiać
     * żądanie do serwera w celu pobrania nowej treści ze strony
     */
    public static final long DELAY_SERVICE_CYCLE = 1200000L;
    /**
     * Stała zawiera nazwę folderu na urządzeniu, w którym umieszczone zostaną zrzuty
     * ekranu z aplikacji
     */
    public static final String FOLDER_NAME_SCREENSHOTS = "/Multi Screenshots/";
    /**
     * Stała zawiera nazwę folderu na urządzeniu, w którym umieszczone zostaną zdjęcia
     * pobrane z witryny
     */
    public static final String FOLDER_NAME_IMAGES = "/Multi Images/";
    /**
     * Stała ta zawiera identyfikator jednostki reklamowej dla tego banera
     */
    public static final String ADS_BANNER = "YOUR_AD_UNIT_ID";
    /**
     * Odnośnik do serwisu Facebook w postaci mobilnej
     */
    public static final String FB_MOBILE = "http://m.facebook.com";
    /**
     * Odnośnik do serwisu Facebook w postaci ograniczonej
     */
    public static final String FB_FREE = "http://0.facebook.com";
    /**
     * Odnośnik do serwisu Facebook w postaci pełnej
     */
    public static final String FB_DESKTOP = "http://www.facebook.com";
}
