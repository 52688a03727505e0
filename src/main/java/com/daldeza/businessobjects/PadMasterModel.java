/*
 * Carries one pad record as five independent string properties, each with a plain getter and
 * setter and no validation; the search fragment reads the number and value of these records to
 * fill its screen and list.
 */
package com.daldeza.businessobjects;

public class PadMasterModel {
    private String padStart;
    /**
     * Held as text; the search fragment compares it with "1" and parses it as an int for next and
     * previous.
     */
    private String padNo;
    private String padValue;

    private String padMeaning;
    private String padNameEnglish;

    public String getPadStart() {
        return padStart;
    }

    public void setPadStart(String padStart) {
        this.padStart = padStart;
    }

    public String getPadNo() {
        return padNo;
    }

    public void setPadNo(String padNo) {
        this.padNo = padNo;
    }

    public String getPadValue() {
        return padValue;
    }

    public void setPadValue(String padValue) {
        this.padValue = padValue;
    }

    public String getPadMeaning() {
        return padMeaning;
    }

    public void setPadMeaning(String padMeaning) {
        this.padMeaning = padMeaning;
    }

    public String getPadNameEnglish() {
        return padNameEnglish;
    }

    public void setPadNameEnglish(String padNameEnglish) {
        this.padNameEnglish = padNameEnglish;
    }
}
