/*
 * Switches the shared web view between hardware and software layers according to video activity on
 * the loaded page. addScriptDetectClick injects two scripts into MainActivity.wb: one attaches
 * click handlers that call detectVideo, the other counts video tags and passes the count to
 * countVideos. The page reaches both callbacks through an object exposed to it as DETECT_VIDEO,
 * and both act through the static ChangeAccelerator set by setChangeAccelerator.
 */
package com.brideza.mf4.Utils;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.brideza.mf4.MainActivity;
import com.brideza.mf4.Others.Preferences;
import com.brideza.mf4.interfaces.ChangeAccelerator;

/**
 * Jest to klasa deleguje funkcje, która wykrywa odtwarzanie filmu przez użytkownika w aplikacji za pomocą JS
 */
public class DetectVideoPlay {

    /**
     * Static, so every instance, including the one the page calls, uses the same handler. It must
     * be set before either callback runs, because neither checks it for null.
     */
    private static ChangeAccelerator changeAccelerator;

    public static void setChangeAccelerator(ChangeAccelerator acc) {
        changeAccelerator = acc;
    }

    /**
     * Does nothing while the web view is null. The click handlers attach only to elements present
     * at the time of the call, so elements added later get none unless this runs again.
     */
    public static void addScriptDetectClick() {
        if (MainActivity.wb != null) {
            String scriptOnClick = "javascript:";
            scriptOnClick += "var elem = document.getElementsByClassName('_1o0y');";
            scriptOnClick += "for(var i = 0; i < elem.length; i++){";
            scriptOnClick += "var obj = elem[i];";
            scriptOnClick += "obj.onclick = function(){";
            scriptOnClick += "window.DETECT_VIDEO.detectVideo();}";
            scriptOnClick += "}";

            String scriptCountVideoElements = "javascript:";
            scriptCountVideoElements += "var countVideos = document.getElementsByTagName('video');";
            scriptCountVideoElements += "var count = countVideos.length;";
            scriptCountVideoElements += "window.DETECT_VIDEO.countVideos(count);";

            // The click script is loaded first, then the counting script, each run in the current
            // page.
            MainActivity.wb.loadUrl(scriptOnClick);
            MainActivity.wb.loadUrl(scriptCountVideoElements);
        }
    }


    /**
     * Switches only when the view is currently software-layered, so clicks on an already
     * hardware-layered view leave it as it is.
     */
    @JavascriptInterface
    public void detectVideo() {
        Log.d("DETECT_VIDEO", "Click Detect");
        if (MainActivity.wb != null && MainActivity.wb.getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            Log.d("DETECT_VIDEO", "Set Hardware");
            changeAccelerator.setHardware();
        }
    }

    @JavascriptInterface
    public void countVideos(int count) {
        // Brak filmów na stronie: powrót do trybu programowego, jeżeli akceleracja sprzętowa nie jest włączona w ustawieniach
        if (MainActivity.wb != null && MainActivity.wb.getLayerType() == View.LAYER_TYPE_HARDWARE && !Preferences.HARDWARE_ACCELERATION && count == 0) {
            Log.d("DETECT_VIDEO", "Set Software");
            changeAccelerator.setSoftware();
        }
    }

}
