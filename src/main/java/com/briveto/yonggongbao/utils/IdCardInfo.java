package com.briveto.yonggongbao.utils;

/**
 * The birth date and sex an 18-character ID number encodes, in the form the ID card's OCR reads
 * them: birth as "yyyyMMdd", sex as "男" or "女".
 */
public class IdCardInfo {

    private final String idNumber;

    public IdCardInfo(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Characters 7-14 of the number.
     */
    public String getBirthDate() {
        return idNumber.substring(6, 14);
    }

    /**
     * The 17th character: odd for a man, even for a woman.
     */
    public String getGender() {
        return (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }
}
