package com.brideza.mf4.interfaces;

/**
 * Jest to interface, który dystrybuuje metode, odpowiedzialną za zmianę trybu
 * przyśpiesznia sprzętowego na/z trybu programowego lub
 * z trybu programowego na/z trybu sprzętowego.
 */
public interface ChangeAccelerator {

    /**
     * DetectVideoPlay calls this only while the WebView layer is software.
     */
    public void setHardware();

    public void setSoftware();
}
